/*
 * Opens a tag edit dialog on long press and sends deletions and changes of the tag back to the
 * fragment. After showing the dialog, it stretches it to full width.
 */
package com.ralteno.mapstr.controllers.place

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.tags.TagEditDialog
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.editor.PlaceEditorFragment

import org.apmem.tools.layouts.FlowLayout

class PlaceEditorFragmentTagLongClickListener(private val fragment: PlaceEditorFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val context: Context = fragment.requireContext()
        // The view's tag must hold a MapTag, or the cast throws.
        val tag = v.tag as MapTag
        // Tags inside the all-tags flow layout use the generic icon, while tags in any other
        // parent use the fragment's current icon.
        val iconName = if (v.parent === fragment.requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags)) {
            "generic"
        } else {
            fragment.currentIconName
        }

        val dialog = TagEditDialog(context, tag, iconName, object : TagEditDialog.Listener {
            override fun onTagDeleted(mapTag: MapTag) {
                fragment.onTagDeleted(mapTag)
            }

            override fun onTagChanged(mapTag: MapTag, fromName: String, fromColor: Int) {
                fragment.onTagChanged(mapTag, fromName, fromColor)
            }
        })

        dialog.show()

        val lp = dialog.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = lp

        // Returning false leaves the long click unconsumed.
        return false
    }
}
