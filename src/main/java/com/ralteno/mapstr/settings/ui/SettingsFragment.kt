/*
 * Settings home screen. Most rows navigate through the generated SettingsFragmentDirections; the
 * rest open dialogs, another activity, a mail app or the FAQ. The activity-scoped UserViewModel
 * feeds the member banners, the map-type and notification summaries and the public-account switch,
 * and server results write back into its profile LiveData. Export and the public flag call the
 * server on an IO thread and report back on the main thread. Account deletion goes through
 * AccountManager with a callback.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.generics.WebActivity
import com.ralteno.mapstr.controllers.help.FAQFragment
import com.ralteno.mapstr.controllers.imports.ImportFragment
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.controllers.imports.ImportDialogFragment
import com.ralteno.mapstr.databinding.FragmentSettingsBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.helpers.ParseServices
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The settings home: one row per settings screen, plus the account rows (add an account, log out).
 */
class SettingsFragment : Fragment() {

  private lateinit var binding: FragmentSettingsBinding
  /** Scoped to the activity, like the settings screens it opens. */
  private val userViewModel: UserViewModel by lazy {
    // Lazy because requireActivity only works once the fragment is attached; the first use is in
    // onViewCreated.
    ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentSettingsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A member sees the member banner, anyone else the offer to become one.
    userViewModel.isPremium.observe(viewLifecycleOwner) { premium: Boolean ->
      binding.memberBanner.visibility = if (premium) View.VISIBLE else View.GONE
      binding.becomeMemberBanner.visibility = if (premium) View.GONE else View.VISIBLE
    }

    binding.fragmentSettingsToolbarBackButton.setOnClickListener {
      findNavController().popBackStack()
    }

    // Local extension: the directions lambda runs at click time, so arguments such as the legal
    // texts' getString calls are read only when a row is tapped.
    fun View.opens(directions: () -> NavDirections) =
        setOnClickListener { findNavController().navigate(directions()) }

    // Brings the Directions companion into scope, so the action functions can be called
    // unqualified.
    with(SettingsFragmentDirections) {
      binding.memberBanner.opens { actionSettingsFragmentToMemberFragment() }
      binding.becomeMemberBanner.opens { actionSettingsFragmentToSubscriptionFragment() }
      binding.fragmentSettingsMapType.opens { actionSettingsFragmentToMapSettingsFragment() }
      binding.fragmentSettingsMapPin.opens { actionSettingsFragmentToPinSettingsFragment() }
      binding.fragmentSettingsThirdItinerary.opens {
        actionSettingsFragmentToNavProviderSettingsFragment()
      }
      binding.fragmentSettingsNotificationMail.opens {
        actionSettingsFragmentToEmailsSettingsFragment()
      }
      binding.fragmentSettingsNotificationMobile.opens {
        actionSettingsFragmentToNotificationsSettingsFragment()
      }
      binding.fragmentSettingsConfidentialityCollab.opens {
        actionSettingsFragmentToCollaborationSettingsFragment()
      }
      binding.fragmentSettingsLegalNotice.opens {
        // Each legal row passes a title and the text of an HTML string resource to the same
        // destination.
        actionSettingsFragmentToLegalOrTermsFragment(
            getString(R.string.legal_notice), getString(R.string.legal_notice_html))
      }
      binding.fragmentSettingsLegalTos.opens {
        actionSettingsFragmentToLegalOrTermsFragment(
            getString(R.string.terms_of_service), getString(R.string.term_of_use_html))
      }
      // Shown in the child fragment manager, so the dialog belongs to this fragment rather than
      // the activity.
      binding.fragmentSettingsDataImport.setOnClickListener { ImportDialogFragment().show(childFragmentManager, null) }
      binding.fragmentSettingsAccountAdd.opens { actionAddAccount() }
    }

    // The host must be MainActivity, or the cast fails.
    binding.fragmentSettingsAccountDisconnect.setOnClickListener {
      (requireActivity() as MainActivity).disconnectCurrentUser()
    }

    // What each screen has set, next to its row.
    userViewModel.mapViewType.observe(viewLifecycleOwner) { mapType ->
      binding.fragmentSettingsMapTypeCurrent.setText(
          if (mapType == Preferences.MapType.Satellite) R.string.map_type_satellite else R.string.map_type_standard)
    }
    // Read once, not observed; for example, a pin size of 0.75 gives 75 after multiplying by 100
    // and rounding.
    binding.fragmentSettingsMapPinCurrent.text =
        getString(R.string.pin_size_x_percent, Math.round(CurrentUser.getPinSize() * 100).toInt())
    userViewModel.emailNotificationEnabled.observe(viewLifecycleOwner) { enabled ->
      binding.fragmentSettingsNotificationMailCurrent.setText(if (enabled) R.string.Activated else R.string.Deactivated)
    }
    userViewModel.notificationEnabled.observe(viewLifecycleOwner) { enabled ->
      binding.fragmentSettingsNotificationMobileCurrent.setText(if (enabled) R.string.Activated else R.string.Deactivated)
    }

    // Public account: the profile's flag; a change asks the server (askForPublicAccount).
    val publicSwitch = binding.fragmentSettingsConfidentialityPublicSwitch
    // The listener is removed while the switch is set from the profile, so syncing doesn't call
    // setPublicAccount and send a request back to the server. A null profile shows the switch off.
    userViewModel.profile.observe(viewLifecycleOwner) { profile ->
      publicSwitch.setOnCheckedChangeListener(null)
      publicSwitch.isChecked = profile?.isPublic == true
      publicSwitch.setOnCheckedChangeListener { _, checked -> setPublicAccount(checked) }
    }
    // Tapping the row toggles the switch, which goes through the same listener.
    binding.fragmentSettingsConfidentialityPublic.setOnClickListener { publicSwitch.toggle() }

    binding.fragmentSettingsDataExport.setOnClickListener { exportMap() }
    binding.fragmentSettingsDataDelete.setOnClickListener {
      // deleteAccount is handed to the dialog as its callback.
      DeleteAccountDialogFragment { deleteAccount() }.show(parentFragmentManager, "delete_account")
    }

    binding.fragmentSettingsLegalPrivacy.setOnClickListener {
      // Opens the privacy policy URL string in the app's WebActivity.
      startActivity(Intent(requireContext(), WebActivity::class.java)
          .putExtra(WebActivity.ARG_WEBSITE_URL, getString(R.string.privacy_policy_url)))
    }
    binding.fragmentSettingsHelpFaq.setOnClickListener {
      // The FAQ is added through AppNavigationManager rather than the navigation graph.
      AppNavigationManager.addFragment(requireActivity(), FAQFragment(), true)
    }
    binding.fragmentSettingsHelpContactEmail.text = getString(R.string.contact_email)
    binding.fragmentSettingsHelpContact.setOnClickListener {
      // ACTION_SENDTO with a mailto URI, so only apps that handle mailto are offered; the chooser
      // uses the address as its title.
      val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)))
          .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hey_mapstr))
      startActivity(Intent.createChooser(email, getString(R.string.contact_email)))
    }
  }

  /**
   * Sends the new flag. On success the returned profile goes into userViewModel.profile, whose
   * observer re-syncs the switch. On error the revert runs with the listener detached, so it
   * starts no second request. The toast checks context because the fragment may be detached by the
   * time the call ends.
   */
  private fun setPublicAccount(isPublic: Boolean) {
    val publicSwitch = binding.fragmentSettingsConfidentialityPublicSwitch
    UserServices.setPublicAccount(isPublic, false)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = { userViewModel.profile.value = it },
            onError = {
              // The switch goes back to what the server holds.
              publicSwitch.setOnCheckedChangeListener(null)
              publicSwitch.isChecked = !isPublic
              publicSwitch.setOnCheckedChangeListener { _, checked -> setPublicAccount(checked) }
              context?.let { c -> Toast.makeText(c, R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show() }
            })
  }

  /** Cloud "exportMap" mails the user's places as a CSV file to their address, once confirmed. */
  private fun exportMap() {
    // Without an e-mail on the account there is nowhere to send the file, so it stops with a
    // toast.
    val email = CurrentUser.parseUser()?.email
    if (email.isNullOrEmpty()) {
      Toast.makeText(requireContext(),
          R.string.you_must_add_a_valid_email_address_to_your_profile_to_export_your_data, Toast.LENGTH_SHORT).show()
      return
    }
    // The address is wrapped in HTML line breaks and bold and inserted into the message, which
    // FROM_HTML_MODE_LEGACY renders. The server call starts only when OK is pressed.
    AlertDialog.Builder(requireContext())
        .setTitle(R.string.export_my_data)
        .setMessage(HtmlCompat.fromHtml(
            getString(R.string.an_email_will_be_sent_to_x_with_your_map_as_a_csv_file, "<br/><b>$email</b><br/>"),
            HtmlCompat.FROM_HTML_MODE_LEGACY))
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ ->
          ParseServices.callFunction<Boolean>("exportMap", emptyMap<String, Any>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeBy(
                  onSuccess = { sent ->
                    context?.let {
                      // A sent value of false shows the same error text as a failed call.
                      Toast.makeText(it, if (sent) R.string.the_email_containing_your_data_has_been_sent
                          else R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show()
                    }
                  },
                  onError = {
                    context?.let { Toast.makeText(it, R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show() }
                  })
        }
        .show()
  }

  /** Deletes the account on the server (cloud "deleteUserAndData"), then leaves it on this device. */
  private fun deleteAccount() {
    // The activity is captured up front so the callback doesn't need requireActivity, which throws
    // once the fragment is detached.
    val activity = requireActivity() as MainActivity
    // With no signed-in user nothing happens.
    val userId = CurrentUser.parseUser()?.objectId ?: return
    AccountManager.deleteUserAndData(userId, object : Callback<Any>() {
      override fun success(result: Any) {
        // Only after the server reports success does this device drop the user, through
        // disconnectCurrentUser.
        activity.disconnectCurrentUser()
      }

      override fun failure(error: Throwable) {
        // The user stays signed in, and the toast is the only feedback.
        Toast.makeText(activity, R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show()
      }
    })
  }
}
