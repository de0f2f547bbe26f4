package bravatec.example.com.kidsvideo;

import com.facebook.drawee.view.SimpleDraweeView;

import bravatec.example.com.kidsvideo.item.TubeItem;

/**
 * Called when a row's thumbnail or title is tapped.
 */
public interface ItemClick {
    void showAds(TubeItem.Item item, SimpleDraweeView draweeView);
}
