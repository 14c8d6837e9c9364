/*
 * Shows a text section as an optional title over the section's string entries, joined with blank
 * lines.
 */
package com.ralteno.mapstr.store.ui.section

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreSection

class StoreParagraphView(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.store_section_paragraph_title)
    private val text: TextView = view.findViewById(R.id.store_section_paragraph_text)

    fun refresh(section: StoreSection) {
        // Non-String entries are skipped, and null content leaves the text empty.
        val items = section.content?.filterIsInstance<String>() ?: emptyList()
        text.text = items.joinToString("\n\n")
        section.title?.let {
            title.visibility = View.VISIBLE
            title.text = it
        } ?: run {
            title.visibility = View.GONE
        }
    }
}
