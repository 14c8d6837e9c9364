/*
 * Shows the signed-in profile and routes its buttons to other screens. The profile comes from the
 * activity-wide UserViewModel. The follower and following counts come from FriendsManager, which
 * refreshes them each time its friends are published. Every view access goes through binding,
 * which is valid only while the view exists.
 */
package com.ralteno.mapstr.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.followees
import com.ralteno.mapstr.data.followers
import com.ralteno.mapstr.databinding.FragmentProfileBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Profile tab: the signed-in user's picture, name, alias and counts, with the way to edit the
 * profile, see the relations, the settings and the user's own map.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {
    /**
     * This is scoped to the activity, so it is the same UserViewModel instance that the activity's
     * other fragments share.
     */
    private val userViewModel: UserViewModel by activityViewModels()

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView; callbacks are tied to
     * viewLifecycleOwner so they never fire then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editButton.setOnClickListener { navigate(ProfileFragmentDirections.actionGlobalEditProfileFragment()) }
        binding.followersButton.setOnClickListener { navigate(ProfileFragmentDirections.actionGlobalRelationshipFragment()) }
        // Same destination as the followers button, but it opens on the following list.
        binding.followingButton.setOnClickListener { navigate(ProfileFragmentDirections.actionGlobalRelationshipFragment(showFollowingFirst = true)) }
        binding.toolbarSettingsButton.setOnClickListener { navigate(ProfileFragmentDirections.actionGlobalSettingsFragment()) }
        binding.toolbarGiftButton.setOnClickListener { navigate(ProfileFragmentDirections.actionGlobalStoreReferralFragment()) }
        binding.multiAccountSelector.setOnClickListener { navigate(ProfileFragmentDirections.actionAddAccount()) }
        // Tapping the places count opens the user's own map.
        binding.placesCount.setOnClickListener { navigate(UserMapScreenFragment.goToMyMapAction()) }
        binding.shareButton.setOnClickListener { Share.myProfile(requireActivity(), null, "profile") }

        // Observing with viewLifecycleOwner stops the updates when the view is destroyed, before
        // binding becomes null.
        userViewModel.profile.observe(viewLifecycleOwner) { showProfile(it) }

        // Every relations load publishes the friends again; the counts are read from the relations then.
        FriendsManager.friends.observe(viewLifecycleOwner) {
            // The counts are read from FriendsManager.relations and not from the emitted value.
            binding.followersCount.text = FriendsManager.relations.followers.size.toString()
            binding.followingCount.text = FriendsManager.relations.followees.size.toString()
        }
        // This may start a load; its result arrives through the friends observer above.
        FriendsManager.loadFriendsIfNeeded()
    }

    private fun showProfile(profile: MapUserProfile) {
        binding.fullName.text = profile.name
        binding.alias.text = profile.captionAlias
        binding.description.text = profile.description
        binding.website.text = profile.website
        binding.placesCount.text = profile.placesCount.toString()
        binding.profilePicture.setUserImageFromURL(profile.pictureUrl)
    }

    private fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment holds none while it waits without a view.
        _binding = null
    }
}
