/*
 * Holds the title TextView of a store section, found once by id.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R

class StoreTitleView(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title_text)
}
