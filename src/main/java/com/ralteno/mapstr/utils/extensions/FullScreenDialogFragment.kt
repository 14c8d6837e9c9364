/*
 * DialogFragment shown without a title and stretched over the whole screen.
 */
package com.ralteno.mapstr.utils.extensions

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** A dialog fragment that fills the screen (pop-ins, snapshot sharing, confirmations). */
open class FullScreenDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart; it is null when this is used as a plain fragment, and then
        // nothing happens.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
