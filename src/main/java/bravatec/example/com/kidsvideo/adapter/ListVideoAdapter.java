/*
 * Turns a list of video items into rows that show a thumbnail, a title and a channel name, and
 * reuses row views through a view holder kept in each row's tag. A tap on the thumbnail or on the
 * title sends the item and its image view to the ItemClick callback, which decides what to open.
 */
package bravatec.example.com.kidsvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import bravatec.example.com.kidsvideo.ItemClick;
import bravatec.example.com.kidsvideo.R;
import bravatec.example.com.kidsvideo.item.TubeItem;

import java.util.List;

public class ListVideoAdapter extends ArrayAdapter<TubeItem.Item> {
    ItemClick itemClick;

    public ListVideoAdapter(Context context, int resource, List<TubeItem.Item> objects, ItemClick itemClick) {
        super(context, resource, objects);
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already holds its ViewHolder in the tag, so inflating and lookups happen
        // only for new rows.
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.tube_type_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.draweeView = convertView.findViewById(R.id.my_image_view);
            viewHolder.tvTitleName = convertView.findViewById(R.id.tvNameVideo);
            viewHolder.tvChannelName = convertView.findViewById(R.id.tvChannelName);
            viewHolder.rlWholeLayoutItem = convertView.findViewById(R.id.rlWholeLayoutItem);
            convertView.setTag(viewHolder);
        }
        final ViewHolder vh = (ViewHolder) convertView.getTag();
        final TubeItem.Item item = getItem(position);
        final TubeItem.Snippet snippet = item.getSnippet();
        final TubeItem.Thumbnail thumbnails = snippet.getThumbnails();
        // Needs a snippet with thumbnails and a media thumb on every item, otherwise this chain
        // throws NullPointerException.
        vh.draweeView.setImageURI(thumbnails.getMediaThumb().getUrl());
        vh.tvTitleName.setText(snippet.getTitle());
        vh.tvChannelName.setText(snippet.getChannelTitle());
        // A new listener is made on each bind so a recycled row acts on its current item, not the
        // one it showed before.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.showAds(item,vh.draweeView);
            }
        };
        vh.draweeView.setOnClickListener(listener);
        vh.tvTitleName.setOnClickListener(listener);
        return convertView;
    }
    private static class ViewHolder {
        SimpleDraweeView draweeView;
        TextView tvTitleName, tvDuration, tvTotalView, tvChannelName;
        RelativeLayout rlWholeLayoutItem;
    }
}
