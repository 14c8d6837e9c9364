/*
 * Shows a full-screen dialog with a message and optional OK and cancel labels, taking its text and
 * callbacks through the constructor rather than through fragment arguments. onViewCreated wires
 * the views only on a fresh creation. Tapping the background dismisses the dialog, and onDismiss
 * forwards to the optional callback.
 */
package com.ralteno.mapstr.settings.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralteno.mapstr.databinding.DialogPermissionBinding
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment

open class PermissionDialogFragment(
    private val text: String,
    private val validText: String? = null,
    private val cancelText: String? = null,
    private val onClickText: (() -> Unit)? = null,
    private val onDismiss: (() -> Unit)? = null,
    private val onValid: (() -> Unit)? = null) : FullScreenDialogFragment() {

  private lateinit var binding: DialogPermissionBinding

  // Used by the system when it re-creates the fragment. The text and callbacks are not kept.
  constructor() : this("")

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = DialogPermissionBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A re-created dialog has lost its text and callbacks, so it is closed.
    if (savedInstanceState != null) {
      dismiss()
      return
    }
    binding.run {
      root.setOnClickListener { dismiss() }
      // Inside binding.run, text refers to the binding's view, so the constructor string needs the
      // this@ qualifier.
      text.setText(this@PermissionDialogFragment.text)
      validText?.let { okButton.text = it }
      cancelText?.let { cancelButton.text = it }
      onClickText?.run { text.setOnClickListener { this() } }
      onValid?.run {
        // The dialog is dismissed before onValid runs. Without onValid, the OK button gets no
        // listener here.
        okButton.setOnClickListener {
          dismiss()
          this()
        }
      }
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // This runs after the superclass has handled the dismissal, and a null callback is skipped.
    onDismiss?.invoke()
  }
}
