package bravatec.example.com.kidsvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bravatec.example.com.kidsvideo.adapter.DailimotionListAdapter;
import bravatec.example.com.kidsvideo.adapter.ListVideoAdapter;
import bravatec.example.com.kidsvideo.fragment.DescriberFragment;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: a list of kids' videos from the YouTube Data API search, and below it the
 * watch-later list with delete buttons.
 */
public class Main2Activity extends Activity implements ItemClick {
    public static Gson gson = new Gson();
    public static OkHttpClient client = new OkHttpClient();
    // the related tab shows the interstitial on one tap in showAdOneIn
    public static int showAdOneIn = 3;
    // The YouTube Data API's base address. The system property youtube.api points the app elsewhere.
    public static String youtubeApi = System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/");
    List<TubeItem.Item> videos = new ArrayList<>();
    ListVideoAdapter adapter;
    ListView lvWatchLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        adapter = new ListVideoAdapter(this, R.layout.tube_type_layout, videos, this);
        ((ListView) findViewById(R.id.lvVideos)).setAdapter(adapter);
        lvWatchLater = findViewById(R.id.lvWatchLater);
        String kidsVideo = youtubeApi + "search?part=snippet&q=kids"
                + "&type=video" + "&key=" + getString(R.string.developer_key);
        new LoadData().execute(kidsVideo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so that what the details tab added shows.
        String stored = getSharedPreferences(MyApplication.PREFERENCES, MODE_PRIVATE)
                .getString(DescriberFragment.WATCH_LATE, "");
        List<TubeItem.Item> items = gson.fromJson(stored, new TypeToken<List<TubeItem.Item>>() {}.getType());
        if (items == null) {
            items = new ArrayList<>();
        }
        DailimotionListAdapter watchLater = new DailimotionListAdapter(this, R.layout.dailymotion_type_layout, items, this);
        watchLater.setShowDelete(true);
        lvWatchLater.setAdapter(watchLater);
    }

    @Override
    public void showAds(TubeItem.Item item, SimpleDraweeView draweeView) {
        MainActivity.itemString = gson.toJson(item);
        startActivity(new Intent(this, MainActivity.class));
    }

    class LoadData extends AsyncTask<String, Void, List<TubeItem.Item>> {
        @Override
        protected List<TubeItem.Item> doInBackground(String... params) {
            try {
                Response response = client.newCall(new Request.Builder().url(params[0]).build()).execute();
                return gson.fromJson(response.body().string(), TubeItem.class).getItems();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<TubeItem.Item> items) {
            if (items != null) {
                videos.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
