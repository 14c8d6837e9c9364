/*
 * Shows a contact-suggestion cell as a horizontal list of profiles in a nested RecyclerView. bind
 * sets the title and gives the list a new Adapter over the cell's profiles. Each item shows the
 * name, the social label or caption alias, and the picture or an initial placeholder. Its button
 * reports the tap to the feed fragment before opening that profile's map with the cell's analytics
 * source.
 */
package com.ralteno.mapstr.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FeedContactItemBinding
import com.ralteno.mapstr.databinding.FeedContactsViewBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.feed.model.FeedCellProfile
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

/** Contacts of the user's phone book who are on Mapstr, each with a button to see their map. */
class FeedContactSuggestionMultipleViewHolder(
    private val parentFragment: FeedFragment,
    adapter: FeedAdapter,
    sharedFrom: String,
    private val binding: FeedContactsViewBinding
) : FeedAdapter.FeedViewHolder(adapter, binding.root, sharedFrom) {

    init {
        // The layout manager is set once per holder, while bind replaces only the adapter.
        binding.contactsList.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(feedCellData: FeedCellData) {
        setTitle(binding.title, feedCellData)
        // A new adapter on every bind keeps a recycled holder from showing the previous cell's
        // contacts.
        binding.contactsList.adapter = Adapter(parentFragment, feedCellData as FeedCellProfile)
    }

    class ContactViewHolder(val binding: FeedContactItemBinding) : RecyclerView.ViewHolder(binding.root)

    class Adapter(private val parentFragment: FeedFragment, private val feedCellData: FeedCellProfile) :
        RecyclerView.Adapter<ContactViewHolder>() {
        /**
         * Read once, since profiles refilters the raw list on each access. A missing list shows no
         * items.
         */
        private val profiles = feedCellData.profiles ?: emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ContactViewHolder(FeedContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            val profile = profiles[position].profile
            with(holder.binding) {
                name.text = profile.name
                // The social label wins; the caption alias is shown only when it is null.
                info.text = profiles[position].socialLabel ?: profile.captionAlias
                // The first letter of the name, upper-cased, for example "m…" shows "M". An empty
                // name shows nothing.
                picturePlaceholder.text = profile.name.take(1).uppercase()
                // The initial shows only when there is no picture URL.
                picturePlaceholder.visibility = if (profile.pictureUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                picture.setUserImageFromURL(profile.pictureUrl)
                buttonText.setText(R.string.Show)
                button.setOnClickListener {
                    parentFragment.onCellButtonTapped(feedCellData)
                    // The cell's analyticsFrom, "newsfeed" by default, is passed as the source of
                    // the opened map.
                    parentFragment.findNavController().navigate(UserMapScreenFragment.showMapAction(profile, feedCellData.analyticsFrom))
                }
            }
        }

        override fun getItemCount() = profiles.size
    }
}
