/*
 * Shows a store paragraph section: its content strings joined by blank lines, under a title that
 * is hidden when the section has none.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.store.StoreSection

class StoreParagraphView(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.store_section_paragraph_title)
    private val text: TextView = view.findViewById(R.id.store_section_paragraph_text)

    fun refresh(section: StoreSection) {
        // Set text
        val content = section.content as List<String>
        text.text = content.joinToString("\n\n")

        // Set title
        val titleText = section.title
        if (titleText != null) {
            title.visibility = View.VISIBLE
            title.text = titleText
        } else {
            // GONE keeps the hidden title from taking up any space.
            title.visibility = View.GONE
        }
    }
}
