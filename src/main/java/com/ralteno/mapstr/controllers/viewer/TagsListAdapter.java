/*
 * Binds tag entries, each a LeftDrawerListItem holding a MapTag, to rows of tags_list_item,
 * showing the name in the tag's color next to an icon drawn by Graphic.getTagIconColor. When the
 * activity implements Graphic.BitmapCacheProvider, icons are cached under a key built from color,
 * count and selection, so repeated rows skip redrawing. Selected rows draw the icon with the
 * item's count at full opacity; unselected rows draw it with a count of zero at 30% opacity.
 */
package com.ralteno.mapstr.controllers.viewer;

import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.graphic.Graphic;

import java.util.List;

public class TagsListAdapter extends ArrayAdapter<LeftDrawerListItem<MapTag>> {

    private static final String TAG = "TagsListAdapter";
    private HUDController mHUDController;
    /**
     * The same list handed to the base adapter; getView reads rows from here.
     */
    private List<LeftDrawerListItem<MapTag>> mListItems;
    private Graphic.BitmapCacheProvider mCacheProvider = null;

    /**
     * A resource id of -1 is passed because getView inflates its own layout. The cache provider is
     * set only when the activity implements the interface, and stays null otherwise.
     */
    public TagsListAdapter(HUDController controller,
                           List<LeftDrawerListItem<MapTag>> items) {
        super(controller.mControllerInterface.getActivity(), -1, items);
        if (controller.mControllerInterface.getActivity() instanceof Graphic.BitmapCacheProvider) {
            mCacheProvider = (Graphic.BitmapCacheProvider) controller.mControllerInterface.getActivity();
        }
        mHUDController = controller;
        mListItems = items;
    }

    /**
     * Child views kept in each row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
        public ImageView outlineView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mHUDController.mControllerInterface.getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tags_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.tag_list_item_icon);
            holder.textViewName = (TextView) view.findViewById(R.id.tag_list_item_name);
            holder.outlineView = (ImageView) view.findViewById(R.id.outline_circle);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // Recycled views carry a holder only if this adapter created them, so convertView must
        // come from this adapter.
        holder = (ViewHolder) view.getTag();

        LeftDrawerListItem<MapTag> listItem = mListItems.get(position);
        holder.textViewName.setTextColor(listItem.getObject().getColor());
        holder.textViewName.setText(listItem.getName());
        Bitmap icon;
        // Example: color 255 with count 3 gives key 255_3_ when selected and 255_3 when not, so
        // both states are cached separately.
        String iconId = listItem.getObject().getColor() + "_" + listItem.getCount() +
                (listItem.isSelected() ? "_" : "");
        if (mCacheProvider != null)
            icon = mCacheProvider.getCachedBitmap(iconId);
        else
            icon = null;
        if (listItem.isSelected()) {
            if (icon == null) {
                icon = Graphic.getTagIconColor(listItem.getObject().getColor(),
                        Graphic.dpToPx(mHUDController.mControllerInterface.getActivity(), 16f),
                        listItem.getCount());
                if (mCacheProvider != null)
                    mCacheProvider.cacheBitmap(iconId, icon);
            }
            holder.imageView.setImageBitmap(icon);
            // Alpha is set in both branches because a recycled view keeps the previous row's
            // alpha.
            view.setAlpha(1);
        } else {
            if (icon == null) {
                icon = Graphic.getTagIconColor(listItem.getObject().getColor(),
                        Graphic.dpToPx(mHUDController.mControllerInterface.getActivity(), 16f),
                        0);
                if (mCacheProvider != null)
                    mCacheProvider.cacheBitmap(iconId, icon);
            }
            holder.imageView.setImageBitmap(icon);
            view.setAlpha(0.3f);
        }
        return view;
    }
}
