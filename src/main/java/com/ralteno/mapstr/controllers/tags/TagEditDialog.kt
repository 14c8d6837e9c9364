/*
 * Shows a tag's name and icon with two actions, and each action dismisses this dialog first.
 * Modify applies the name and colour from AddModifyDialog to the tag and saves it with
 * ParseServices. On success it calls the listener on the main thread; on failure it restores the
 * old values and shows a toast. Delete only asks for confirmation and then calls onTagDeleted,
 * leaving the removal to the listener.
 */
package com.ralteno.mapstr.controllers.tags

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.TagDeleteModifyBinding
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Offers to modify (name and colour, saved at once) or delete a tag. Deleting is only confirmed
 * here: the listener decides when the tag is removed from the map.
 */
class TagEditDialog(
    context: Context,
    private val mapTag: MapTag,
    private val iconName: String,
    private val listener: Listener
) : AppCompatDialog(context) {

    /**
     * onTagChanged receives the name and colour the tag had before the edit, alongside the already
     * changed tag.
     */
    interface Listener {
        fun onTagDeleted(mapTag: MapTag)
        fun onTagChanged(mapTag: MapTag, fromName: String, fromColor: Int)
    }

    init {
        val binding = TagDeleteModifyBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tagDeleteModifyName.text = mapTag.name
        binding.tagDeleteModifyIcon.setImageDrawable(Graphic.getIconDrawable(context, iconName))
        binding.tagDeleteModifyModify.setOnClickListener {
            dismiss()
            modify()
        }
        binding.tagDeleteModifyDelete.setOnClickListener {
            dismiss()
            confirmDelete()
        }
    }

    private fun modify() {
        // The old values are captured before the editor opens. They serve both the rollback on a
        // failed save and the listener's fromName and fromColor.
        val fromName = mapTag.name
        val fromColor = mapTag.color
        AddModifyDialog(context, fromName, fromColor, iconName, object : AddModifyDialog.TagAddModifyListener {
            override fun onOk(addModifyDialog: AddModifyDialog, tagName: String, color: Int) {
                mapTag.name = tagName
                mapTag.setColorFromIOSColorString(Graphic.getIOSColorString(color))
                // Both outcomes are handled on the main thread, because they call the listener and
                // show a toast.
                ParseServices.save(mapTag).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { listener.onTagChanged(mapTag, fromName, fromColor) },
                    {
                        // The in-memory tag goes back to its old name and colour, so it matches
                        // what the server still holds.
                        mapTag.name = fromName
                        mapTag.setColorFromIOSColorString(Graphic.getIOSColorString(fromColor))
                        Tools.toast(context, context.getString(R.string.an_error_occurred_please_try_again_later))
                    })
            }

            override fun onCancel(addModifyDialog: AddModifyDialog) {}
        }).show()
    }

    private fun confirmDelete() {
        // The alert says how many places of the user's map lose the tag.
        val count = MainViewModel.userMap.value?.placeCountWithTag(mapTag) ?: 0
        // The cancel action is null, so declining simply closes the alert and nothing is deleted.
        Tools.showDialogOkCancel(context,
            context.getString(R.string.delete_tag_alert_title, mapTag.name),
            context.getString(R.string.delete_tag_alert_body, count),
            R.string.Delete, { _, _ -> listener.onTagDeleted(mapTag) }, null)
    }
}
