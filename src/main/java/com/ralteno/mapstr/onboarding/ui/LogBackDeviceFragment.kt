package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.user.Account
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.databinding.FragmentLogBackDeviceBinding
import com.ralteno.mapstr.onboarding.data.LoginServices.ConnectingMethod
import com.ralteno.mapstr.onboarding.viewmodel.LogBackViewModel
import com.ralteno.mapstr.utils.helpers.Tools

/**
 * After the intro: the accounts already used on this device, to log back into one of them. An
 * e-mail account asks for its password (LogBackEmailFragment), a Facebook one signs in through
 * Facebook. The user can also log into another account or create one. A device with no account
 * goes straight on to the log-in / sign-up choice.
 */
class LogBackDeviceFragment : Fragment() {

    private var _binding: FragmentLogBackDeviceBinding? = null
    private val binding get() = _binding!!

    private val viewModel: LogBackViewModel by activityViewModels()

    private val adapter = LogBackAdapter(::onAccountClicked)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLogBackDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.logBackList.layoutManager = LinearLayoutManager(requireContext())
        binding.logBackList.adapter = adapter
        binding.logBackLogAnother.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalLoginFragment())
        }
        binding.logBackCreateNew.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalSignUpFragment())
        }

        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            if (accounts.isEmpty()) {
                // Nothing to log back into.
                if (findNavController().currentDestination?.id == R.id.logBackDeviceFragment) {
                    findNavController().navigate(NavGraphDirections.actionResetToChooseLoginSignUpFragment())
                }
            } else {
                adapter.submit(accounts)
            }
        }
        viewModel.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onAccountClicked(position: Int) {
        val account = viewModel.accounts.value?.getOrNull(position) ?: return
        when (account.connectingMethod) {
            ConnectingMethod.NORMAL -> findNavController().navigate(
                LogBackDeviceFragmentDirections.actionLogBackDeviceFragmentToLogBackEmailFragment(position))
            ConnectingMethod.FACEBOOK -> AccountManager.signUpOnFacebook(requireActivity(), object : Callback<Account>() {
                override fun success(result: Account) {
                    val activity = activity ?: return
                    if (result.newUser) OnBoardingNavigation.openNewAccount(activity, findNavController())
                    else OnBoardingNavigation.openApp(activity, findNavController())
                }

                override fun failure(error: Throwable?) {
                    context?.let { Tools.toast(it, error?.localizedMessage ?: getString(R.string.an_error_occurred_please_try_again_later)) }
                }
            })
            // No Google sign-in here: the log-in screen takes the account's e-mail and password.
            ConnectingMethod.GOOGLE -> findNavController().navigate(NavGraphDirections.actionGlobalLoginFragment())
        }
    }
}
