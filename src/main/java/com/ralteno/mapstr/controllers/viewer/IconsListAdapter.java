/*
 * Builds list rows that each show an icon and a count for one drawer item. Each row is dimmed when
 * the item is not selected. Row views are recycled through a holder stored in the view's tag.
 */
package com.ralteno.mapstr.controllers.viewer;

import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.graphic.Graphic;

import java.util.List;

public class IconsListAdapter extends ArrayAdapter<LeftDrawerListItem<String>> {

    private final List<LeftDrawerListItem<String>> mListItems;
    private Context mContext;


    public IconsListAdapter(Context context, List<LeftDrawerListItem<String>> listItems) {
        // A resource id of -1 is passed because getView below inflates its own layout and never
        // uses the superclass's default inflation.
        super(context, -1, listItems);
        this.mContext = context;
        this.mListItems = listItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A holder is attached only when a row is first inflated, so any recycled convertView
        // already carries one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.icons_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_icon);
            viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.item_count);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        LeftDrawerListItem<String> item = mListItems.get(position);

        // The count is wrapped in String.valueOf because setText with an int would be read as a
        // string resource id.
        holder.textViewCount.setText(String.valueOf(item.getCount()));

        // Alpha is set in both branches because a recycled row keeps whatever alpha its previous
        // item left on it.
        if (item.isSelected())
            convertView.setAlpha(1.0f);
        else
            convertView.setAlpha(0.3f);

        // The item's string object is resolved to a drawable again on every bind, with no caching
        // here.
        Drawable drawable = Graphic.getIconDrawable(mContext, item.getObject());

        holder.imageView.setImageDrawable(drawable);

        return convertView;
    }


    private static class ViewHolder
    {
        public ImageView imageView;
        public TextView textViewCount;
    }
}
