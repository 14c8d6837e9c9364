/*
 * Shows the first onboarding screen, with sign-up and sign-in buttons, a terms line and a privacy
 * link. onCreateView inflates the view binding, and onViewCreated relies on it to set the terms
 * text and attach the click listeners. Both buttons navigate through global NavGraphDirections
 * actions rather than actions local to this screen.
 */
package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FragmentChooseLoginSignupBinding
import com.ralteno.mapstr.utils.helpers.LinkUtils

class ChooseLoginSignUpFragment : Fragment() {
    /**
     * Set only in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentChooseLoginSignupBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChooseLoginSignupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

      // The terms line is built from two string resources joined by a single space.
      binding.onboardingChooseTerms.text = getString(R.string.by_signing_up_you_agree_to_our) +
          " " + getString(R.string.terms_of_service)

      binding.onboardingChooseSignupButton.setOnClickListener {
        // The same action is also exposed as
        // ChooseLoginSignUpFragmentDirections.actionGlobalSignUpFragment.
        findNavController().navigate(NavGraphDirections.actionGlobalSignUpFragment())
      }

      binding.onboardingChooseSigninButton.setOnClickListener {
        findNavController().navigate(NavGraphDirections.actionGlobalLoginFragment())
      }

      binding.privacyLabel.setOnClickListener {
        // LinkUtils receives the host activity cast to MainActivity, so this screen assumes it is
        // hosted by MainActivity.
        LinkUtils.open(activity as MainActivity, "https://app-site.example/privacy.html")
      }
    }
}
