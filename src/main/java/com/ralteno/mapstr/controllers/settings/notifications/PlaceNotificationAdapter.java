/*
 * Shows places in two sections, one for selected places and one for unselected ones, each under a
 * header row. Text typed into filter goes to an Android Filter, and its published results rebuild
 * both the item list and a parallel list of view types. Every checkbox change updates the item,
 * reruns the last query so the item moves to its new section, and notifies the callback. Row
 * positions map to item indexes through the header offsets, which assumes the filter's
 * selected-first order matches the section layout built by generateViewTypes.
 */
package com.ralteno.mapstr.controllers.settings.notifications;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;

import java.util.ArrayList;
import java.util.List;

public class PlaceNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_HEADER_ACTIVE = 0;
    private static final int VIEWTYPE_HEADER_INACTIVE = 1;
    private static final int VIEWTYPE_ITEM_INACTIVE = 2;
    private static final int VIEWTYPE_ITEM_ACTIVE = 3;

    /**
     * The row view's tag holds its holder (set while binding), so a tap on the row toggles the
     * checkbox and goes through the checked-change listener.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NotificationItemViewHolder holder = (NotificationItemViewHolder) view.getTag();
            holder.getCheckBox().performClick();
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag is the index into mItems set by NotificationItemViewHolder, not the adapter
            // position.
            int index = (int) compoundButton.getTag();
            NotificationItem currentItem = mItems.get(index);
            currentItem.setSelected(compoundButton.isChecked());
            // Rerunning the stored query re-sorts the list and rebuilds the view types, so the
            // toggled item moves between the active and inactive sections.
            filter(mLastFilter);
            mCallback.onChanged();
            if (compoundButton.isChecked())
                Analytics.INSTANCE.send(new Event(Event.Type.NotificationGeo, "method", "settings"));
        }
    };

    private ArrayList<NotificationItem> mItems;
    private ArrayList<Integer> mViewTypes;
    private NotificationItemFilter mNotificationItemFilter;
    private PlaceNotificationCallback mCallback;
    private String mLastFilter;

    public PlaceNotificationAdapter(List<NotificationItem> notificationItems, PlaceNotificationCallback callback) {
        this.mItems = new ArrayList<>();
        this.mViewTypes = new ArrayList<>();
        this.mNotificationItemFilter = new NotificationItemFilter(notificationItems);
        this.mCallback = callback;
        // The Filter runs the filtering on a worker thread and posts the results to the UI thread,
        // so mItems and mViewTypes stay empty until publishResults runs.
        filter("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEWTYPE_HEADER_ACTIVE:
            case VIEWTYPE_HEADER_INACTIVE:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.fragment_proximity_alerts_settings_header_item, parent, false));
                break;
            case VIEWTYPE_ITEM_INACTIVE:
            case VIEWTYPE_ITEM_ACTIVE:
                holder = new NotificationItemViewHolder(inflater.inflate(R.layout.fragment_proximity_alerts_settings_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while no results have been published yet.
        if (!mItems.isEmpty()) {
            holder.itemView.setTag(holder);
            switch (holder.getItemViewType()) {
                case VIEWTYPE_HEADER_ACTIVE: {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.onBindViewHolder("ACTIVE");
                    holder.itemView.setOnClickListener(null);
                    break;
                }
                case VIEWTYPE_HEADER_INACTIVE: {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.onBindViewHolder("INACTIVE");
                    holder.itemView.setOnClickListener(null);
                    break;
                }
                case VIEWTYPE_ITEM_INACTIVE: {
                    // Two header rows come before every inactive item, and all active items come
                    // first in mItems. For example, with two active items and one inactive,
                    // position 4 maps to index 2.
                    NotificationItem notificationItem = mItems.get(position - 2);
                    NotificationItemViewHolder notificationItemViewHolder = (NotificationItemViewHolder) holder;
                    notificationItemViewHolder.itemView.setOnClickListener(mClickListener);
                    notificationItemViewHolder.onBindViewHolder(notificationItem, position - 2, mOnCheckedChangeListener);
                    break;
                }
                case VIEWTYPE_ITEM_ACTIVE: {
                    // Only the active header comes before the active rows, so position 1 maps to
                    // index 0.
                    NotificationItem notificationItem = mItems.get(position - 1);
                    NotificationItemViewHolder notificationItemViewHolder = (NotificationItemViewHolder) holder;
                    notificationItemViewHolder.itemView.setOnClickListener(mClickListener);
                    notificationItemViewHolder.onBindViewHolder(notificationItem, position - 1, mOnCheckedChangeListener);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes both header rows, so it is at least two once results are published,
        // even when a section is empty.
        return mViewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypes.get(position);
    }

    public void filter(String query) {
        // The query is stored so that toggles and selectAll can reapply the same filter.
        mLastFilter = query;
        mNotificationItemFilter.filter(query);
    }

    /**
     * The layout is the active header, one entry per selected item, the inactive header, then one
     * entry per unselected item; with two selected and one unselected that is 0,3,3,1,2.
     */
    private void generateViewTypes(List<NotificationItem> items) {
        mViewTypes.clear();
        mViewTypes.add(VIEWTYPE_HEADER_ACTIVE);
        for (NotificationItem notificationItem : items) {
            if (notificationItem.isSelected()) {
                mViewTypes.add(VIEWTYPE_ITEM_ACTIVE);
            }
        }
        mViewTypes.add(VIEWTYPE_HEADER_INACTIVE);
        for (NotificationItem notificationItem : items) {
            if (!notificationItem.isSelected()) {
                mViewTypes.add(VIEWTYPE_ITEM_INACTIVE);
            }
        }
    }

    /**
     * Only the currently visible items are changed; refiltering then moves them between sections.
     */
    public void selectAll(boolean select) {
        for (NotificationItem notificationItem : mItems) {
            notificationItem.setSelected(select);
        }
        filter(mLastFilter);
    }

    /**
     * This is the live backing list that publishResults replaces, not a copy.
     */
    public ArrayList<NotificationItem> getItems() {
        return mItems;
    }

    private class NotificationItemFilter extends com.ralteno.mapstr.controllers.settings.notifications.NotificationItemFilter {

        NotificationItemFilter(List<NotificationItem> originalPlaces) {
            super(originalPlaces);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence search, FilterResults results) {
            // View types are rebuilt before the item list is replaced and the adapter notified, so
            // counts and types agree when RecyclerView asks for them.
            List<NotificationItem> items = (List<NotificationItem>) results.values;
            if (items != null) {
                generateViewTypes(items);
                mItems.clear();
                mItems.addAll(items);
                notifyDataSetChanged();

                mCallback.onChanged();
            }
        }
    }

    public interface PlaceNotificationCallback {
        void onChanged();
    }

}
