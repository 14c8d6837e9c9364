package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.imports.ImportDialogFragment
import com.ralteno.mapstr.databinding.FragmentSettingsBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel

/**
 * The settings home: one row per settings screen, plus the account rows (add an account, log out).
 */
class SettingsFragment : Fragment() {

  private lateinit var binding: FragmentSettingsBinding
  /** Scoped to the activity, like the settings screens it opens. */
  private val userViewModel: UserViewModel by lazy {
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

    fun View.opens(directions: () -> NavDirections) =
        setOnClickListener { findNavController().navigate(directions()) }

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
        actionSettingsFragmentToLegalOrTermsFragment(
            getString(R.string.legal_notice), getString(R.string.legal_notice_html))
      }
      binding.fragmentSettingsLegalTos.opens {
        actionSettingsFragmentToLegalOrTermsFragment(
            getString(R.string.terms_of_service), getString(R.string.term_of_use_html))
      }
      binding.fragmentSettingsDataImport.setOnClickListener { ImportDialogFragment().show(childFragmentManager, null) }
      binding.fragmentSettingsAccountAdd.opens { actionAddAccount() }
    }

    binding.fragmentSettingsAccountDisconnect.setOnClickListener {
      (requireActivity() as MainActivity).disconnectCurrentUser()
    }
  }
}
