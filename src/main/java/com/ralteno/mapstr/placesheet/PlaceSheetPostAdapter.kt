/*
 * Shows a place's posts in a list that is fixed when the adapter is constructed; the adapter
 * offers no way to replace it. Each row is sized to 80% of the screen width and is then filled by
 * the shared feed binder, as a post of type "post" for the given place. Below the post, a date
 * line is added.
 */
package com.ralteno.mapstr.placesheet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.places.PlacePost
import com.ralteno.mapstr.databinding.BottomSheetModulePostViewBinding
import com.ralteno.mapstr.feed.ui.FeedViewBinder
import com.ralteno.mapstr.utils.helpers.Tools

import java.text.DateFormat

class PlaceSheetPostAdapter(
    private val parentFragment: Fragment,
    private val place: MapPlace,
    private val posts: List<PlacePost>
) : RecyclerView.Adapter<PlaceSheetPostAdapter.PostViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        return PostViewHolder(
            BottomSheetModulePostViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).apply {
                root.updateLayoutParams<ViewGroup.LayoutParams> {
                    // The width is truncated to an integer, so a screen width of 1080 gives 864.
                    width = (Tools.getScreenWidth(parentFragment.requireActivity()) * 0.8f).toInt()
                }
            }
        )
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        holder.bind(posts[position])
    }

    override fun getItemCount(): Int = posts.size

    /**
     * Declared inner so bind can reach the adapter's parentFragment and place.
     */
    inner class PostViewHolder(private val binding: BottomSheetModulePostViewBinding) :
        ViewHolder(binding.root) {

        fun bind(post: PlacePost) {
            // A missing path label falls back to the localized Show string, and a single photo is
            // wrapped in a one-item list or passed as null.
            FeedViewBinder.bindPost(
                binding.post,
                parentFragment,
                place,
                post.title,
                post.subtitle,
                post.path,
                post.pathLabel
                    ?: parentFragment.getString(R.string.Show),
                null,
                post.photo?.let { listOf(it) },
                type = "post"
            )

            // Uses the default locale's default date style, and a null date clears the text.
            binding.addedBy.text = post.date?.let { DateFormat.getDateInstance().format(it) }
        }
    }
}
