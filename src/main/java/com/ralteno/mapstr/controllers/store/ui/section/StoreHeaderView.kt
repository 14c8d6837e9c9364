/*
 * Holds the text view of a store section header, for the section adapter to fill.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R

class StoreHeaderView(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.store_section_header_text)
}
