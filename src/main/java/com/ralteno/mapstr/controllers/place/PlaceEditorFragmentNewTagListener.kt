/*
 * Handles the tag dialog's confirm action. It builds a tag from the entered name and color and
 * saves it. On the main thread it then either adds the tag to the edited map and shows it, or
 * shows an error toast. Cancel does nothing.
 */
package com.ralteno.mapstr.controllers.place

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.tags.AddModifyDialog
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

public class PlaceEditorFragmentNewTagListener(val fragment: PlaceEditorFragment) : AddModifyDialog.TagAddModifyListener {
    override public fun onOk(dialog: AddModifyDialog?, name: String, color: Int) {
        // Only the first character is upper-cased, so "cafe bar" becomes "Cafe bar". The name must
        // not be empty, or substring(0, 1) throws.
        val formattedName = name.substring(0, 1).toUpperCase() + name.substring(1)
        val tag = MapTag.createWithNameAndColor(formattedName, color)
        ParseServices.save(tag).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The saved tag joins the edited map's tags before it is shown in the editor.
                fragment.viewModel.map.mapTags.add(tag)

                fragment.showAddedTag(tag)
        }, { Tools.toast(fragment.context, fragment.getString(R.string.an_error_occurred_please_try_again_later)) })
    }

    override public fun onCancel(dialog: AddModifyDialog?) {

    }
}
