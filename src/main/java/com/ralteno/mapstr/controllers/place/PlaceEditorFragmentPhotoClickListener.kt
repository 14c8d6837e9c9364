/*
 * Handles a tap on a photo in the place editor. Photos whose string contains a Google image host
 * cannot be removed and get an alert instead. Other photos need confirmation before the removal is
 * recorded on the fragment and the photo's wrapper view leaves the container.
 */
package com.ralteno.mapstr.controllers.place

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.ralteno.mapstr.R
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.utils.helpers.Tools

public class PlaceEditorFragmentPhotoClickListener(val fragment: PlaceEditorFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The view tag is either a String or a Bitmap; whichever cast does not match gives null.
        val photo = v.tag as? String
        val picked = v.tag as? android.graphics.Bitmap
        Log.i("PlaceEditorFragment", "photo=" + photo)

        if (photo != null && (photo.contains(".googleapis") || photo.contains(".googleusercontent"))) {
            Tools.showAlert(fragment.activity, fragment.resources.getString(R.string.operation_not_allowed), fragment.resources.getString(R.string.official_photos_cannot_be_removed_were_sorry_for_that), R.string.OK)
            return
        }

        Tools.showDialogOkCancel(fragment.activity, null, fragment.resources.getString(R.string.delete_this_photo), R.string.Delete, { dialogInterface, i ->
            if (photo != null || picked != null) {
                // Strings starting with "ht" are queued in photoToRemove. Any other case goes to
                // the Bitmap branch, so a non-"ht" string changes neither list.
                if (photo != null && photo.startsWith("ht")) {// http
                    fragment.photoToRemove.add(photo)
                } else {
                    // A picked photo not saved yet is dropped from the pictures to save.
                    picked?.let { fragment.removePictureToSave(it) }
                }
            }

            val container = fragment.requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container)
            container.removeView(v.parent as View)
        }, null)
    }
}
