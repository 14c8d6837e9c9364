/*
 * Lists friends as checkbox rows, with the displayed rows held in mItems and refilled by an
 * ObserverItemFilter over the list given to the constructor. filter passes a query to it, and
 * publishResults swaps in the matching items. Checking or unchecking a row updates the item at
 * once, then calls observeUser or unobserveUser. On failure the item is set back to its previous
 * state and the list is redrawn.
 */
package com.ralteno.mapstr.controllers.settings.notifications.observer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.social.RelationshipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the observers alerts screen, observed ones first; ticking a friend observes them
 * (cloud "observeUser"), unticking stops it. filter() narrows the list by name.
 */
public class ObserverAdapter extends RecyclerView.Adapter<ObserverAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Only the rows currently shown; it stays empty until the filter first publishes results.
     */
    private final List<ObserverItem> mItems = new ArrayList<>();
    private final ObserverItemFilter mFilter;

    public ObserverAdapter(Context context, List<ObserverItem> items) {
        mContext = context;
        mFilter = new ObserverItemFilter(items) {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                // A result without values leaves the shown rows as they are.
                if (results.values == null) {
                    return;
                }
                mItems.clear();
                mItems.addAll((List<ObserverItem>) results.values);
                notifyDataSetChanged();
            }
        };
        // An empty query at construction fills the list with the items passed in, once the filter
        // publishes its results.
        filter("");
    }

    public void filter(String query) {
        mFilter.filter(query);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.fragment_observers_alerts_settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ObserverItem item = mItems.get(position);
        holder.mText.setText(item.getMapUserProfile().getName());
        // Holders are reused, so the old listener is removed before setting the checked state;
        // otherwise binding a row would fire the previous item's listener and send a request.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(item.isSelected());
        holder.mCheckBox.setOnCheckedChangeListener((button, checked) -> {
            // The item changes before the server answers, so the checkbox state is kept when the
            // row is rebound.
            item.setSelected(checked);
            Callback<Void> done = new Callback<Void>() {
                @Override
                public void success(Void result) {
                }

                @Override
                public void failure(Throwable error) {
                    // Reverts to the state before the tap: a failed tick leaves the friend
                    // unticked after the redraw.
                    item.setSelected(!checked);
                    notifyDataSetChanged();
                }
            };
            if (checked) {
                RelationshipManager.observeUser(item.getMapUserProfile(), done);
            } else {
                RelationshipManager.unobserveUser(item.getMapUserProfile(), done);
            }
        });
        // A tap anywhere on the row clicks the checkbox, which toggles it and runs the listener
        // above.
        holder.itemView.setOnClickListener(view -> holder.mCheckBox.performClick());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;
        final CheckBox mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
