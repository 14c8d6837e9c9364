package com.ralteno.mapstr.relation.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.search.SearchFriendsFragment
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.followees
import com.ralteno.mapstr.data.invited
import com.ralteno.mapstr.databinding.FragmentAddFriendBinding
import com.ralteno.mapstr.relation.viewmodel.AddFriendViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Add friends: the profiles the server suggests, the phone contacts to invite (the book is sent
 * to the server only once the user agreed), and the ways to find or invite more people.
 */
@AndroidEntryPoint(Fragment::class)
class AddFriendFragment : Hilt_AddFriendFragment() {

    private lateinit var binding: FragmentAddFriendBinding
    private val viewModel: AddFriendViewModel by viewModels()

    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) findNavController().navigate(AddFriendFragmentDirections.actionAddFriendFragmentToPhoneSuggestionFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddFriendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.inviteButton.setOnClickListener { Share.myProfile(requireActivity(), null, "add_friends") }
        binding.contactButton.setOnClickListener { contactsPermission.launch(Manifest.permission.READ_CONTACTS) }
        binding.fbInviteButton.setOnClickListener {
            findNavController().navigate(AddFriendFragmentDirections.actionAddFriendFragmentToFacebookSuggestionFragment())
        }
        binding.searchButton.setOnClickListener {
            // The search's rows read each cached profile's tag: the friends (who follow each other with
            // the user; followees too, so they are tagged last and listed once), then the profiles the
            // user follows or asked to follow.
            val relations = FriendsManager.getRelations()
            val followed = relations.followees.onEach { it.tag = MapUserProfile.RelationshipTag.FOLLOWEE } +
                relations.invited.onEach { it.tag = MapUserProfile.RelationshipTag.PENDING_OUTGOING }
            val friends = FriendsManager.getFriends().value.orEmpty().onEach { it.tag = MapUserProfile.RelationshipTag.FRIEND }
            AppNavigationManager.addFragment(requireActivity(), SearchFriendsFragment.newInstance((friends + followed).distinct()), true)
        }

        binding.suggestionList.layoutManager = LinearLayoutManager(requireContext())
        binding.bookList.layoutManager = LinearLayoutManager(requireContext())
        binding.suggestionLayout.isVisible = false
        binding.bookLayout.isVisible = false
        viewModel.suggestions.observe(viewLifecycleOwner) {
            binding.suggestionLayout.isVisible = it.isNotEmpty()
            binding.suggestionList.adapter = VerticalProfileAdapter(this, it, "add_friend")
        }
        viewModel.bookSuggestion.observe(viewLifecycleOwner) {
            binding.bookLayout.isVisible = it.isNotEmpty()
            binding.bookList.adapter = BookSuggestionAdapter(requireActivity(), it)
        }
        viewModel.init(Preferences(requireContext()).hasAgreedToContactUpload() == true)
        // The user search (search button) starts from the friends loaded here.
        FriendsManager.loadFriendsIfNeeded()
    }
}
