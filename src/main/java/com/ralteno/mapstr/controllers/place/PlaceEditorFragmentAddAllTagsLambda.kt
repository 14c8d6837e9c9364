package com.ralteno.mapstr.controllers.place

import com.ralteno.mapstr.controllers.main.MainActivity

/**
 * Deferred action that sorts and adds the tag views using mainActivity.
 */
class PlaceEditorFragmentAddAllTagsLambda(private val mainActivity: MainActivity, private val f: PlaceEditorFragment) : Function0<Unit> {
    override fun invoke() {
        f.sortAndAddTagViews(mainActivity)
    }
}
