/*
 * Shows suggestion cards in a horizontal list and reports taps with the suggestion and its
 * position. onBindViewHolder hands each suggestion to the holder's bind. bind resets the labels,
 * sets the icon and header color, then picks a binder by type to fill the labels, picture and
 * profile row from the attached place, map, article or profile. A non-empty title, subtitle or
 * picture on the suggestion then replaces what that binder wrote. The nested decoration pads the
 * first and last cards so they sit centered on screen.
 */
package com.ralteno.mapstr.maps.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.Suggestion
import com.ralteno.mapstr.databinding.SuggestionMainViewHolderBinding
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.utils.extensions.DotItemDecoration
import com.ralteno.mapstr.utils.extensions.setImageFromURLWithPlaceHolder
import com.ralteno.mapstr.utils.extensions.setRoundedImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.StringUtils

/**
 * Suggestions are read by adapter position, so the position given to onSuggestionClicked indexes
 * this list.
 */
class MainButtonSuggestionAdapter(
    private val suggestions: List<Suggestion>,
    private val onSuggestionClicked: (Suggestion, Int) -> Unit
) : RecyclerView.Adapter<MainButtonSuggestionAdapter.MainButtonSuggestionViewHolder>() {

    class MainButtonSuggestionViewHolder(
        private val binding: SuggestionMainViewHolderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Fit the number of visible lines to the label's laid-out height
            binding.suggestionMainHolderSecondLabel.viewTreeObserver.addOnGlobalLayoutListener {
                // The listener stays registered and runs on every layout pass, and integer
                // division rounds down: a height of 130 px with a 40 px line height gives 3 lines.
                binding.suggestionMainHolderSecondLabel.maxLines = binding.suggestionMainHolderSecondLabel.height / binding.suggestionMainHolderSecondLabel.lineHeight
            }
        }

        /**
         * Holders are recycled, so both labels are cleared first. Otherwise a type that sets no
         * text, or a suggestion missing its content, would show the previous card's text.
         */
        fun bind(suggestion: Suggestion) {
            binding.suggestionMainHolderHeaderText.text = suggestion.headerText
            binding.suggestionMainHolderMainLabel.text = ""
            binding.suggestionMainHolderSecondLabel.text = ""
            binding.suggestionMainHolderButtonLabel.text = suggestion.buttonText

            // Set the icon
            val icon = getIconFor(binding.root.context, suggestion.icon)
            // A null icon leaves the view's current drawable in place.
            icon?.let {
                binding.suggestionMainHolderHeaderPicture.setImageDrawable(it)
            }

            // Set the color
            suggestion.color?.let { color ->
                val rgbColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
                // Rebuilding the color from its red, green and blue parts makes it opaque:
                // 0x80FF0000 becomes 0xFFFF0000.
                binding.suggestionMainHolderHeader.setCardBackgroundColor(rgbColor)
            }

            // Other types set no labels here, so their text comes only from the title and subtitle
            // overrides below.
            when (suggestion.type) {
                Suggestion.Type.PLACE -> bindPlace(suggestion)
                Suggestion.Type.MAP -> bindMap(suggestion)
                Suggestion.Type.ARTICLE -> bindArticle(suggestion)
                Suggestion.Type.PROFILE, Suggestion.Type.AUTHOR -> bindProfile(suggestion)
                else -> {}
            }
            // These run after the type binder, so a place suggestion with title "X" shows "X"
            // instead of the place name.
            if (!suggestion.picture.isNullOrEmpty()) binding.suggestionMainHolderPicture.setImageFromURLWithPlaceHolder(suggestion.picture)
            if (!suggestion.title.isNullOrEmpty()) binding.suggestionMainHolderMainLabel.text = suggestion.title
            if (!suggestion.subtitle.isNullOrEmpty()) binding.suggestionMainHolderSecondLabel.text = suggestion.subtitle
        }

        /**
         * The profile row is hidden because places have no owner to show. A missing place is
         * logged as a breadcrumb and as a non-fatal exception, and the labels stay blank.
         */
        private fun bindPlace(suggestion: Suggestion) {
            binding.suggestionMainHolderProfileLayout.visibility = View.GONE
            val mapPlace = suggestion.place
            if (mapPlace != null) {
                binding.suggestionMainHolderMainLabel.text = mapPlace.name
                binding.suggestionMainHolderSecondLabel.text = mapPlace.address
                binding.suggestionMainHolderPicture.setImageFromURLWithPlaceHolder(mapPlace.mainPhoto)
            } else {
                MapLog.log("Suggestion " + suggestion.title + " without MapPlace")
                MapLog.exception(Throwable("Suggestion without content"))
            }
        }

        private fun bindMap(suggestion: Suggestion) {
            val mapInfo = suggestion.mapInfo
            if (mapInfo != null) {
                binding.suggestionMainHolderMainLabel.text = mapInfo.name
                // This gives the formatted place count, then two spaces, the "by" string and the
                // author name. With no author name, only the count is shown.
                binding.suggestionMainHolderSecondLabel.text = StringUtils.getFormattedPlaceCount(binding.root.context, mapInfo.mapPlaceCount) + (mapInfo.author?.name?.let { "  " + binding.root.context.getString(R.string.by) + " " + it } ?: "")
                bindIMapProfile(mapInfo)
            } else {
                MapLog.log("Suggestion " + suggestion.title + " without MapInfo")
                MapLog.exception(Throwable("Suggestion without content"))
            }
        }

        private fun bindProfile(suggestion: Suggestion) {
            val mapUserProfile = suggestion.mapUserProfile
            if (mapUserProfile != null) {
                // AUTHOR shows the display name, while PROFILE shows the caption alias.
                binding.suggestionMainHolderMainLabel.text = if (suggestion.type === Suggestion.Type.AUTHOR) mapUserProfile.displayName else mapUserProfile.captionAlias
                binding.suggestionMainHolderSecondLabel.text = StringUtils.getProfileFormattedStats(binding.root.context, mapUserProfile)
                bindIMapProfile(mapUserProfile)
            } else {
                MapLog.log("Suggestion " + suggestion.title + " without MapUserProfile")
                MapLog.exception(Throwable("Suggestion without content"))
            }
        }

        /**
         * The small round picture comes from the owning user profile, and the large picture comes
         * from the object's own pictureUrl. Map and profile suggestions therefore share one
         * layout.
         */
        private fun bindIMapProfile(iMapProfile: IMapProfile) {
            binding.suggestionMainHolderProfileLayout.visibility = View.VISIBLE
            binding.suggestionMainHolderProfilePicture.setRoundedImageFromURL(iMapProfile.mapUserProfile.pictureUrl)
            binding.suggestionMainHolderPicture.setImageFromURLWithPlaceHolder(iMapProfile.pictureUrl)
        }

        /**
         * Only the picture comes from the article, so its text relies on the suggestion's title
         * and subtitle.
         */
        private fun bindArticle(suggestion: Suggestion) {
            binding.suggestionMainHolderProfileLayout.visibility = View.GONE
            val article = suggestion.article
            if (article != null) {
                binding.suggestionMainHolderPicture.setImageFromURLWithPlaceHolder(article.image)
            } else {
                MapLog.log("Suggestion " + suggestion.title + " without Article")
                MapLog.exception(Throwable("Suggestion without content"))
            }
        }

        companion object {
            /**
             * Only four fixed names map to bundled drawables. Any other name, including null, is
             * passed to Graphic.getIconDrawable.
             */
            private fun getIconFor(context: Context, name: String?): Drawable? {
                return when (name) {
                    "map" -> Graphic.getDrawable(context, R.drawable.ic_suggestion_map)
                    "user" -> Graphic.getDrawable(context, R.drawable.ic_suggestion_profile)
                    "restaurant" -> Graphic.getDrawable(context, R.drawable.ic_suggestion_place)
                    "article" -> Graphic.getDrawable(context, R.drawable.ic_suggestion_article)
                    else -> Graphic.getIconDrawable(context, name)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainButtonSuggestionViewHolder {
        val binding = SuggestionMainViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MainButtonSuggestionViewHolder(binding)
    }

    /**
     * Each bind sets a new click listener in place of the old one, so a recycled view reports its
     * current suggestion and the position it was bound at.
     */
    override fun onBindViewHolder(holder: MainButtonSuggestionViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.bind(suggestion)
        holder.itemView.setOnClickListener {
            onSuggestionClicked(suggestion, position)
        }
    }

    override fun getItemCount(): Int = suggestions.size

    /**
     * The base class receives three dp sizes, converted to pixels, plus a white and a dark gray
     * color.
     */
    class MainButtonSuggestionOffsetDecoration(context: Context, snapHelper: SnapHelper) :
        DotItemDecoration(context,
            snapHelper,
            Graphic.dpToPx(context, 4f),
            Graphic.dpToPx(context, 8f),
            Graphic.dpToPx(context, 32f),
            ContextCompat.getColor(context, R.color.map_white),
            ContextCompat.getColor(context, android.R.color.darker_gray)) {

        /**
         * The first card gets a left offset of half the leftover width, which centers it. With a
         * screen rect x of 1080 px and a card width of 800 px, that is 140 px on the left and 16
         * dp on the right. The last card gets the same amount on its right, and middle cards get
         * 16 dp on the right. A single card matches the first branch only.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val offset = Graphic.dpToPx(view.context, 16f)
            if (itemPosition == 0) {
                // This uses layoutParams.width as a pixel count, so it depends on the card having
                // a fixed width.
                outRect.set((Graphic.getScreenRect(view.context).x - view.layoutParams.width) / 2, 0, offset, 0)
            } else if (itemPosition == parent.adapter!!.itemCount - 1) {
                outRect.set(0, 0, (Graphic.getScreenRect(view.context).x - view.layoutParams.width) / 2, 0)
            } else {
                outRect.set(0, 0, offset, 0)
            }
            // The base decoration receives outRect with these offsets already set.
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
