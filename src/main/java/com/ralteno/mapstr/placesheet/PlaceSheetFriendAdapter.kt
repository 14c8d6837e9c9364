/*
 * Shows friends' comments about one place as rows, each with picture, name, tags and either the
 * comment or a muted placeholder. Tapping a row sends a place-action analytics event and then
 * hands the whole list and the tapped index to the fragment's comment sheet. The item list and the
 * place change only through refresh, which redraws every row. Tap handlers read both fields when
 * the tap happens, so a tap reports the place from the latest refresh. The nested decoration adds
 * a fixed 8dp left gap to each row.
 */
package com.ralteno.mapstr.placesheet

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.places.PodiumCommentWrapper
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic

class PlaceSheetFriendAdapter(private val parentFragment: PlaceSheetFragment) :
    RecyclerView.Adapter<PlaceSheetFriendAdapter.PlaceSheetFriendViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until refresh is called.
     */
    private var items: List<PodiumCommentWrapper> = listOf()

    /**
     * Null only affects analytics, where the id and name are sent as empty strings.
     */
    var mapPlace: MapPlace? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaceSheetFriendViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.place_sheet_friend_view, parent, false)
        return PlaceSheetFriendViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PlaceSheetFriendViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // A new listener is set on every bind because holders are recycled, and setting one
        // replaces the old. The position is fixed at bind time, while the items list is read when
        // the tap happens.
        holder.itemView.setOnClickListener {

            // The also block runs while the argument is built, so any selected place source can
            // add its own fields to the event before it is sent.
            Analytics.send(
                Event(
                    type = Event.Type.PlaceAction,
                    "action_name", "followee_tapped",
                    "place_id", mapPlace?.googleId ?: "",
                    "place_name", mapPlace?.name ?: ""
                )
                    .also { event -> parentFragment.placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event) }
            )

            // The comment sheet gets the full list plus an index rather than one item, so it can
            // work with the item's neighbours.
            parentFragment.commentSheetDialog.onCommentSelected(items, position)
        }
    }

    fun refresh(place: MapPlace?, newItems: List<PodiumCommentWrapper>) {
        this.mapPlace = place
        this.items = newItems
        // Replaces both fields together and rebinds every row, with no per-item change detection.
        notifyDataSetChanged()
    }

    class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val leftPx = Graphic.dpToPx(context, 8.0f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the left edge is offset, and this includes the first item.
            outRect.left = leftPx
        }
    }

    class PlaceSheetFriendViewHolder(view: View) :
        ViewHolder(view) {

        private val pictureView: ImageView
        private val nameView: TextView
        private val tagNamesView: TextView
        private val commentView: TextView

        init {
            commentView = view.findViewById(R.id.place_sheet_friend_view_comment)
            pictureView = view.findViewById(R.id.place_sheet_friend_view_picture)
            nameView = view.findViewById(R.id.place_sheet_friend_view_name)
            tagNamesView = view.findViewById(R.id.place_sheet_friend_view_tags)
        }

        fun bind(item: PodiumCommentWrapper) {

            // Null, empty and whitespace-only comments all take the placeholder branch.
            if (item.comment.isNullOrBlank()) {

                // Both branches set the colour because a recycled view keeps whatever colour its
                // last bind gave it.
                commentView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.map_text_sub_title
                    )
                )
                // A MapUserProfile friend is greeted by the nested profile's first name. Any other
                // friend uses mapName, and a missing name gives an empty string.
                commentView.text = itemView.context.getString(
                    R.string.x_didnt_add_a_review_yet,
                    if (item.friend is MapUserProfile) (item.friend as MapUserProfile).mapUserProfile.firstName else item.friend?.mapName
                        ?: ""
                )
            } else {
                commentView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.base_text_color
                    )
                )
                commentView.text = item.comment
            }

            nameView.text = item.friend?.mapName ?: ""
            tagNamesView.text = item.formattedTags
            pictureView.setUserImageFromURL(item.friend?.pictureUrl)
        }
    }
}
