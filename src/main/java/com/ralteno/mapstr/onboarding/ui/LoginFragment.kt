/*
 * Builds the log-in screen from its view binding and hands the root view to a LoginController. The
 * e-mail button reveals the credential form and the sign-up text navigates to the sign-up screen.
 * The controller is created only in onCreateView, so each later method checks that it is
 * initialized before using it. onResume and onSignupDismiss re-enable the log-in button, and
 * onDetach closes the controller's dialog.
 */
package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.ralteno.mapstr.controllers.login.LoginController
import com.ralteno.mapstr.databinding.FragmentLoginBinding

class LoginFragment : Fragment() {
    /**
     * Set in onCreateView; a call that comes before the view exists finds it uninitialized.
     */
    private lateinit var controller: LoginController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        val rootView = binding.root

        controller = LoginController(activity, rootView)

        // E-mail log-in opens the credential form; Google sign-in is not offered.
        binding.loginGoogleButton.visibility = View.GONE
        binding.loginEmailButton.setOnClickListener {
            binding.loginCredentialLayout.visibility = View.VISIBLE
            binding.loginCredentialEmail.requestFocus()
        }
        binding.loginSignupText.setOnClickListener {
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToSignUpFragment())
        }

        return rootView
    }

    fun finish() {
        findNavController().popBackStack()
    }

    /** The older onboarding activities' way out (moved from the first commit's controllers.login.LoginFragment). */
    fun closeOnboarding() {
        if (this::controller.isInitialized) {
            controller.softCloseOnboarding()
        } else {
            // With no controller, the static calls both close onboarding and start the main
            // activity; requireActivity throws if the fragment is detached.
            LoginController.softCloseOnboarding(activity)
            LoginController.startMainActivity(requireActivity())
        }
    }

    /**
     * The older onboarding activities' sign-up screen was closed (moved from the first commit's
     * LoginController.onSignupDismiss; its sign-up container and slide-out no longer exist).
     */
    fun onSignupDismiss(fragment: SignUpFragment) {
        // When activity is null the safe calls skip the removal, but the button is still
        // re-enabled.
        activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        if (this::controller.isInitialized) {
            controller.enableLoginButton()
        }
    }

    override fun onResume() {
        super.onResume()

        if (this::controller.isInitialized) {
            controller.enableLoginButton()
        }
    }

    override fun onDetach() {
        // Closed before super.onDetach.
        if (this::controller.isInitialized) {
            controller.finishDialog()
        }
        super.onDetach()
    }

    companion object {
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            // Starts with an empty Bundle, so arguments is never null.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
