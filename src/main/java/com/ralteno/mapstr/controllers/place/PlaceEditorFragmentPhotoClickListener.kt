package com.ralteno.mapstr.controllers.place

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.helpers.Tools

public class PlaceEditorFragmentPhotoClickListener(val fragment: PlaceEditorFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val photo = v.getTag(v.id) as? String
        Log.i("PlaceEditorFragment", "photo=" + photo)

        // Photos served from Google hosts cannot be deleted, so only an alert is shown and nothing
        // is removed.
        if (photo != null && (photo.contains(".googleapis") || photo.contains(".googleusercontent"))) {
            Tools.showAlert(fragment.activity as Activity?, fragment.resources.getString(R.string.operation_not_allowed), fragment.resources.getString(R.string.official_photos_cannot_be_removed_were_sorry_for_that), R.string.OK)
            return
        }

        Tools.showDialogOkCancel(fragment.activity as Activity?, null, fragment.resources.getString(R.string.delete_this_photo), R.string.Delete, { dialogInterface, i ->
            if (photo != null) {
                // Remote photos are queued in photoToRemove, while local ones are dropped from
                // photoSavePaths.
                if (photo.startsWith("ht")) {// http
                    fragment.photoToRemove.add(photo)
                } else {
                    // Walks backwards so removeAt does not shift indices still to be visited, and
                    // every matching path is removed, not just the first.
                    for (i in fragment.photoSavePaths.size - 1 downTo 0) {
                        val path = fragment.photoSavePaths[i]
                        if (path == v.tag)
                            fragment.photoSavePaths.removeAt(i)
                    }
                }
            }

            // Removes the photo's parent view, so the whole photo cell disappears.
            val container = fragment.view!!.findViewById<LinearLayout>(R.id.places_add_modify_photos_container)
            container.removeView(v.parent as View)
        }, null)
    }
}
