package bravatec.example.com.kidsvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import bravatec.example.com.kidsvideo.adapter.PagerAdapter;
import bravatec.example.com.kidsvideo.item.TubeItem;

/**
 * The video screen: one item, handed over as JSON in itemString, in two tabs (related, details).
 */
public class MainActivity extends FragmentActivity {
    public static String itemString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TubeItem.Item item = Main2Activity.gson.fromJson(itemString, TubeItem.Item.class);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), 2, item);
        adapter.setActivity(this);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
    }
}
