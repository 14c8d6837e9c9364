/*
 * Shows NearBySearchResultItem rows through PlaceViewHolder, measuring every distance from one
 * location fixed at construction, and reports a tapped row to OnItemListener.
 */
package com.ralteno.mapstr.controllers.place;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.place.NearBySearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found around a point, one row each; a tap hands the result to the listener.
 */
public class NearbySearchResultAdapter extends RecyclerView.Adapter<PlaceViewHolder> {

    public interface OnItemListener {
        void onItemSelected(NearBySearchResultItem item);
    }

    /**
     * Callers fill this list through getItems, so after changing it they must notify the adapter
     * themselves.
     */
    private final List<NearBySearchResultItem> mItems = new ArrayList<>();
    private final Location mLastLocation;
    private final OnItemListener mOnItemListener;

    public NearbySearchResultAdapter(Location lastLocation, OnItemListener onItemListener) {
        // Each row's distance is measured from this one location; when it is null, every distance
        // is left blank.
        mLastLocation = lastLocation;
        mOnItemListener = onItemListener;
    }

    public List<NearBySearchResultItem> getItems() {
        return mItems;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_search_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        NearBySearchResultItem item = mItems.get(position);
        holder.onBindViewHolder(item, mLastLocation);
        // The listener is set again on every bind so it captures the item now shown, since holders
        // are reused for other positions.
        holder.itemView.setOnClickListener(view -> mOnItemListener.onItemSelected(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
