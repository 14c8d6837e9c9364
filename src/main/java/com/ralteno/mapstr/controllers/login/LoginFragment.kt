package com.ralteno.mapstr.controllers.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.helpers.Tools

/**
 * The controller is created only in onCreateView, so any callback that can run without a view must
 * check isInitialized first.
 */
class LoginFragment : Fragment() {
    private lateinit var controller: LoginController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)

        controller = LoginController(activity, rootView)

        return rootView
    }

    fun finish() {
        Tools.removeFragment(activity, this)
    }

    override fun onResume() {
        super.onResume()

        if (this::controller.isInitialized) {
            controller.enableLoginButton()
        }
    }

    override fun onDetach() {
        if (this::controller.isInitialized) {
            controller.finishDialog()
        }
        super.onDetach()
    }

    /**
     * Requires onCreateView to have run, because these calls reach the lateinit controller
     * unguarded.
     */
    fun onSignupDismiss(fragment: SignupFragment) {
        controller.onSignupDismiss(fragment)
    }

    fun onSignupSuccess(fragment: SignupFragment) {
        controller.onSignupSuccess(fragment)
    }

    fun closeOnboarding() {
        if (this::controller.isInitialized) {
            controller.softCloseOnboarding()
        } else {
            // Without a controller, the static helpers close onboarding and open the main activity
            // directly from the host activity.
            LoginController.softCloseOnboarding(activity as Context?)
            LoginController.startMainActivity(activity!!)
        }
    }

    companion object {
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
