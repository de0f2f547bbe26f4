package bravatec.example.com.kidsvideo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

import bravatec.example.com.kidsvideo.Main2Activity;
import bravatec.example.com.kidsvideo.MainActivity;
import bravatec.example.com.kidsvideo.MyApplication;
import bravatec.example.com.kidsvideo.R;
import bravatec.example.com.kidsvideo.StubbedAppTest;
import bravatec.example.com.kidsvideo.item.TubeItem;

public class MainActivityTest extends StubbedAppTest {
    static final String ITEM = "{\"id\":{\"videoId\":\"vid01\"},\"snippet\":{\"title\":\"Counting Apples with Kids\","
            + "\"description\":\"Count from one to ten with red apples.\",\"channelTitle\":\"Sunny Kids TV\"}}";

    static final String PLAYLIST = "{\"id\":{\"playlistId\":\"PL01\"},\"snippet\":{\"title\":\"Songs\"}}";

    String item = ITEM;
    ActivityController<MainActivity> screen;
    MainActivity activity;

    /** Opens the video screen on item, as Main2Activity hands it over. */
    <T extends Fragment> T open(Class<T> tab) {
        MainActivity.itemString = item;
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return find(tab);
    }

    /** The tab the video screen shows, once its requests are answered. */
    <T extends Fragment> T find(Class<T> tab) {
        activity = screen.get();
        settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0));
    }

    @Test
    public void relatedTabListsTheOtherVideosAndPullingUpLoadsTheNextPage() {
        RelativedVideoFragment related = open(RelativedVideoFragment.class);
        assertEquals(4, related.adapter.getCount());
        assertEquals("vid02", related.adapter.getItem(0).getId().getVideoId());

        touch(related.pullToRefreshListView, MotionEvent.ACTION_DOWN, 400);
        for (int y = 380; y >= 0; y -= 20) {
            touch(related.pullToRefreshListView, MotionEvent.ACTION_MOVE, y);
        }
        touch(related.pullToRefreshListView, MotionEvent.ACTION_UP, 0);
        settle();
        assertEquals(8, related.adapter.getCount());
        assertEquals("vid06", related.adapter.getItem(4).getId().getVideoId());
    }

    /** Taps the first related video with the draw giving draw, and tells whether the ad was shown. */
    boolean tapRelated(final int draw) {
        RelativedVideoFragment related = open(RelativedVideoFragment.class);
        final boolean[] shown = {false};
        related.random = new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(Main2Activity.showAdOneIn, bound);
                return draw;
            }
        };
        related.mInterstitialAd = new InterstitialAd(activity) {
            @Override
            public void show() {
                shown[0] = true;
                super.show();
            }
        };
        related.requestNewInterstitial();
        related.adapter.getView(0, null, related.lvListVideo).findViewById(R.id.tvNameVideo).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vid02", Main2Activity.gson.fromJson(MainActivity.itemString, TubeItem.Item.class).getId().getVideoId());
        assertTrue(activity.isFinishing());
        return shown[0];
    }

    @Test
    public void tappingARelatedVideoOpensItThroughTheAdWhenTheDrawHitsElseAtOnce() {
        assertTrue(tapRelated(0));
        assertFalse(tapRelated(1));
    }

    @Test
    public void detailsTabShowsTitleDescriptionAndViewCount() {
        View view = open(DescriberFragment.class).getView();
        assertEquals("Counting Apples with Kids", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Count from one to ten with red apples.", ((TextView) view.findViewById(R.id.tvFullDescription)).getText().toString());
        assertEquals("15230 Views", ((TextView) view.findViewById(R.id.tvTotalView)).getText().toString());

        // a playlist's id finds no video, and the count stays empty
        item = PLAYLIST;
        view = open(DescriberFragment.class).getView();
        assertEquals("Songs", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("", ((TextView) view.findViewById(R.id.tvTotalView)).getText().toString());
    }

    @Test
    public void watchLaterAppendsTheItemToTheStoreAndDisablesItself() {
        View button = open(DescriberFragment.class).getView().findViewById(R.id.tvWatchLate);
        activity.getSharedPreferences(MyApplication.PREFERENCES, 0).edit()
                .putString(DescriberFragment.WATCH_LATE, "[{\"id\":{\"videoId\":\"vid09\"}}]").commit();
        button.performClick();
        assertFalse(button.isEnabled());
        TubeItem.Item[] stored = Main2Activity.gson.fromJson(activity.getSharedPreferences(MyApplication.PREFERENCES, 0)
                .getString(DescriberFragment.WATCH_LATE, ""), TubeItem.Item[].class);
        assertEquals(2, stored.length);
        assertEquals("vid09", stored[0].getId().getVideoId());
        assertEquals("vid01", stored[1].getId().getVideoId());

        // after the screen is recreated, as on rotation, the tab still stores its item
        screen.recreate();
        find(DescriberFragment.class).getView().findViewById(R.id.tvWatchLate).performClick();
        stored = Main2Activity.gson.fromJson(activity.getSharedPreferences(MyApplication.PREFERENCES, 0)
                .getString(DescriberFragment.WATCH_LATE, ""), TubeItem.Item[].class);
        assertEquals("vid01", stored[2].getId().getVideoId());
    }

    @Test
    public void shareCopiesTheVideoLinkAndOpensAChooser() {
        open(DescriberFragment.class).getView().findViewById(R.id.tvShare).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.youtube.com/watch?v=vid01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
