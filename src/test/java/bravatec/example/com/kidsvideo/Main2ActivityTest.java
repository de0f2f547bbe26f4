package bravatec.example.com.kidsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bravatec.example.com.kidsvideo.fragment.DescriberFragment;
import bravatec.example.com.kidsvideo.item.TubeItem;

public class Main2ActivityTest extends StubbedAppTest {
    static final String TWO_ITEMS = "[{\"id\":{\"videoId\":\"vid04\"},\"snippet\":{\"title\":\"Drawing a Cat\",\"channelTitle\":\"Little Paint Box\",\"thumbnails\":{\"medium\":{\"url\":\"a\"}}}},"
            + "{\"id\":{\"videoId\":\"vid06\"},\"snippet\":{\"title\":\"Three Little Boats\",\"channelTitle\":\"Storytime Owl\",\"thumbnails\":{\"medium\":{\"url\":\"b\"}}}}]";

    ActivityController<Main2Activity> start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, launcher).setup();
        settle();
        return controller;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListShowsTheKidsSearchAndATapOpensTheVideo() {
        Main2Activity activity = start().get();
        ListView list = activity.findViewById(R.id.lvVideos);
        assertEquals(4, list.getAdapter().getCount());
        View row = row(list, 2);
        assertEquals("Rainbow Colours for Kids", text(row, R.id.tvNameVideo));
        assertEquals("Little Paint Box", text(row, R.id.tvChannelName));

        row.findViewById(R.id.my_image_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        TubeItem.Item item = Main2Activity.gson.fromJson(MainActivity.itemString, TubeItem.Item.class);
        assertEquals("vid03", item.getId().getVideoId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void watchLaterListShowsTheStoreAndADeleteRewritesIt() {
        ActivityController<Main2Activity> controller = start();
        ListView list = controller.get().findViewById(R.id.lvWatchLater);
        assertEquals(0, list.getAdapter().getCount());

        SharedPreferences preferences = controller.get().getSharedPreferences(MyApplication.PREFERENCES, 0);
        preferences.edit().putString(DescriberFragment.WATCH_LATE, TWO_ITEMS).commit();
        controller.pause().resume();
        list = controller.get().findViewById(R.id.lvWatchLater);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Drawing a Cat", text(row, R.id.tvNameVideo));
        View delete = row.findViewById(R.id.tvDeleteItem);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Three Little Boats", text(row(list, 0), R.id.tvNameVideo));
        TubeItem.Item[] stored = Main2Activity.gson.fromJson(
                preferences.getString(DescriberFragment.WATCH_LATE, ""), TubeItem.Item[].class);
        assertEquals(1, stored.length);
        assertEquals("vid06", stored[0].getId().getVideoId());
    }
}
