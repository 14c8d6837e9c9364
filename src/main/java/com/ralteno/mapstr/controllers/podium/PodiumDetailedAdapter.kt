/*
 * Lists a place's comments, each with the friend's avatar and map name, the formatted tags and an
 * optional comment text, and provides a decoration for vertical spacing. refresh swaps in a whole
 * new list and calls notifyDataSetChanged, so every visible row is rebound. Because holders are
 * recycled, bind clears the title and avatar before filling them in, so a comment without a friend
 * shows neither.
 */
package com.ralteno.mapstr.controllers.podium

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.places.PodiumCommentWrapper
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class PodiumDetailedAdapter : RecyclerView.Adapter<PodiumDetailedAdapter.CommentViewHolder>() {
    /**
     * Starts empty, so the count is 0 until refresh is called.
     */
    private var items = emptyList<PodiumCommentWrapper>()
    /**
     * ViewHolder class to hold and reuse the elements for each row
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: ImageView = view.findViewById(R.id.podium_comment_avatar)
        private val title: TextView = view.findViewById(R.id.podium_comment_name)
        private val tags: TextView = view.findViewById(R.id.podium_comment_tags)
        private val commentView: TextView = view.findViewById(R.id.podium_comment_text)
        fun bind(comment: PodiumCommentWrapper) {
            // Draw Avatar and map name
            title.text = null
            // Cancels any Glide load still pending from this holder's previous row, so a late
            // image cannot land in the recycled view.
            Glide.with(avatar).clear(avatar)
            avatar.setImageDrawable(null)
            comment.friend?.let { friend ->
                title.text = friend.mapName
                avatar.setUserImageFromURL(friend.pictureUrl)
            }
            // Draw Tags
            tags.text = comment.formattedTags
            // Draw Comment
            when {
                // Null, empty or whitespace-only comments hide the text view (GONE), which
                // collapses it out of the row.
                comment.comment.isNullOrBlank() -> commentView.isVisible = false
                else -> {
                    commentView.apply {
                        isVisible = true
                        text = comment.comment
                    }
                }
            }
        }
    }

    /**
     * Converts 12dp to pixels for the screen density. The first item gets the full offset on top,
     * the last gets it at the bottom, and every other edge gets half, so two neighbours add up to
     * one full gap. At density 2.0, offsetInPx is 24: the first row gets 24 on top and 12 below,
     * middle rows get 12 and 12, and the gap between rows is 24.
     */
    class PodiumDetailedDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val offsetInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                context.resources.displayMetrics
            ).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Branches are checked in order, so with a single item position 0 wins and that row
            // gets a full top and a half bottom.
            when (position) {
                0 -> outRect.set(0, offsetInPx, 0, offsetInPx/2)
                // Needs an adapter set on the RecyclerView, or the !! throws.
                parent.adapter!!.itemCount-1 -> outRect.set(0,offsetInPx/2,0,offsetInPx)
                else -> outRect.set(0,offsetInPx/2,0,offsetInPx/2)
            }
        }
    }

    // Usual RecyclerView.Adapter override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.podium_comment_view, parent, false)
        return CommentViewHolder(adapterLayout)
    }

    // Usual RecyclerView.Adapter override
    override fun getItemCount() = items.size

    // Usual RecyclerView.Adapter override
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    // Replaces the comments and redraws the list
    fun refresh(newItems: List<PodiumCommentWrapper>) {
        items = newItems
        notifyDataSetChanged()
    }

}
