/*
 * Reads a list position from its arguments, observes the shared LogBackViewModel's account list
 * and shows the account at that position. The log-in and reset buttons only act once an account
 * has been shown. Sign-in goes through AccountManager.login and, on success, to
 * OnBoardingNavigation.openApp. Callbacks that arrive after the view is gone are dropped by
 * checking activity, context or _binding.
 */
package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.user.Account
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.databinding.FragmentLogBackEmailBinding
import com.ralteno.mapstr.onboarding.model.ExistingAccount
import com.ralteno.mapstr.onboarding.viewmodel.LogBackViewModel
import com.ralteno.mapstr.utils.helpers.Tools

/**
 * Logs back into an e-mail account of this device (the one at the "position" argument of the
 * log-back list): the account is shown, only its password is asked.
 */
class LogBackEmailFragment : Fragment() {

    private var _binding: FragmentLogBackEmailBinding? = null
    private val binding get() = _binding!!

    private val viewModel: LogBackViewModel by activityViewModels()

    /**
     * Set by show. It stays null until the list holds the position, and until then logIn and
     * resetPassword return without doing anything.
     */
    private var account: ExistingAccount? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLogBackEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position indexes the view model's list as LogBackDeviceFragment saw it. If a
        // reloaded list is shorter, getOrNull leaves the screen empty.
        val position = LogBackEmailFragmentArgs.fromBundle(requireArguments()).position

        // The list is loaded again when the activity was recreated meanwhile.
        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            accounts.getOrNull(position)?.let { show(it) }
        }
        viewModel.load()

        binding.loginBackEmailButton.setOnClickListener { logIn() }
        binding.loginBackEmailPasswordForgotten.setOnClickListener { resetPassword() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun show(existingAccount: ExistingAccount) {
        account = existingAccount
        binding.logBackEmailName.text = existingAccount.profile.mapName
        binding.logBackEmailInfo.text = existingAccount.email
        LogBackAdapter.loadPicture(binding.logBackEmailPicture, existingAccount.profile.pictureUrl)
        binding.logBackEmailPassword.requestFocus()
    }

    private fun logIn() {
        val email = account?.email ?: return
        val password = binding.logBackEmailPassword.text.toString()
        if (password.isEmpty()) {
            shake()
            return
        }
        // The button is made unclickable so that a second tap sends no second login. Only failure
        // makes it clickable again, because success leaves the screen.
        binding.loginBackEmailButton.isClickable = false
        AccountManager.login(email, password, object : Callback<Account>() {
            override fun success(result: Account) {
                // The callback can come after the fragment is detached. activity is null then, and
                // nothing is navigated.
                val activity = activity ?: return
                Tools.closeKeyboard(activity, _binding?.logBackEmailPassword)
                OnBoardingNavigation.openApp(activity, findNavController())
            }

            override fun failure(error: Throwable?) {
                // Nothing is shown once the view is gone. A failure with no message shakes the box
                // but shows no toast.
                val binding = _binding ?: return
                binding.loginBackEmailButton.isClickable = true
                shake()
                // Only the message text is searched for 403. Any other message is shown as the
                // error's localized text.
                val message = error?.message ?: return
                // Same reading of the server's answer as the log-in screen.
                Tools.toast(requireContext(),
                    if (message.contains("403")) getString(R.string.this_email_is_linked_to_a_facebook_account_please_use_facebook_login_to_sign_in_to_your_account)
                    else error.localizedMessage)
            }
        })
    }

    private fun resetPassword() {
        val email = account?.email ?: return
        // The reply can come after the view is destroyed, so the callback checks context or
        // _binding itself. Success needs only a context for its toast.
        ParseUser.requestPasswordResetInBackground(email) { e ->
            if (e == null && context != null) {
                Tools.toast(requireContext(), getString(R.string.please_check_your_emails_to_reset_your_password))
            } else if (e != null && _binding != null) {
                shake()
                Tools.toast(requireContext(), e.localizedMessage)
            }
        }
    }

    private fun shake() {
        // Reads binding, so it must only run while the view exists. Every caller either checks
        // _binding or runs from a click on the view.
        binding.logBackEmailBox.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
    }
}
