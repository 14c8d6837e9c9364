/*
 * Shows a tag's menu and changes the MapTag in memory: a toggle of its notification flag, or a new
 * name and colour picked in AddModifyDialog. Either action dismisses this dialog and then calls
 * the callback's success with null, so its owner can save.
 */
package com.ralteno.mapstr.controllers.tags

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.TagModifyBinding
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * Drawer tag menu: modify the tag's name and colour, or switch its proximity notifications. The
 * tag is changed in memory; the callback's owner saves it.
 */
class DialogModify(
    context: Context,
    private val mapViewModel: MapViewModel,
    private val mapTag: MapTag,
    private val callback: Callback<Void?>
) : AppCompatDialog(context) {

    init {
        val binding = TagModifyBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The label is set once from the current flag; after a toggle the dialog closes rather
        // than relabelling itself.
        binding.tagNotifications.setText(
            if (mapTag.isToNotify) R.string.notifications_enabled else R.string.notifications_disabled)
        binding.cancel.setOnClickListener { dismiss() }
        binding.tagNotifications.setOnClickListener {
            mapTag.isToNotify = !mapTag.isToNotify
            dismiss()
            callback.success(null)
        }
        binding.tagDeleteModifyModify.setOnClickListener {
            dismiss()
            // The editor opens only after this dialog is dismissed, and it uses the icon name
            // "generic".
            AddModifyDialog(context, mapTag.name, mapTag.color, "generic", object : AddModifyDialog.TagAddModifyListener {
                override fun onOk(addModifyDialog: AddModifyDialog, tagName: String, color: Int) {
                    mapTag.name = tagName
                    // The chosen colour int is stored as its iOS colour string. The copies below
                    // take the same conversion, so they end up matching this tag.
                    mapTag.setColorFromIOSColorString(Graphic.getIOSColorString(color))
                    // Each place of the map holds its own copy of the tag: all take the change.
                    mapViewModel.displayedMap.value?.mapPlaces?.flatMap { it.tags }
                        ?.filter { it !== mapTag && it.objectId == mapTag.objectId }
                        ?.forEach {
                            it.name = tagName
                            it.setColorFromIOSColorString(Graphic.getIOSColorString(color))
                        }
                    // The refresh comes after the copies are updated, so the tags it rebuilds
                    // already carry the new name and colour.
                    mapViewModel.refreshTags(context)
                    callback.success(null)
                }

                // Cancelling leaves the tag unchanged and never calls the callback.
                override fun onCancel(addModifyDialog: AddModifyDialog) {}
            }).show()
        }
    }
}
