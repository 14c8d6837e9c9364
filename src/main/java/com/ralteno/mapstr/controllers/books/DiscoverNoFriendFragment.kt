/*
 * Shows an empty-result screen when no friends were matched, logs that it was shown, and offers
 * two buttons. The view binding is inflated in onCreateView and filled in onViewCreated. Both
 * buttons log a tap event, tell MainActivity the user is connected, and navigate to the user's own
 * map. Only the share button first opens profile sharing.
 */
package com.ralteno.mapstr.controllers.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.databinding.FragmentDiscoverFriendsBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment

class DiscoverNoFriendFragment : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentDiscoverFriendsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiscoverFriendsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent every time the view is created, not once per fragment instance.
        Analytics.send(
            Event(
                Event.Type.ContactResultShown,
                "from", "onboarding",
                "content", "empty",
            ),
        )

        with(binding) {
            discoverFriendsHeadPic.text = "\uD83D\uDE0F" // Smirk emoji.
            discoverFriendsTitle.text = requireContext().getString(R.string.it_seems_youre_ahead_of_your_time)
            discoverFriendsSubtitle.text = requireContext().getString(R.string.we_haven_t_matched_new_friends_for_now_let_share_your_mapstr_profile_to_get_new_ones)
            discoverFriendsButtonText.text = requireContext().getString(R.string.share_your_profile)
            discoverFriendSkip.text = requireContext().getString(R.string.maybe_later)

            // Both listeners cast the host activity to MainActivity, so hosting this fragment in
            // any other activity throws ClassCastException on tap. In both, onUserConnected runs
            // before navigation.
            discoverFriendSkip.setOnClickListener {
                Analytics.send(Event(Event.Type.ContactEmptyTapped, "action", "later", "content", "ask_to_share"))
                (requireActivity() as MainActivity).onUserConnected()
                findNavController().navigate(UserMapScreenFragment.goToMyMapAction())
            }

            discoverFriendsButton.setOnClickListener {
                Analytics.send(Event(Event.Type.ContactEmptyTapped, "action", "share_profile", "content", "ask_to_share"))
                // Only this button shares. After that it follows the same connect-and-navigate
                // steps as the skip button.
                Share.myProfile(requireActivity())
                (requireActivity() as MainActivity).onUserConnected()
                findNavController().navigate(UserMapScreenFragment.goToMyMapAction())
            }
        }
    }
}
