/*
 * Gives a bound, mutable property reference to the fragment's currentPlace. get reads the
 * fragment's property, while set writes through to the view model's currentPlace value.
 */
package com.ralteno.mapstr.controllers.place

import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.editor.PlaceEditorFragment
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class PlaceEditorFragmentViewCreatedPlaceReference(fragment: PlaceEditorFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? = (receiver as PlaceEditorFragment).currentPlace

    /**
     * The non-null cast means that storing null or any non-MapPlace value throws.
     */
    override fun set(value: Any?) {
        (receiver as PlaceEditorFragment).viewModel.currentPlace.value = value as MapPlace
    }

    override val name: String
        get() = "currentPlace"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PlaceEditorFragment::class.java)

    /**
     * The name and signature describe the getCurrentPlace getter, and owner is
     * PlaceEditorFragment.
     */
    override fun getSignature(): String = "getCurrentPlace()Lcom/ralteno/mapstr/data/MapPlace;"
}
