package bravatec.example.com.kidsvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, kept out of the default test run: launches the app from Main2Activity under
 * Robolectric, against the API that -Dyoutube.api names, and prints the home screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.lvVideos)).getAdapter();
        for (int wait = 0; wait < 100 && rows.isEmpty(); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Home screen, from " + Main2Activity.youtubeApi + ":");
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, null);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tvNameVideo)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tvChannelName)).getText());
        }
    }
}
