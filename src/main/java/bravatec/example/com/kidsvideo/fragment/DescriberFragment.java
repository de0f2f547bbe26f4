/*
 * Shows a video's title and description, and loads its view count in the background from the
 * statistics endpoint of the API. A watch-later button adds the item to a JSON list in shared
 * preferences. A share button copies the video or playlist URL to the clipboard and opens a share
 * chooser. Call setCurrentActivity and setItem before the view is created: onCreateView inflates
 * with the activity, and the click handlers read the item.
 */
package bravatec.example.com.kidsvideo.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import bravatec.example.com.kidsvideo.Main2Activity;
import bravatec.example.com.kidsvideo.MyApplication;
import bravatec.example.com.kidsvideo.R;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DescriberFragment extends Fragment {
    /**
     * key, title and fullDescription are static, so every instance shares them, and they hold
     * whatever PagerAdapter assigned last.
     */
    public static String key;
    public static String title;
    public static String fullDescription;
    TextView tvTotalView, tvWatchLate, tvShare;
    /**
     * The preference key that DailimotionListAdapter also writes when it deletes an entry.
     */
    public static String WATCH_LATE = "watchLate";
    TubeItem.Item item;
    Activity currentActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with currentActivity instead of the given inflater, so a null activity fails
        // here.
        View view = View.inflate(currentActivity, R.layout.describer_layout, null);
        tvTotalView = view.findViewById(R.id.tvTotalView);
        tvWatchLate = view.findViewById(R.id.tvWatchLate);

        sharedPref = currentActivity.getSharedPreferences(MyApplication.PREFERENCES, Activity.MODE_PRIVATE);
        tvWatchLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWatchLate.setAlpha(0.3f);
                tvWatchLate.setCompoundDrawables(null, null, null, null);
                // Disabled after one tap so this view cannot add the same item again, but a newly
                // created view starts enabled.
                tvWatchLate.setEnabled(false);
                TypeToken<List<TubeItem.Item>> token = new TypeToken<List<TubeItem.Item>>() {};
                String oldValue = sharedPref.getString(DescriberFragment.WATCH_LATE, "");
                SharedPreferences.Editor editor = sharedPref.edit();
                // With nothing stored, oldValue is the empty default, Gson returns null for it,
                // and the check below begins an empty list.
                List<TubeItem.Item> items = Main2Activity.gson.fromJson(oldValue, token.getType());
                if(items == null){
                    items = new ArrayList<>();
                }
                // Added at the end of the list, so entries keep the order in which they were
                // tapped.
                items.add(item);
                editor.putString(DescriberFragment.WATCH_LATE, Main2Activity.gson.toJson(items));
                editor.commit();
            }
        });

        tvShare = view.findViewById(R.id.tvShare);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(currentActivity.CLIPBOARD_SERVICE);
                // a playlist item has no video id, and key holds its playlist id
                String url = item.getId().getVideoId() == null ? "https://www.youtube.com/playlist?list=" + key
                        : "https://www.youtube.com/watch?v=" + key;
                ClipData clip = ClipData.newPlainText("WordKeeper", url);
                clipboard.setPrimaryClip(clip);
                // The share intent carries no text, so the URL reaches the target app only through
                // the clipboard set just above.
                invokeShare(currentActivity);
            }
        });

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvFullDescription = view.findViewById(R.id.tvFullDescription);
        tvFullDescription.setText(fullDescription);
        String detailVideo = Main2Activity.youtubeApi + "videos?part=statistics&id=" + key
                + "&key=" + getString(R.string.developer_key);
        // A new request runs each time the view is created.
        new LoadData().execute(detailVideo);
        return view;
    }

    public void invokeShare(Activity activity){
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent, "Url was copied!"));
    }

    /**
     * Fetches the statistics off the main thread. On IOException, or when the answer holds no item,
     * it returns null and the view count text is left unchanged.
     */
    class LoadData extends AsyncTask<String, Void, DetailVideo.DetailItem>{

        @Override
        protected DetailVideo.DetailItem doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();
            DetailVideo.DetailItem item = null;
            try {
                Response response = Main2Activity.client.newCall(request).execute();
                String result = response.body().string();
                DetailVideo detailVideo = Main2Activity.gson.fromJson(result, DetailVideo.class);
                // An id that finds no video gives an empty items list, an error answer none. An
                // unparsable body throws here.
                if (detailVideo.getItems() != null && !detailVideo.getItems().isEmpty()) {
                    item = detailVideo.getItems().get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        protected void onPostExecute(DetailVideo.DetailItem detailItem) {
            super.onPostExecute(detailItem);
            if (detailItem != null) {
                // Runs on the main thread and writes to tvTotalView from the most recent
                // onCreateView.
                tvTotalView.setText(detailItem.getStatistics().getViewCount() + " Views");
            }
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Set in onCreateView and read by the watch-later click handler.
     */
    SharedPreferences sharedPref;

    /**
     * Needed before any click, since both the watch-later and share handlers use item.
     */
    public void setItem(TubeItem.Item item) {
        this.item = item;
    }
}
