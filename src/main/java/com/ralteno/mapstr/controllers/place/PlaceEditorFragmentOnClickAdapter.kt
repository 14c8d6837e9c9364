/*
 * Passes each dialog click unchanged to the wrapped function, along with the dialog and the index
 * of the clicked button or item.
 */
package com.ralteno.mapstr.controllers.place

import android.content.DialogInterface

// Wraps a Kotlin function as a DialogInterface.OnClickListener
class PlaceEditorFragmentOnClickAdapter constructor(private val function: Function2<DialogInterface, Int, Unit>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        function(dialog, which)
    }
}
