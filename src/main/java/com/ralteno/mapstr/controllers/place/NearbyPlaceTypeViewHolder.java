/*
 * Binds one nearby place type's string resource to whichever title view the row's layout contains.
 */
package com.ralteno.mapstr.controllers.place;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.place.NearbyPlaceType;

/**
 * A kind of place to search around: its title, or the "all places" link.
 */
public class NearbyPlaceTypeViewHolder extends RecyclerView.ViewHolder {

    public NearbyPlaceTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onBindViewHolder(NearbyPlaceType type) {
        TextView title = itemView.findViewById(R.id.places_search_list_item_name);
        // The holder serves two layouts: an item row with places_search_list_item_name, or a row
        // with only the all-places link; the first id found is used, looked up on each bind.
        if (title == null) {
            title = itemView.findViewById(R.id.places_search_list_all_link);
        }
        title.setText(type.getStringRes());
    }
}
