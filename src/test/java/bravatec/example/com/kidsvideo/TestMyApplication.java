package bravatec.example.com.kidsvideo;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric loads this in MyApplication's place: it gives no native library folder, so SoLoader
 * is put in test mode before Fresco is initialised.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
