/*
 * Feeds a sticky-header list in which each position is one icon category: the header shows the
 * category name, and the row is a grid of that category's icon images placed with absolute
 * margins. Row views are built once, in position order, and cached in mIconViewGroups, so later
 * getView calls return the same group. Each icon carries its name as its view tag, and a tap
 * passes that name to the ItemClickListener given at construction. getHeaderId returns the
 * position, so every category gets its own header.
 */
package com.ralteno.mapstr.controllers.place;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class IconChoiceAdapter extends ArrayAdapter<IconChoiceFragment.IconChoiceItem>
        implements StickyListHeadersAdapter {
    private static final String TAG = "IconChoiceAdapter";

    private List<IconChoiceFragment.IconChoiceItem> mIconChoiceItems;
    /**
     * Indexed by position; holds the icons_container group found in each inflated row, which is
     * what getView returns.
     */
    private List<ViewGroup> mIconViewGroups = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    IconChoiceAdapter(Context context, List<IconChoiceFragment.IconChoiceItem> iconChoiceItems, ItemClickListener itemClickListener) {
        // The -1 resource id is never used, because getView and getHeaderView inflate their own
        // layouts.
        super(context, -1, iconChoiceItems);

        this.mIconChoiceItems = iconChoiceItems;
        mItemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in order up to the requested position, and the cached group is returned
        // on every later call. convertView is never reused.
        while (mIconViewGroups.size() <= position) {
            // index always equals the current size, so add(index, ...) appends and the list stays
            // in position order.
            int index = mIconViewGroups.size();
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fragment_icon_choice_item, parent, false);
            mIconViewGroups.add(index, (ViewGroup) view.findViewById(R.id.icons_container));

            // Lay out the icons of this category
            addCategoryView(mIconViewGroups.get(index), mIconChoiceItems.get(index));
        }

        // Example: a first call for position 3 builds rows 0 to 3; a later call for position 1
        // just returns the cached row.
        return mIconViewGroups.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: the title view is looked up once per inflated header and kept in
        // its tag.
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_icon_choice_header_item, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder();

            headerViewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(headerViewHolder);
        }

        HeaderViewHolder headerViewHolder = (HeaderViewHolder) convertView.getTag();
        // Header and row share a position, so the title is the name of the category laid out in
        // that row.
        String headerText = mIconChoiceItems.get(position).name;
        headerViewHolder.textViewTitle.setText(headerText);

        return convertView;

    }

    private static class HeaderViewHolder {
        TextView textViewTitle;
    }

    /**
     * Put all images of a category in a grid
     * @param group to add view
     * @param item to add image
     */
    private void addCategoryView(ViewGroup group, IconChoiceFragment.IconChoiceItem item) {
        // Lays out icons in a grid of rows and columns and then sizes the group to fit them.
        Resources r = getContext().getResources();

        int imageSize = (int) r.getDimension(R.dimen.yellow_circle);
        int topMargin = (int) r.getDimension(R.dimen.standard_margin);
        int screenWidth = Tools.getScreenWidth(getContext()) - topMargin * 2;
        // Columns fit in the usable width at 1.5 icon sizes each; e.g. screen 1080, margin 30,
        // icon 120 gives width 1020 and floor(1020 / 180) = 5 columns.
        int nbIconColumns = (int) Math.floor(screenWidth / (imageSize * 1.5f));
        // Ceiling division: 12 icons in 5 columns give 2 full lines plus a remainder of 2, so 3
        // lines.
        int nbLine = (item.iconNames.size() / nbIconColumns) + (item.iconNames.size() % nbIconColumns > 0 ? 1 : 0);
        // Spare space per column cell: 1020 / 5 - 120 = 84.
        int columnGap = screenWidth / nbIconColumns - imageSize;
        int lineGap = (int) (imageSize * 1.5f);
        int nbIcon = 0;

        Log.i(TAG, " name=" + item.name);

        for (int j = 0; j < nbLine; j++) {
            for (int k = 0; k < nbIconColumns; k++) {
                // The last line may be partial; this stops placing once every icon is used, and
                // the outer loop ends since nbLine is the ceiling.
                if (nbIcon >= item.iconNames.size()) {
                    break;
                }

                ImageView icon = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.yellow_place_icon, null);
                // The name is kept in the tag so the shared click logic can read it back from the
                // clicked view.
                icon.setTag(item.iconNames.get(nbIcon));
                icon.setImageDrawable(item.iconDrawables.get(nbIcon));
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onitemClick((String) v.getTag());
                    }
                });
                group.addView(icon);
                // Example with the numbers above, k = 2: 30 + (2 * 1020) / 5 + (2 * 84) / 4 = 30 +
                // 408 + 42 = 480 pixels, using integer division.
                Tools.setLeftMargin(icon, topMargin + k * screenWidth / nbIconColumns + k * columnGap / (nbIconColumns - 1));
                Tools.setTopMargin(icon, topMargin + j * lineGap);

                Tools.setViewHeight(icon, imageSize);
                Tools.setViewWidth(icon, imageSize);

                nbIcon++;
            }
        }

        // Height covers the top and bottom margins, one icon, and one line gap per extra line; 3
        // lines give 60 + 120 + 360 = 540.
        Tools.setViewHeight(group, topMargin * 2 + imageSize + lineGap * (nbLine - 1));
    }


    @Override
    public long getHeaderId(int position) {
        // Using the position gives each category a distinct id, so no two rows share a header.
        return position;
    }

    /**
     * Receives the name stored in the tapped icon's tag.
     */
    interface ItemClickListener {
        void onitemClick(String iconName);
    }
}
