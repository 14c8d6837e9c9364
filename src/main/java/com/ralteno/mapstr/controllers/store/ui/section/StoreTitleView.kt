/*
 * Holds the title text view of a store title section, and whoever uses the holder sets its text.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R

class StoreTitleView(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title_text)
}
