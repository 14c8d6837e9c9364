package com.ralteno.mapstr.store.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.NavGraphDirections
import com.parse.ParseUser
import com.ralteno.mapstr.core.sharing.SharableObject
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.FragmentStoreReferralBinding
import com.ralteno.mapstr.relation.ui.BookSuggestionAdapter
import com.ralteno.mapstr.store.viewmodel.StoreReferralViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Referral (Explore's and the profile's gift button, the referral link): the user's referral code
 * to share, the contacts to invite (read once the user allowed it), and the free maps the
 * referral credits earn.
 */
@AndroidEntryPoint(Fragment::class)
class StoreReferralFragment : Hilt_StoreReferralFragment() {

    private lateinit var binding: FragmentStoreReferralBinding
    private val viewModel: StoreReferralViewModel by viewModels()

    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) loadContacts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStoreReferralBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.referralCodeLabel.text = CurrentUser.getReferralCode()
        binding.shareButton.setOnClickListener {
            val activity = requireActivity()
            // The profile's link, with the code in the text and in the link's data (the invited
            // user's alias screen is prefilled with it).
            Schedulers.io().scheduleDirect {
                Share.getShareProfile(activity, null, SharableObject.ShareFeature.SHARE_PROFILE).withReferralCode(CurrentUser.getReferralCode()).share()
            }
        }

        // The free maps: one per referral credit, as the server counts them (a registered code
        // credits the user on the server only).
        showCredits()
        CurrentUser.parseUser()?.fetchInBackground<ParseUser> { _, _ -> if (view != null) showCredits() }
        val openGifts = View.OnClickListener { findNavController().navigate(NavGraphDirections.actionGlobalStoreReferralGiftFragment()) }
        binding.giftButton.setOnClickListener(openGifts)
        binding.giftLayout.setOnClickListener(openGifts)
        binding.toolbarGiftButton.setOnClickListener(openGifts)

        binding.friendList.layoutManager = LinearLayoutManager(requireContext())
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.loading.isVisible = it }
        viewModel.contactSuggestions.observe(viewLifecycleOwner) { contacts ->
            binding.listTitle.isVisible = contacts.isNotEmpty()
            binding.friendList.adapter = BookSuggestionAdapter(requireActivity(), contacts)
        }
        binding.listTitle.isVisible = false
        binding.contactPermissionButton.setOnClickListener { contactsPermission.launch(Manifest.permission.READ_CONTACTS) }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        }
    }

    private fun showCredits() {
        val credits = CurrentUser.getReferralCredit()
        binding.giftLabel.text = credits.toString()
        binding.giftLabelLayout.isVisible = credits > 0
    }

    private fun loadContacts() {
        binding.contactPermissionButton.isVisible = false
        viewModel.init()
    }
}
