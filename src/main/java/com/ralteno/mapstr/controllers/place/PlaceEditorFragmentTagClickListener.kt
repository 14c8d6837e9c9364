/*
 * Removes a selected tag when its view is tapped. The tag's id leaves the fragment's selected set,
 * and the view model is flagged as tags-edited. The view then fades out and is detached, and the
 * hint asking for at least one tag is shown again once only one child is left.
 */
package com.ralteno.mapstr.controllers.place

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.editor.PlaceEditorFragment

public class PlaceEditorFragmentTagClickListener(val fragment: PlaceEditorFragment, val mapTag: MapTag) : View.OnClickListener {
    /**
     * Stays true for the whole fade, so a second tap cannot remove the tag twice or start another
     * animation.
     */
    var animating = false

    override fun onClick(v: View) {
        if (animating) {
            return
        }

        fragment.selectedTags.remove(mapTag.objectId)
        fragment.viewModel.tagsEdited = true

        val parent = v.parent as ViewGroup
        animating = true
        v.animate().alpha(0f).setDuration(fragment.resources.getInteger(R.integer.default_animation_duration).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                (v.parent as ViewGroup).removeView(v)

                if (parent.childCount == 1) {
                    // the flowlayout has the "select one tag" added tag view
                    val textView = fragment.view!!.findViewById<TextView>(R.id.places_add_modify_tags_choose_at_least_one)
                    if (textView != null) {
                        textView.visibility = View.VISIBLE
                    }
                }

                animating = false
            }
        })
    }
}
