/*
 * Supplies the two tabs of a video detail screen: position 0 gives a related-videos fragment and
 * position 1 a description fragment. Each fragment is made once, cached in a field and refilled
 * with the current item's key and activity each time it is asked for. Call setActivity before the
 * pager asks for fragments, because getItem hands over whatever activity is stored at that moment,
 * and null when none has been set.
 */
package bravatec.example.com.kidsvideo.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bravatec.example.com.kidsvideo.fragment.DescriberFragment;
import bravatec.example.com.kidsvideo.fragment.RelativedVideoFragment;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    RelativedVideoFragment tab1;
    DescriberFragment tab2;
    /**
     * Returned by getCount, yet getItem builds fragments only for positions 0 and 1 and returns
     * null for any other position.
     */
    int mNumOfTabs;
    TubeItem.Item item;
    Activity activity;
    FragmentManager fm;
    /**
     * The activity is left unset here and comes later through setActivity.
     */
    public PagerAdapter(FragmentManager fm, int NumOfTabs, TubeItem.Item item) {
        super(fm);
        this.fm = fm;
        this.mNumOfTabs = NumOfTabs;
        this.item = item;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // playlists carry no video id
        String key = item.getId().getVideoId();
        // For an item whose id holds only a playlist id, key becomes that playlist id.
        if(key == null){
            key= item.getId().getPlaylistId();
        }
        switch (position) {
            case 0:
                if(tab1 == null){
                    tab1 = new RelativedVideoFragment();
                }
                // key is a static field, so this value is seen by every RelativedVideoFragment,
                // not only the cached one.
                tab1.key = key;
                tab1.setCurrentActivity(activity);
                fragment = tab1;
                break;
            case 1:
                if(tab2 == null){
                    tab2 = new DescriberFragment();
                }
                tab2.key = key;
                // title and fullDescription are static as well, so the fragment shows whatever
                // item was assigned last.
                tab2.title = item.getSnippet().getTitle();
                tab2.fullDescription = item.getSnippet().getDescription();
                tab2.setItem(item);
                tab2.setCurrentActivity(activity);
                fragment = tab2;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Stores the activity for fragments created later and also pushes it, with the item, into
     * fragments the manager already holds. getItem is not called again for those.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // The null check covers a manager that holds no fragment list yet.
        List<Fragment> fragments = fm.getFragments();
        if(fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DescriberFragment) {
                    ((DescriberFragment) fragment).setCurrentActivity(activity);
                    ((DescriberFragment) fragment).setItem(item);
                } else if (fragment instanceof RelativedVideoFragment) {
                    ((RelativedVideoFragment) fragment).setCurrentActivity(activity);
                }
            }
        }
    }
}
