/*
 * Finds the title view once in the constructor, and each bind sets it from a string resource id
 * rather than from text.
 */
package com.ralteno.mapstr.controllers.place;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;

/**
 * A section title of the nearby search list.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView textViewTitle;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(R.id.places_search_list_header_name);
    }

    public void onBindViewHolder(@StringRes int title) {
        textViewTitle.setText(title);
    }
}
