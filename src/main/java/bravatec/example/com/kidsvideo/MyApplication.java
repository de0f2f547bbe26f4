package bravatec.example.com.kidsvideo;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {
    public static String PREFERENCES = "kidsVideo";

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
