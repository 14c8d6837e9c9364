/*
 * Holds a store section header row and looks up its text view once, so callers can set the header
 * label directly.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R

class StoreHeaderView(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.store_section_header_text)
}
