package com.ralteno.mapstr.controllers.place

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.tags.AddModifyDialog
import com.ralteno.mapstr.data.MapTag
import com.parse.ParseObject

public class PlaceEditorFragmentNewTagListener(val fragment: PlaceEditorFragment) : AddModifyDialog.TagAddModifyListener {
    override public fun onOk(dialog: AddModifyDialog?, name: String, color: Int) {
        // Capitalises the first letter only, e.g. "pizza" becomes "Pizza". name must be non-empty,
        // because substring(0, 1) throws on an empty string.
        val formattedName = name.substring(0, 1).toUpperCase() + name.substring(1)
        MapTag.createWithNameAndColor(formattedName, color).save(object : Callback<ParseObject>() {
            override fun success(result: ParseObject?) {
                // The saved tag joins the current map's tags before it is shown in the editor.
                val tag: MapTag? = result as MapTag?
                if (tag != null) {
                    (fragment.activity as? MainActivity)?.currentMap?.mapTags?.add(tag)

                    fragment.showAddedTag(tag)
                }
            }
        })
    }

    /**
     * Cancelling creates no tag.
     */
    override public fun onCancel(dialog: AddModifyDialog?) {

    }
}
