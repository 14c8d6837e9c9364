/*
 * Shows place items as a checklist in two sections: an Activated header followed by selected
 * places, then a Deactivated header followed by the rest, with a text filter over place names.
 * Every change goes through filter, whether it is typed text, a checkbox toggle or select-all. The
 * filter's results arrive in the inner filter's publishResults, which rebuilds the per-row view
 * types and the display-ordered item list together, refreshes the list and calls the callback.
 * Rows map to items by offset: active rows sit one past the first header, inactive rows two past.
 * Checkbox tags carry item indexes, and row tags carry their holders.
 */
package com.ralteno.mapstr.controllers.settings.notifications.place;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.settings.notifications.HeaderViewHolder;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are 0 and 1, item types 2 and 3; onCreateViewHolder maps each pair to one
     * layout, and onBindViewHolder uses the type to choose the row-to-item offset.
     */
    private static final int VIEWTYPE_HEADER_ACTIVE = 0;
    private static final int VIEWTYPE_HEADER_INACTIVE = 1;
    private static final int VIEWTYPE_ITEM_INACTIVE = 2;
    private static final int VIEWTYPE_ITEM_ACTIVE = 3;

    /**
     * Text of the latest filter call, reused when a toggle or selectAll must regroup rows without
     * changing the search; the constructor sets it to the empty string.
     */
    private String mLastFilter;

    public interface PlaceNotificationCallback {
        void onChanged();
    }

    /**
     * The row's tag is its holder, set in onBindViewHolder, so tapping anywhere on the row toggles
     * the checkbox and runs mOnCheckedChangeListener.
     */
    private View.OnClickListener mClickListener = view -> ((PlaceItemViewHolder) view.getTag()).getCheckBox().performClick();

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // The tag is the item's index in mItems, set when the row was bound; it is read before
            // filtering, because filtering reorders mItems.
            int pos = (int) compoundButton.getTag();
            PlaceItem item = mItems.get(pos);
            item.setSelected(compoundButton.isChecked());

            // Re-filtering with the same text moves the item between the Activated and Deactivated
            // sections; the callback fires again when the filter publishes.
            filter(mLastFilter);
            mCallback.onChanged();

            // new selection - send analytics event
            if (compoundButton.isChecked()) {
                Analytics.INSTANCE.send(new Event(Event.Type.NotificationGeo, "method", "settings"));
            }
        }
    };

    private PlaceItemFilter mNotificationItemFilter;
    private ArrayList<PlaceItem> mItems = new ArrayList<>();
    /**
     * Rebuilt together with mItems in publishResults; it always holds two more entries than
     * mItems, one per header.
     */
    private ArrayList<Integer> mViewTypes = new ArrayList<>();
    private PlaceNotificationCallback mCallback;

    public NotificationAdapter(List<PlaceItem> items, PlaceNotificationCallback callback) {
        mNotificationItemFilter = new PlaceItemFilter(items);
        mCallback = callback;
        // Empty text keeps every place; until the filter publishes, mViewTypes is empty and the
        // list shows no rows.
        filter("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEWTYPE_HEADER_ACTIVE:
            case VIEWTYPE_HEADER_INACTIVE: {
                View itemView = inflater.inflate(R.layout.fragment_proximity_alerts_settings_header_item, parent, false);
                return new HeaderViewHolder(itemView);
            }
            case VIEWTYPE_ITEM_INACTIVE:
            case VIEWTYPE_ITEM_ACTIVE: {
                View itemView = inflater.inflate(R.layout.fragment_proximity_alerts_settings_item, parent, false);
                return new PlaceItemViewHolder(itemView);
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no items, no row is bound, the two header rows included.
        if (mItems.isEmpty()) {
            return;
        }

        // mClickListener reads this tag to reach the row's checkbox.
        holder.itemView.setTag(holder);
        int type = holder.getItemViewType();
        switch (type) {
            case VIEWTYPE_HEADER_ACTIVE: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.onBindViewHolder(holder.itemView.getContext().getString(R.string.Activated));
                holder.itemView.setOnClickListener(null);
                return;
            }
            case VIEWTYPE_HEADER_INACTIVE: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.onBindViewHolder(holder.itemView.getContext().getString(R.string.Deactivated));
                holder.itemView.setOnClickListener(null);
                return;
            }
            case VIEWTYPE_ITEM_INACTIVE: {
                // Two headers precede inactive rows. Example: 2 selected and 3 unselected places
                // give types [header, active, active, header, inactive, inactive, inactive], and
                // row 4 maps to mItems[2], the first unselected place.
                PlaceItem item = mItems.get(position - 2);
                PlaceItemViewHolder itemViewHolder = (PlaceItemViewHolder) holder;
                itemViewHolder.itemView.setOnClickListener(mClickListener);
                itemViewHolder.onBindViewHolder(item, position - 2, mOnCheckedChangeListener);
                return;
            }
            case VIEWTYPE_ITEM_ACTIVE: {
                // Only the Activated header precedes active rows, so row 1 is mItems[0].
                PlaceItem item = mItems.get(position - 1);
                PlaceItemViewHolder itemViewHolder = (PlaceItemViewHolder) holder;
                itemViewHolder.itemView.setOnClickListener(mClickListener);
                itemViewHolder.onBindViewHolder(item, position - 1, mOnCheckedChangeListener);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mViewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypes.get(position);
    }

    /**
     * Filtering goes through android.widget.Filter, so the new rows arrive later in publishResults
     * rather than before this returns.
     */
    public void filter(String text) {
        mLastFilter = text;
        mNotificationItemFilter.filter(text);
    }

    private class PlaceItemFilter extends com.ralteno.mapstr.controllers.settings.notifications.place.PlaceItemFilter {
        PlaceItemFilter(List<PlaceItem> originalPlaces) {
            super(originalPlaces);
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<PlaceItem> filteredPlaces = (List<PlaceItem>) filterResults.values;
            // A null result list leaves the current rows and mItems unchanged.
            if (filteredPlaces == null) {
                return;
            }

            // View types and mItems are both replaced before notifyDataSetChanged, so counts and
            // indexes agree when rows rebind.
            // mItems is ordered selected first by the current state, which may have changed
            // while the filter was running.
            generateViewTypes(filteredPlaces);
            mItems.clear();
            for (PlaceItem placeItem : filteredPlaces) {
                if (placeItem.isSelected()) {
                    mItems.add(placeItem);
                }
            }
            for (PlaceItem placeItem : filteredPlaces) {
                if (!placeItem.isSelected()) {
                    mItems.add(placeItem);
                }
            }
            notifyDataSetChanged();
            mCallback.onChanged();
        }
    }

    /**
     * Rows are always two headers plus one row per place, with the Activated header first even
     * when no place is selected.
     */
    private void generateViewTypes(List<PlaceItem> placeItems) {
        mViewTypes.clear();

        // viewtype == header + selected items
        mViewTypes.add(VIEWTYPE_HEADER_ACTIVE);
        for (PlaceItem placeItem : placeItems) {
            if (placeItem.isSelected()) {
                mViewTypes.add(VIEWTYPE_ITEM_ACTIVE);
            }
        }

        // viewtype == header + non-selected items
        mViewTypes.add(VIEWTYPE_HEADER_INACTIVE);
        for (PlaceItem placeItem : placeItems) {
            if (!placeItem.isSelected()) {
                mViewTypes.add(VIEWTYPE_ITEM_INACTIVE);
            }
        }
    }

    /**
     * Only places in mItems, the current filtered list, change; places hidden by the filter keep
     * their state, and re-filtering then regroups the rows.
     */
    public void selectAll(boolean checked) {
        for (PlaceItem item : mItems) {
            item.setSelected(checked);
        }

        filter(mLastFilter);
    }

    /**
     * Returns the adapter's own list in display order, not a copy.
     */
    public ArrayList<PlaceItem> getItems() {
        return mItems;
    }
}
