package com.ralteno.mapstr.controllers.place;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;

/**
 * Stands for the detected place while it is looked up; hidden once the lookup found nothing.
 */
public class ShimmerViewHolder extends RecyclerView.ViewHolder {

    public ShimmerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onBindViewHolder(boolean shimmering) {
        itemView.findViewById(R.id.shimmer).setVisibility(shimmering ? View.VISIBLE : View.INVISIBLE);
    }
}
