/*
 * Shows a full-screen confirmation that lets the delete button act only after the user types their
 * alias exactly. onViewCreated loads the current profile on an IO thread and, back on the main
 * thread, stores the alias and fills in the subtitle. A coroutine that runs while the fragment is
 * resumed watches the text field and toggles the button. onDestroy disposes the profile
 * subscription.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.DialogDeleteAccountBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment
import com.ralteno.mapstr.utils.extensions.textChanges

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.collect

/**
 * The delete button runs onConfirm after closing the dialog, and this fragment performs no
 * deletion itself.
 */
class DeleteAccountDialogFragment(private val onConfirm: () -> Unit) : FullScreenDialogFragment() {

  private lateinit var binding: DialogDeleteAccountBinding
  /**
   * This value is compared against the typed text and keeps its initial value until a profile with
   * a non-null alias arrives.
   */
  private var userAlias: String = "default_value"
  private val compositeDisposable = CompositeDisposable()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DialogDeleteAccountBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    compositeDisposable.add(CurrentUser.getUserProfileFromSingle()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = {
          MapLog.log("Error: ${it.localizedMessage}")
          MapLog.exception(Throwable("No profile to delete"))
          dismiss()
        },
        onSuccess = { profile ->
          if (context != null && !isDetached) {
            userAlias = profile.alias ?: userAlias
            binding.subtitle.text = getString(
              R.string.to_confirm_please_type_x_and_press_x,
              profile.alias,
              "\"${getString(R.string.delete_my_account)}\""
            )
          }
        }
      ))

    binding.root.setOnClickListener {
      dismiss()
    }
    binding.cancelButton.setOnClickListener {
      dismiss()
    }
    // dismiss runs before onConfirm, so the dialog is already closing when the callback starts.
    binding.deleteButton.setOnClickListener {
      dismiss()
      onConfirm.invoke()
    }
    // This line must come after setOnClickListener, which makes a view clickable. If it were set
    // earlier, the button would start out active.
    binding.deleteButton.isClickable = false

    // Deletion is only enabled once the typed text matches the user's alias
    lifecycleScope.launchWhenResumed {
      binding.usernameInput.textChanges()
        .collect {
          // The comparison is exact and case-sensitive: with the alias "Ana", typing "ana" keeps
          // the button disabled and grey.
          if (it.toString() == userAlias) {
            binding.deleteButton.isClickable = true
            binding.deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.base_text_color))
          } else {
            binding.deleteButton.isClickable = false
            binding.deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey))
          }
        }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposing stops a profile load that is still running, so its callbacks never reach a
    // destroyed fragment.
    compositeDisposable.dispose()
  }
}
