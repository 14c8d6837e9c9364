/*
 * Holds one section header row of the alerts lists; the text view is looked up once, and each bind
 * only replaces its title string.
 */
package com.ralteno.mapstr.controllers.settings.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;

/**
 * A section header of the alerts lists (fragment_proximity_alerts_settings_header_item).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        mText = itemView.findViewById(R.id.text);
    }

    public void onBindViewHolder(String title) {
        mText.setText(title);
    }
}
