/*
 * Adapts place list items to rows showing photo, icon, name, address, distance and tags, and
 * filters them by a text query. mListItems holds the full list and mFilteredItems the subset that
 * getCount, getView and getPlaceId read; the filter rebuilds that subset from mListItems on a
 * worker thread and publishes it on the UI thread. onScroll records the first visible row so
 * getView can skip rebinding rows well above it. A place filter must be set with setPlaceFilter
 * before a non-empty query reaches a place that is not deleted, because filtering calls it for
 * each such place.
 */
package com.ralteno.mapstr.controllers.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.place.PlaceFilter;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ArrayAdapter<ListItem> implements Filterable {
    private final static String TAG = "ListAdapter";

    /**
     * Child views looked up once per inflated row and kept on the row under an id key.
     */
    static class ViewHolder {
        ImageView imageViewPlace;
        ImageView imageViewIcon;
        TextView textViewName;
        TextView textViewAddress;
        ProgressBar progressBar;
        LinearLayout linearLayout;
        TextView textViewLocationDistance;

    }

    private Context mContext;
    private List<ListItem> mListItems;
    /**
     * Starts as a copy of the full list and is replaced whole by each filter result.
     */
    private List<ListItem> mFilteredItems;
    private boolean mIsImperialUnits;

    private ValueFilter mValueFilter;
    private PlaceFilter placeFilter;

    private int mFirstVisibleItem;


    public ListAdapter(Context context, List<ListItem> listItems, boolean isImperialUnits) {

        // The base adapter gets the same list, but getCount is overridden, so the row count comes
        // from mFilteredItems.
        super(context, -1, listItems);

        mContext = context;
        mListItems = listItems;
        mIsImperialUnits = isImperialUnits;
        mFilteredItems = new ArrayList<>(listItems);

    }

    /**
     * Replaces both lists and drops any active filter; no change notification is sent here.
     */
    public void setItems(List<ListItem> listItems) {
        mListItems = listItems;
        mFilteredItems = new ArrayList<>(listItems);
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        // Keep the first visible item; rows above it skip their binding
        mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused for every query.
        if (mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }

        return mValueFilter;
    }

    public String getPlaceId(int position) {
        // Returns null instead of throwing for an out-of-range position or a null entry.
        return mFilteredItems != null && position < mFilteredItems.size() && position >= 0 && mFilteredItems.get(position) != null ?
                mFilteredItems.get(position).getId() : null;
    }

    @Override
    public int getCount() {
        return mFilteredItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Two tags with id keys coexist: the holder under the name id and the last bound item
        // under the image id.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.places_list_item, parent, false);
            convertView.setTag(R.id.places_list_item_name, setViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.places_list_item_name);

        ListItem item = mFilteredItems.get(position);

        // Rows more than one above the first visible row that already show this item keep it. The row
        // just above still binds, so it is ready when scrolling back up.
        if (position + 1 < mFirstVisibleItem && convertView.getTag(R.id.places_list_item_image) == item) {
            // The check is by identity. Example: with first visible row 10, row 8 returns early
            // when it already holds this item, while row 9 (9 + 1 = 10, not less than 10) always
            // rebinds.
            return convertView;
        }

        // image
        Graphic.loadImageUrlInto(mContext, item.getImageUrl(mContext), viewHolder.imageViewPlace, null);

        // icon
        viewHolder.imageViewIcon.setImageDrawable(Graphic.getIconDrawable(mContext, item.getIcon(mContext)));

        // name
        viewHolder.textViewName.setText(item.getName());

        // address
        viewHolder.textViewAddress.setText(item.getAddress());

        Float locationDistance = item.getLocationDistance();
        // A zero distance is treated like an unknown one; INVISIBLE hides the text while keeping
        // its space in the layout.
        if (locationDistance != null && locationDistance.floatValue() != 0.0F) {
            // The distance is cut to an int before formatting in metric or imperial units.
            viewHolder.textViewLocationDistance.setText(mContext.getResources().getString(R.string.x_from_location, Tools.distanceFormat(item.getLocationDistance().intValue(), mIsImperialUnits)));
            viewHolder.textViewLocationDistance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewLocationDistance.setVisibility(View.INVISIBLE);
        }

        // Add linear layout with text views for each tag
        viewHolder.linearLayout.removeAllViews();
        // Recycled rows still hold the previous item's tags, which is why the container is cleared
        // first.
        Tools.addTagTextViews(mContext, viewHolder.linearLayout, item.getMapTags());
        if (item.isPrivate()) Tools.addLockView(mContext, viewHolder.linearLayout);
        // Set only after binding finishes, so the early return above sees a row as holding an item
        // only once it is fully shown.
        convertView.setTag(R.id.places_list_item_image, item);

        return convertView;
    }

    private ViewHolder setViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageViewPlace = (ImageView) convertView.findViewById(R.id.places_list_item_image);
        viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.places_list_item_place_icon);
        viewHolder.textViewName = (TextView) convertView.findViewById(R.id.places_list_item_name);
        viewHolder.textViewAddress = (TextView) convertView.findViewById(R.id.places_list_item_address);
        viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.places_list_item_progress);
        viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.places_list_item_tags_list);
        viewHolder.textViewLocationDistance = (TextView) convertView.findViewById(R.id.places_list_location_distance);
        return viewHolder;
    }


    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query publishes the full list itself, skipping both the deleted
            // check and the place filter.
            if (constraint == null || constraint.length() <= 0) {
                results.count = mListItems.size();
                results.values = mListItems;

            } else {

                List<ListItem> filterList = new ArrayList<>();

                for (int i = 0; i < mListItems.size(); i++) {

                    ListItem listItem = mListItems.get(i);
                    MapPlace mapPlace = listItem.getMapPlace();

                    // A place is kept only if it is not deleted, passes the place filter, and
                    // matches the query text.
                    if (!mapPlace.isDeleted() && placeFilter.filter(mapPlace)) {
                        // Name, address and user comment are joined with spaces, so the query can
                        // match any of them.
                        String filter = mapPlace.getName() + " " + mapPlace.getAddress() + " " + mapPlace.getUserComment();
                        if (Tools.contains(filter, constraint.toString()))  {
                            filterList.add(mListItems.get(i));
                        }
                    }

                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; null results become an empty list so getCount and getView
            // keep working.
            mFilteredItems = (List<ListItem>) results.values;

            if (mFilteredItems == null) {
                mFilteredItems = new ArrayList<>();
            }

            notifyDataSetChanged();
        }

    }

    public void setPlaceFilter(PlaceFilter placeFilter) {
        this.placeFilter = placeFilter;
    }
}
