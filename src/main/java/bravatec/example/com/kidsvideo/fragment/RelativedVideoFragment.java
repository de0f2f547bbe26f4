/*
 * Lists videos related to the static key, taken from the search endpoint of the API, and shows
 * them through a DailimotionListAdapter that calls back into this fragment on a tap. Pulling up at
 * the end of the list loads the next page with the last page token. Each page is appended to one
 * shared list and the adapter is refreshed. A tapped item may first show an interstitial ad, then
 * MainActivity opens with the item as JSON in a static field and the current activity is finished.
 * setCurrentActivity must run before onCreateView, because the adapter and the ad are built with
 * that activity.
 */
package bravatec.example.com.kidsvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import bravatec.example.com.kidsvideo.ItemClick;
import bravatec.example.com.kidsvideo.Main2Activity;
import bravatec.example.com.kidsvideo.MainActivity;
import bravatec.example.com.kidsvideo.R;
import bravatec.example.com.kidsvideo.adapter.DailimotionListAdapter;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RelativedVideoFragment extends Fragment implements ItemClick{
    ListView lvListVideo;
    public static String key;
    OkHttpClient client;
    Gson gson;
    /**
     * Collects every page loaded so far and is the list the adapter shows, so appending to it and
     * notifying is enough to update the rows.
     */
    List<TubeItem.Item> videos = new ArrayList<>();
    ProgressBar progressBar;
    DailimotionListAdapter adapter;
    Random random;
    InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.video_list_tab, null);

        pullToRefreshListView = view.findViewById(R.id.pullToRefresh);
        // Only the pull at the end of the list is active, which is why onPullDownToRefresh does
        // nothing.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvListVideo = pullToRefreshListView.getRefreshableView();
        lvListVideo.setSelection(0);

        progressBar = view.findViewById(R.id.progressBar);
        client = new OkHttpClient();
        gson = new Gson();
        // First page request, sent without a page token.
        String relativedVideo = Main2Activity.youtubeApi + "search?part=snippet&relatedToVideoId="
                + key
                + "&type=video" + "&key=" + getString(R.string.developer_key);
        new LoadData().execute(relativedVideo);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // load the next page of related videos
            String relativedVideo = Main2Activity.youtubeApi + "search?part=snippet&relatedToVideoId="
                    + key
                    + "&type=video" + "&key=" + getString(R.string.developer_key) + "&pageToken=" + nextPage;
            // nextPage holds the token from whichever load finished last, because each load
            // overwrites it.
            new LoadData().execute(relativedVideo);
            }
        });
        random = new Random();
        mInterstitialAd = new InterstitialAd(currentActivity);
        mInterstitialAd.setAdUnitId(getString(R.string.trung_gian));
        requestNewInterstitial();
        return view;
    }
    /**
     * Called once at creation and again after each close, since the ad object needs a new load
     * before it can be shown again.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void showAds(final TubeItem.Item item, final SimpleDraweeView draweeView){

        // the interstitial is shown only when the random draw hits zero
        int draw = random.nextInt(Main2Activity.showAdOneIn);
        // Replaced on every tap, so onAdClosed opens the item tapped most recently.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent = new Intent(getContext(), MainActivity.class);
                // The item is passed as JSON in a static field, set before startActivity so the
                // new activity can read it.
                MainActivity.itemString = Main2Activity.gson.toJson(item);
                getContext().startActivity(intent);
                // Finishing the current activity leaves MainActivity in its place instead of
                // stacking a new screen on top.
                currentActivity.finish();
            }
        });
        // With showAdOneIn at 3, one tap in three shows the ad when it is loaded. nextInt throws if
        // showAdOneIn is not positive.
        if (mInterstitialAd.isLoaded() && draw == 0) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(getContext(), MainActivity.class);
            MainActivity.itemString = Main2Activity.gson.toJson(item);
            getContext().startActivity(intent);
            currentActivity.finish();
        }
    }
    PullToRefreshListView pullToRefreshListView;
    /**
     * Written by doInBackground on a worker thread and read on the main thread when building the
     * next page URL.
     */
    String nextPage;
    class LoadData extends AsyncTask<String, Void, List<TubeItem.Item>> {
        @Override
        protected List<TubeItem.Item> doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();
            // Stays null on IOException, and onPostExecute treats that as a page with no items.
            List<TubeItem.Item> data = null;
            try {
                Response response = client.newCall(request).execute();
                String result = response.body().string();
                TubeItem tubeItem = gson.fromJson(result, TubeItem.class);
                // An answer with no next page token sets this to null.
                nextPage = tubeItem.getNextPageToken();
                data = tubeItem.getItems();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<TubeItem.Item> items) {
            List<TubeItem.Item> newItems;
            // An empty list keeps the steps below running, so the refresh indicator still ends
            // after a failed load.
            if(items == null){
                newItems = new ArrayList<>();
            }
            else {
                newItems = items;
            }
            videos.addAll(newItems);
            // The adapter is made only once, on the videos list, and later pages only need
            // notifyDataSetChanged.
            if(adapter == null) {
                adapter = new DailimotionListAdapter(currentActivity, R.layout.activity_main, videos, RelativedVideoFragment.this);
                lvListVideo.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }
            pullToRefreshListView.onRefreshComplete();
        }
    }

    Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Must be set before onCreateView, where the ad is made, and before the first load finishes,
     * where the adapter is made.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
