package bravatec.example.com.kidsvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;

import youtube.YouTubeStub;

/**
 * Points the app at the YouTube Data API stand-in from stubs/ and runs its AsyncTasks on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedAppTest {
    protected YouTubeStub stub;
    protected final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startStub() throws IOException {
        stub = new YouTubeStub(0);
        Main2Activity.youtubeApi = stub.url();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the requests in the background and what they post back, until nothing is left. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while (background.runAll() > 0);
    }
}
