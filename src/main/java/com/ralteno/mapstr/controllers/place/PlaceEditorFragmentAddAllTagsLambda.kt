package com.ralteno.mapstr.controllers.place

import com.ralteno.mapstr.editor.PlaceEditorFragment

/**
 * Deferred action that sorts and adds the tag views of the edited map.
 */
class PlaceEditorFragmentAddAllTagsLambda(private val fragment: PlaceEditorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.addAllTagsViews()
    }
}
