/*
 * Fills a RecyclerView with a fixed run of identical placeholder rows, all inflated from one
 * layout with no data behind them.
 */
package com.ralteno.mapstr.relation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.databinding.ProfileVerticalPlaceHolderBinding

class VerticalPlaceHolderAdapter() : RecyclerView.Adapter<VerticalPlaceHolderAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The count is a constant, so the list always shows 42 rows whatever else the screen holds.
     */
    override fun getItemCount(): Int = 42

    /**
     * There is nothing to bind, so every row shows the inflated layout as is.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ProfileVerticalPlaceHolderBinding =
            ProfileVerticalPlaceHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding.root)
    }
}
