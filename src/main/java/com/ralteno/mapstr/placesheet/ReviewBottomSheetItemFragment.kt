/*
 * Shows one friend's review of a place inside the place sheet. It displays the friend's picture,
 * name and place and follower counts, then the review's tags, then either the review text with a
 * translate control or a placeholder inviting the user to ask for a review. newInstance gives the
 * fragment its parent sheet and its review before it is shown, and onViewCreated reads both. The
 * profile's buttons either open a chat with the friend or dismiss the parent's comment dialog and
 * open the friend's map.
 */
package com.ralteno.mapstr.placesheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.places.PodiumCommentWrapper
import com.ralteno.mapstr.data.services.LocalizationServices
import com.ralteno.mapstr.databinding.BottomSheetReviewItemBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.helpers.LocalizationUtils
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.ralteno.mapstr.utils.helpers.Tools

class ReviewBottomSheetItemFragment : Fragment() {

    /**
     * Set only by newInstance; used when the view button is clicked, to dismiss the parent's
     * comment dialog.
     */
    private lateinit var parent: PlaceSheetFragment
    /**
     * Set only by newInstance, not through fragment arguments; when it is null onViewCreated binds
     * nothing.
     */
    private var review: PodiumCommentWrapper? = null

    private lateinit var binding: BottomSheetReviewItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetReviewItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no review, the layout stays exactly as inflated.
        val review = this.review ?: return
        val profile = review.friend?.mapUserProfile
        // Without a friend profile, no picture, name or counts are shown and the chat, placeholder
        // and view buttons get no click listeners.
        if (profile != null) {
            bindProfile(profile)
        }

        // Clearing first keeps tags from piling up if the view is bound again.
        binding.bottomSheetReviewTagsList.removeAllViews()
        Tools.addTagTextViews(activity, binding.bottomSheetReviewTagsList, review.tags)
        // Null, empty and whitespace-only comments all count as no review, so a comment of "  "
        // shows the placeholder.
        if (review.comment.isNullOrBlank()) {
            binding.bottomSheetReviewPlaceholder.visibility = View.VISIBLE

            binding.bottomSheetReviewComments.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.map_text_sub_title)
            )
            // When review.friend is null, the name in these texts is left empty.
            binding.bottomSheetReviewComments.text =
                getString(R.string.x_didnt_add_a_review_yet, review.friend?.mapName ?: "")

            binding.bottomSheetReviewPlaceholderTitle.text =
                getString(R.string.ask_x_for_a_review_of_this_place, review.friend?.mapName ?: "")
        } else {
            binding.bottomSheetReviewPlaceholder.visibility = View.GONE

            binding.bottomSheetReviewComments.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.base_text_color)
            )
            binding.bottomSheetReviewComments.setText(review.comment)
            // The lambda supplies the translated comment on demand, looked up by the review's
            // placeId, or by an empty id when placeId is null.
            LocalizationUtils.setLocalizableText(
                requireContext(),
                review.comment,
                binding.bottomSheetReviewComments, binding.bottomSheetReviewTranslateButton,
                binding.bottomSheetReviewTranslateLoading
            ) {
                LocalizationServices.retrievePlaceLocalizedComment(
                    review.placeId ?: ""
                )
            }
        }
    }

    private fun bindProfile(profile: MapUserProfile) {
        binding.bottomSheetReviewItemPicture.setUserImageFromURL(
            profile.pictureUrl
        )
        binding.bottomSheetReviewItemName.text = profile.name
        // The plural form is chosen from the raw count, while the number shown is the formatted
        // one. For example, 1 place and 250 followers gives the singular place string, " | ", then
        // the plural follower string.
        binding.bottomSheetReviewItemResume.text =
            resources.getQuantityString(
                R.plurals.x_place,
                profile.placesCount,
                StringUtils.formatNumberToKM(profile.placesCount)
            ) +
                    " | " + resources.getQuantityString(
                R.plurals.x_follower,
                profile.followersCount,
                StringUtils.formatNumberToKM(profile.followersCount)
            )

        binding.bottomSheetReviewMessagingButton.setOnClickListener {
            openChatWith(profile)
        }
        // Asking for a missing review uses the same chat as the messaging button.
        binding.bottomSheetReviewPlaceholderButton.setOnClickListener {
            openChatWith(profile)
        }
        binding.bottomSheetReviewViewButton.setOnClickListener {
            // The dialog is dismissed before navigating so it is not left open over the friend's
            // map.
            parent.commentSheetDialog.dismiss()
            findNavController().navigate(
                UserMapScreenFragment.showMapAction(profile, "detail_view_my_followings")
            )
        }
    }

    private fun openChatWith(profile: MapUserProfile) {
        // The analytics event is sent before navigating, on every chat opened from here.
        Analytics.send(
            Event(Event.Type.ButtonInboxOpen, "from", "place")
        )
        // The chat's participants are just this friend.
        val parts = ChatFragment.Participants()
            .also {
                it.add(profile)
            }

        val actionCreateChatFragment =
            NavGraphDirections.actionGlobalChatFragment(parts, null)

        findNavController()
            .navigate(actionCreateChatFragment)
    }

    companion object {
        fun newInstance(
            inParent: PlaceSheetFragment,
            inReview: PodiumCommentWrapper
        ): ReviewBottomSheetItemFragment {
            // The fields are assigned directly on the new instance, so callers must go through
            // this method for the view to bind anything.
            val fragment = ReviewBottomSheetItemFragment()
            fragment.parent = inParent
            fragment.review = inReview
            return fragment
        }
    }
}
