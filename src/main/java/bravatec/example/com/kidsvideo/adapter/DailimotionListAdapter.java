/*
 * Turns a list of video items into rows that show a thumbnail, a title and a channel name, and
 * reuses row views through a view holder kept in each row's tag. A tap on the thumbnail or on the
 * title passes the item and its image view to the ItemClick callback. After setShowDelete(true),
 * rows bound from then on show a delete control. That control removes the item, saves the
 * remaining list as JSON under the watch-later preference key and refreshes the list.
 */
package bravatec.example.com.kidsvideo.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import bravatec.example.com.kidsvideo.ItemClick;
import bravatec.example.com.kidsvideo.Main2Activity;
import bravatec.example.com.kidsvideo.MyApplication;
import bravatec.example.com.kidsvideo.R;
import bravatec.example.com.kidsvideo.fragment.DescriberFragment;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.util.List;

public class DailimotionListAdapter extends ArrayAdapter<TubeItem.Item> {
    Activity activity;
    ItemClick itemClick;
    boolean isShowDelete = false;
    SharedPreferences sharedPreferences;
    /**
     * The same list handed to the superclass, kept so the remaining items can be serialized after
     * a delete.
     */
    List<TubeItem.Item> objects;
    public DailimotionListAdapter(Activity context, int resource, List<TubeItem.Item> objects, ItemClick itemClick) {
        super(context, resource, objects);
        this.objects = objects;
        activity = context;
        this.itemClick = itemClick;
        // Same preferences file and mode that DescriberFragment uses, so both read and write one
        // stored watch-later list.
        sharedPreferences = context.getSharedPreferences(MyApplication.PREFERENCES, Activity.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row needs lookups, and a recycled row already carries its holder
        // in the tag read below.
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.dailymotion_type_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.draweeView = convertView.findViewById(R.id.my_image_view);
            viewHolder.tvTitleName = convertView.findViewById(R.id.tvNameVideo);
            viewHolder.tvChannelName = convertView.findViewById(R.id.tvChannelName);
            viewHolder.tvDeleteItem = convertView.findViewById(R.id.tvDeleteItem);
            viewHolder.rlWholeLayoutItem = convertView.findViewById(R.id.rlWholeLayoutItem);
            convertView.setTag(viewHolder);
        }
        final ViewHolder vh = (ViewHolder) convertView.getTag();
        final TubeItem.Item item = getItem(position);
        TubeItem.Snippet snippet = item.getSnippet();
        TubeItem.Thumbnail thumbnails = snippet.getThumbnails();
        // Each item needs a snippet with thumbnails and a media thumb, or this chain throws
        // NullPointerException.
        vh.draweeView.setImageURI(thumbnails.getMediaThumb().getUrl());
        vh.tvTitleName.setText(snippet.getTitle());
        vh.tvChannelName.setText(snippet.getChannelTitle());
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.showAds(item, vh.draweeView);
            }
        };
        vh.draweeView.setOnClickListener(listener);
        // Set on every bind, because a recycled row may still hold the visibility from its earlier
        // item.
        vh.tvDeleteItem.setVisibility(isShowDelete? View.VISIBLE: View.GONE);
        vh.tvDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(item);
                objects.remove(item);
                // persist the remaining watch-later list
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The JSON string replaces the whole stored list, so the saved watch-later entries
                // are whatever remains in objects.
                editor.putString(DescriberFragment.WATCH_LATE, Main2Activity.gson.toJson(objects));
                // commit writes at once on the calling thread, so the preference is saved before
                // the list redraws.
                editor.commit();
                notifyDataSetChanged();
            }
        });
        vh.tvTitleName.setOnClickListener(listener);
        return convertView;
    }
    private static class ViewHolder {
        SimpleDraweeView draweeView;
        TextView tvTitleName, tvDuration, tvTotalView, tvChannelName, tvDeleteItem;
        RelativeLayout rlWholeLayoutItem;
    }

    /**
     * Only stores the flag, and rows already on screen change only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
