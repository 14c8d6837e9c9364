/*
 * Builds each drawer row for a map tag. A row is inflated once and its child views are kept in a
 * holder. On every bind the row shows the tag name in the tag's colour and shows or hides a notify
 * outline with a pop-in animation. It then takes a coloured icon bitmap from the shared marker
 * cache, drawing and storing one on a miss. Selected rows show the item count in the icon at full
 * opacity; unselected rows show an icon without a count at 30% opacity.
 */
package com.ralteno.mapstr.controllers.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.maps.utils.MapMarkerCache;
import com.ralteno.mapstr.utils.graphic.Graphic;

import java.util.List;

/**
 * Shows all the tags in a list
 */
public class TagsListAdapter extends ArrayAdapter<LeftDrawerListItem<MapTag>> {

    private static final String TAG = "TagsListAdapter";
    private MainActivity mMainActivity;
    private List<LeftDrawerListItem<MapTag>> mListItems;

    public TagsListAdapter(MainActivity mainActivity, List<LeftDrawerListItem<MapTag>> objects) {
        // getView is overridden and inflates its own layout, so the resource id given to
        // ArrayAdapter is never used for rows.
        super(mainActivity, -1, objects);
        this.mMainActivity = mainActivity;
        this.mListItems = objects;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // If null, create a new row
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view adds the returned row itself.
            rowView = inflater.inflate(R.layout.tags_list_item, parent, false);

            // Use view holder pattern
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = rowView.findViewById(R.id.tag_list_item_icon);
            viewHolder.textViewName = rowView.findViewById(R.id.tag_list_item_name);
            viewHolder.outlineView = rowView.findViewById(R.id.outline_circle);

            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            rowView.setTag(viewHolder);
        }

        // Set values for this row
        ViewHolder holder = (ViewHolder) rowView.getTag();
        LeftDrawerListItem<MapTag> listItem = mListItems.get(pos);
        holder.textViewName.setTextColor(listItem.getObject().getColor());
        holder.textViewName.setText(listItem.getName());
        if (listItem.getObject().isToNotify()) {
            holder.outlineView.setColorFilter(listItem.getObject().getColor());
            // The pop-in runs only when the outline goes from hidden to visible, so rebinding a
            // row that already shows it does not replay the animation.
            if (holder.outlineView.getVisibility() != View.VISIBLE) {
                holder.outlineView.setVisibility(View.VISIBLE);
                holder.outlineView.setScaleX(0);
                holder.outlineView.setScaleY(0);
                holder.outlineView.animate()
                        .scaleY(1f)
                        .scaleX(1f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
            }
        } else {
            holder.outlineView.setVisibility(View.GONE);
        }

        // Cached bitmap
        String color = listItem.getObject().getColor() + "_" + listItem.getCount() + (listItem.isSelected() ? "_" : "");
        Bitmap bitmap = (Bitmap) MapMarkerCache.INSTANCE.getBitmapCache().get(color);

        // Set the shaded bitmap as a ListItem view
        if (listItem.isSelected() ) {
            if (bitmap == null) {
                bitmap = Graphic.getTagIconColor(listItem.getObject().getColor(), Graphic.dpToPx(mMainActivity, 16), listItem.getCount());
                MapMarkerCache.INSTANCE.getBitmapCache().put(color, bitmap);
            }
            holder.imageView.setImageBitmap(bitmap);
            rowView.setAlpha(1);
        } else {
            if (bitmap == null) {
                // Unselected icons are drawn with a count of 0 even though the key still holds the
                // real count.
                bitmap = Graphic.getTagIconColor(listItem.getObject().getColor(), Graphic.dpToPx(mMainActivity, 16), 0);
                MapMarkerCache.INSTANCE.getBitmapCache().put(color, bitmap);
            }
            holder.imageView.setImageBitmap(bitmap);
            rowView.setAlpha(0.3f);
        }

        return rowView;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
        public ImageView outlineView;
    }

}
