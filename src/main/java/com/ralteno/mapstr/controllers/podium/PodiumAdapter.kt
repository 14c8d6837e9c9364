/*
 * Renders the places in PodiumViewModel.filteredPlaces as rows showing a photo, name, address, an
 * on-map check mark and a friend count, and highlights one selected row. onBindViewHolder looks up
 * the place by position and finds its friends in viewModel.usersByPlace by objectId. It asks
 * PodiumAdapterCallback whether to show the check mark and reports clicks back to it. The selected
 * index is kept in mSelected, and setSelected repaints rows through the RecyclerView captured in
 * onAttachedToRecyclerView, so attachment must come first. Every list access uses
 * filteredPlaces.value!!, so that value must be set before the list lays out.
 */
package com.ralteno.mapstr.controllers.podium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.helpers.FriendPreviewView

internal class PodiumAdapter(context: Context, private val viewModel: PodiumViewModel, private val mPodiumAdapterCallback: PodiumAdapterCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal interface PodiumAdapterCallback {
        fun onItemClicked(place: MapPlace, position: Int)
        fun isAlreadyOnCurrentMap(place: MapPlace): Boolean
    }

    /**
     * -1 means no selection: no adapter position equals it, so every row binds with
     * unselectedColor until setSelected is called.
     */
    private var mSelected = -1

    private val unselectedColor: Int
    private val selectedColor: Int
    /**
     * Set only in onAttachedToRecyclerView; calling setSelected before the adapter is attached
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var attachedRecyclerView: RecyclerView

    init {
        this.unselectedColor = ContextCompat.getColor(context, R.color.map_white)
        this.selectedColor = ContextCompat.getColor(context, R.color.map_background)
        // Ids come from getItemId, so a place keeps its id when its position in filteredPlaces
        // changes.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_podium, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val place = viewModel.filteredPlaces.value!![position]
        val usersForPlace = viewModel.usersByPlace[place.objectId] ?: emptyList()
        val context = holder.itemView.context

        // The background is reset on every bind because a recycled view still carries the colour
        // of the row it showed before.
        holder.itemView.setBackgroundColor(if (position == mSelected) selectedColor else unselectedColor)
        val podiumHolder = holder as ViewHolder
        podiumHolder.checkMark.visibility = if (mPodiumAdapterCallback.isAlreadyOnCurrentMap(place)) View.VISIBLE else View.GONE
        // The placeholder goes in first so a recycled view does not show the previous place's
        // photo while the new URL loads.
        podiumHolder.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_placeholder))
        podiumHolder.picture.setImageFromURL(place.mainPhoto)
        podiumHolder.name.text = place.name
        podiumHolder.address.text = place.address
        // The listener captures the position at bind time, and that is the value onItemClicked
        // receives.
        holder.itemView.setOnClickListener{mPodiumAdapterCallback.onItemClicked(place, position)}

        setFriendsIcon(context, usersForPlace, podiumHolder)
    }

    /**
     * Fills in the plural friend-count text and hands the friends' picture URLs to the row's
     * single FriendPreviewView. A friend with no pictureUrl adds "", which keeps the URL list the
     * same length as usersForPlace.
     */
    private fun setFriendsIcon(context: Context, usersForPlace: List<IMapProfile>, holder: ViewHolder) {
        // The size is passed twice: once to choose the plural form and once as the format
        // argument, so 3 friends selects the "other" form filled with 3.
        val friendCountText = context.resources.getQuantityString(R.plurals.i_friend, usersForPlace.size, usersForPlace.size)
        holder.friendCount.text = friendCountText
        val friendPreviewViews = ArrayList<FriendPreviewView>()
        friendPreviewViews.add(holder.friendPreviewView)
        val picturesUrl = ArrayList<String>()
        for (friend in usersForPlace)
            picturesUrl.add(friend.pictureUrl ?: "")
        FriendPreviewView.bindPicturesTo(friendPreviewViews, picturesUrl)
    }

    override fun getItemCount(): Int {
        return viewModel.filteredPlaces.value!!.size
    }

    override fun getItemId(position: Int): Long {
        // The objectId's hashCode is widened to Long to give the stable id.
        return (viewModel.filteredPlaces.value!![position]).objectId.hashCode().toLong()
    }

    /**
     * Repaints only the old and new rows instead of notifying the adapter.
     * findViewHolderForAdapterPosition returns null for -1 or for rows off screen, and ?. skips
     * those. Off-screen rows still get the right colour later because onBindViewHolder compares
     * against mSelected.
     */
    fun setSelected(selected: Int) {
        val previousSelected = mSelected
        mSelected = selected
        attachedRecyclerView.findViewHolderForAdapterPosition(previousSelected)?.itemView?.setBackgroundColor(unselectedColor)
        attachedRecyclerView.findViewHolderForAdapterPosition(selected)?.itemView?.setBackgroundColor(selectedColor)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val checkMark: ImageView = itemView.findViewById(R.id.check_mark)
        internal val name: TextView = itemView.findViewById(R.id.name)
        internal val picture: ImageView = itemView.findViewById(R.id.podium_entry_pic)
        internal val address: TextView = itemView.findViewById(R.id.address)
        internal val friendPreviewView: FriendPreviewView = FriendPreviewView(itemView)
        internal val friendCount: TextView = itemView.findViewById(R.id.podium_entry_friend_count)
    }
}
