/*
 * Shows a subscription screen with three plan buttons whose clicks send an index from 0 to 2 to
 * SubscriptionViewModel. The view model's selectedButton LiveData then decides which overlay card
 * gets the primary color and which stay transparent. The low and high price LiveData fill the
 * first two buttons' price labels once initPrices, called at the end of onViewCreated, loads them.
 * The validate button starts a payment through the view model. Its callback hops to the UI thread,
 * refreshes the premium status in the activity-scoped UserViewModel and pops back to the previous
 * screen.
 */
package com.ralteno.mapstr.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FragmentSubscriptionBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel

class SubscriptionFragment : Fragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so selection and prices last as
     * long as the fragment and not the activity; it is created lazily on first use in
     * onViewCreated.
     */
    private val viewModel: SubscriptionViewModel by lazy {
        ViewModelProvider(this)[SubscriptionViewModel::class.java]
    }
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSubscriptionBinding
    /**
     * Both overlay colors are resolved in onViewCreated because requireContext needs an attached
     * fragment; they stay 0 until then.
     */
    private var overlayDisabledColor: Int = 0
    private var overlayEnabledColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overlayDisabledColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        overlayEnabledColor = ContextCompat.getColor(requireContext(), R.color.map_primary)
        // Quantity 1 selects the singular form of each plural resource: month for the first
        // button, year for the second and third.
        binding.subscriptionPaymentButtonOneYear.text = resources.getQuantityString(R.plurals.month, 1)
        binding.subscriptionPaymentButtonTwoYear.text =resources.getQuantityString(R.plurals.year, 1)
        binding.subscriptionPaymentButtonThreeYear.text = resources.getQuantityString(R.plurals.year, 1)

        // These indexes must match the 0, 1 and 2 branches of the selectedButton observer below.
        binding.subscriptionPaymentButtonOne.setOnClickListener { viewModel.setSelectedButton(0) }
        binding.subscriptionPaymentButtonTwo.setOnClickListener { viewModel.setSelectedButton(1) }
        binding.subscriptionPaymentButtonThree.setOnClickListener { viewModel.setSelectedButton(2) }

        binding.subscriptionPaymentValidate.setOnClickListener {
            viewModel.onClickPayment(requireActivity()) {
                // Switch to the UI thread before touching navigation
                activity?.runOnUiThread {
                    // Refresh the user's premium status
                    requireActivity().let {
                        // The activity is the owner here, so the refresh reaches the UserViewModel
                        // instance that other fragments of this activity share, not a
                        // fragment-private copy.
                        ViewModelProvider(it)[UserViewModel::class.java].refreshPremiumStatus()
                    }
                    findNavController().popBackStack()
                }
            }
        }

        binding.subscriptionTermOfUse.setOnClickListener { termOfUse() }

        // Only buttons one and two receive prices; a null emission is skipped, so the previous
        // label text stays.
        viewModel.getLowPrice().observe(viewLifecycleOwner) { lowPrice ->
            lowPrice?.let {
                binding.subscriptionPaymentButtonOnePrice.text = it
            }
        }
        viewModel.getHighPrice().observe(viewLifecycleOwner) { highPrice ->
            highPrice?.let {
                binding.subscriptionPaymentButtonTwoPrice.text = it
            }
        }

        viewModel.selectedButton.observe(viewLifecycleOwner) { selectedButton ->
            val isNone = selectedButton == null || selectedButton == 0
            // A null or 0 value highlights the first card, so the first plan appears selected
            // before any click; any value other than null, 0, 1 or 2 matches no branch and leaves
            // the colors unchanged.
            when {
                isNone -> {
                    binding.subscriptionPaymentButtonOneOverlay.setCardBackgroundColor(
                        overlayEnabledColor
                    )
                    binding.subscriptionPaymentButtonTwoOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                    binding.subscriptionPaymentButtonThreeOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                }
                selectedButton == 1 -> {
                    binding.subscriptionPaymentButtonOneOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                    binding.subscriptionPaymentButtonTwoOverlay.setCardBackgroundColor(
                        overlayEnabledColor
                    )
                    binding.subscriptionPaymentButtonThreeOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                }
                selectedButton == 2 -> {
                    binding.subscriptionPaymentButtonOneOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                    binding.subscriptionPaymentButtonTwoOverlay.setCardBackgroundColor(
                        overlayDisabledColor
                    )
                    binding.subscriptionPaymentButtonThreeOverlay.setCardBackgroundColor(
                        overlayEnabledColor
                    )
                }
            }
        }
        // Price loading takes the activity, as onClickPayment does, and its results arrive through
        // the price LiveData observed above.
        viewModel.initPrices(requireActivity())
    }

    private fun termOfUse() {
        val htmlRes = getString(R.string.term_of_use_html)
        val htmlText = getString(R.string.term_of_use)
        // The text string goes first and the HTML string second, the order the generated action
        // expects.
        findNavController()
            .navigate(SubscriptionFragmentDirections
                .actionSubscriptionFragmentToLegalOrTermsFragment(htmlText, htmlRes))
    }
}
