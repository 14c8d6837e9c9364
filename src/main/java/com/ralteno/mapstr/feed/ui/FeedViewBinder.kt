package com.ralteno.mapstr.feed.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getFollowees
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.databinding.FeedFooterRecommendationBinding
import com.ralteno.mapstr.databinding.FeedMapCardBinding
import com.ralteno.mapstr.databinding.FeedPlaceViewHolderBinding
import com.ralteno.mapstr.databinding.FollowButtonBinding
import com.ralteno.mapstr.databinding.PostLayoutBinding
import com.ralteno.mapstr.databinding.PostPictureItemBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.LinkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/** Binds the cards the feed cells share (maps, places, profiles, posts) to their views. */
object FeedViewBinder {

    /** "12 places • 3 followers". */
    fun getProfileInfoText(context: Context, profile: IMapProfile): String =
        MapUserProfile.getPlaceCaption(profile.mapPlaceCount, context) + " \u2022 " +
            context.resources.getQuantityString(R.plurals.x_follower, profile.followersCount, profile.followersCount.toString())

    fun bindFollowText(textView: TextView, socialLabel: String?) {
        textView.visibility = if (socialLabel.isNullOrEmpty()) View.GONE else View.VISIBLE
        textView.text = socialLabel
    }

    /** "Recommended by" with the pictures of the first three profiles and their names. */
    fun bindFooter(binding: FeedFooterRecommendationBinding, label: String, profiles: List<MapUserProfile>) {
        binding.root.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        binding.followedByLabel.text = label
        binding.followedText.text = profiles.joinToString(", ") { it.name }
        listOf(binding.profileList.friend1, binding.profileList.friend2, binding.profileList.friend3).forEachIndexed { index, picture ->
            picture.visibility = if (index < profiles.size) View.VISIBLE else View.GONE
            picture.setUserImageFromURL(profiles.getOrNull(index)?.pictureUrl)
        }
        binding.profileList.friendX.visibility = if (profiles.size > 3) View.VISIBLE else View.GONE
        binding.profileList.friendX.text = "+${profiles.size - 3}"
    }

    /** Follow or unfollow the profile; the label follows the relations FriendsManager holds. */
    fun bindFollowButton(binding: FollowButtonBinding, parentFragment: Fragment, feedCellData: FeedCellData, profile: MapUserProfile) {
        fun show(following: Boolean, loading: Boolean) {
            binding.followButtonText.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            binding.followButtonTextLoading.visibility = if (loading) View.VISIBLE else View.GONE
            binding.followButtonText.setText(if (following) R.string.Following else R.string.Follow)
        }
        var following = FriendsManager.relations.getFollowees().any { it.objectId == profile.objectId }
        show(following, false)
        binding.followButton.setOnClickListener {
            (parentFragment as? FeedFragment)?.onCellButtonTapped(feedCellData)
            show(following, true)
            (if (following) RelationshipServices.unfollow(profile.objectId) else RelationshipServices.follow(profile.objectId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onComplete = {
                        following = !following
                        show(following, false)
                        FriendsManager.refreshRelations()
                    },
                    onError = { show(following, false) }
                )
        }
    }

    fun bindMapCard(parentFragment: FeedFragment, binding: FeedMapCardBinding, feedCellData: FeedCellData, mapInfo: MapInfo) {
        binding.mapName.text = mapInfo.name
        binding.mapDescription.text = mapInfo.description
        binding.mapPicture.setImageFromURL(mapInfo.picture)
        binding.placeCount.text = MapUserProfile.getPlaceCaption(mapInfo.placesCount, binding.root.context)
        binding.ownerBy.text = mapInfo.author?.name
        binding.ownerPicture.setUserImageFromURL(mapInfo.author?.pictureUrl)
        binding.root.setOnClickListener {
            parentFragment.onCellOpened(feedCellData)
            parentFragment.findNavController().navigate(
                if (mapInfo.priceMode == MapInfo.PriceMode.PAID) NavGraphDirections.actionGlobalStoreMapFragment(mapInfo)
                else UserMapScreenFragment.showMapAction(mapInfo, feedCellData.analyticsFrom)
            )
        }
    }

    fun bindPlaceCard(parentFragment: FeedFragment, binding: FeedPlaceViewHolderBinding, feedCellData: FeedCellData, place: MapPlace) {
        val context = binding.root.context
        binding.name.text = place.name
        binding.address.text = place.address
        binding.picture.setImageFromURL(place.mainPhoto)
        binding.pinIcon.setImageDrawable(Graphic.getIconDrawable(context, place.getIconName(context)))
        TagAdapter.refresh(binding.tags, place.tags)
        binding.placeCard.setOnClickListener {
            parentFragment.onCellOpened(feedCellData)
            (parentFragment.requireActivity() as MainActivity).placeSheetFragment.openSinglePlace(place, feedCellData.analyticsFrom)
        }
    }

    /**
     * A post about a place: its photos in a pager with dots, its title and text, the place it is
     * about and its action button. Returns the mediator linking dots and pager, to detach on rebind.
     */
    fun bindPost(
        binding: PostLayoutBinding,
        parentFragment: Fragment,
        mapPlaceInfo: MapPlace?,
        postTitle: String?,
        postSubtitle: String?,
        actionUrl: String?,
        actionButtonText: String?,
        buttonHandler: (() -> Unit)?,
        photos: List<String>?,
        fromAnalytics: String? = null,
        type: String = "newsfeed"
    ): TabLayoutMediator? {
        binding.postTitle.text = postTitle
        binding.postDescription.text = postSubtitle
        binding.postDescription.visibility = if (postSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.placeInfoText.visibility = if (mapPlaceInfo == null) View.GONE else View.VISIBLE
        binding.placeInfoIconLayout.visibility = binding.placeInfoText.visibility
        mapPlaceInfo?.let { place ->
            val context = binding.root.context
            binding.placeInfoName.text = place.name
            binding.placeInfoAddress.text = place.address
            binding.placeInfoIcon.setImageDrawable(Graphic.getIconDrawable(context, place.getIconName(context)))
            binding.placeInfoText.setOnClickListener {
                (parentFragment.requireActivity() as MainActivity).placeSheetFragment.openSinglePlace(place, fromAnalytics ?: type)
            }
        }

        if (actionUrl.isNullOrEmpty()) {
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButtonLabel.text = actionButtonText
            binding.actionButton.setOnClickListener {
                buttonHandler?.invoke()
                LinkUtils.open(parentFragment.requireActivity() as MainActivity, actionUrl)
            }
        }

        val pictures = photos ?: emptyList()
        binding.imagePager.visibility = if (pictures.isEmpty()) View.GONE else View.VISIBLE
        binding.imagePager.adapter = PictureAdapter(pictures)
        binding.imageDots.visibility = if (pictures.size > 1) View.VISIBLE else View.GONE
        return if (pictures.size > 1) TabLayoutMediator(binding.imageDots, binding.imagePager) { _, _ -> }.apply { attach() } else null
    }

    private class PictureAdapter(private val pictures: List<String>) : RecyclerView.Adapter<PictureAdapter.ViewHolder>() {
        class ViewHolder(val binding: PostPictureItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(PostPictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.binding.picture.setImageFromURL(pictures[position])

        override fun getItemCount() = pictures.size
    }
}
