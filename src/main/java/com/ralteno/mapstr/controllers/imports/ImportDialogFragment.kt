package com.ralteno.mapstr.controllers.imports

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralteno.mapstr.R

/**
 * The choices of dialog_import (contacts, file, Foursquare, Swarm, and Instagram and Facebook where
 * the layout has them), handled by ImportController; the dialog owns the file picker's and the
 * permissions' results and hands them on. It closes once a choice has opened the import screen.
 */
class ImportDialogFragment : DialogFragment() {

    private var controller: ImportController? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_import, null)
        controller = ImportController(requireActivity(), this, view)
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        controller?.onRequestPermissionsResult(requestCode, grantResults)
    }
}
