/*
 * Feeds a RecyclerView of map places whose rows switch between a collapsed and an expanded look.
 * Every row is inflated from the same collapsed binding, and its look comes from applying one of
 * three ConstraintSets, chosen by the persisted display mode and by whether the holder shows a
 * section header. onBindViewHolder fills the holder through bind, then calls setHeader with the
 * previous list item so a header appears only where the month or distance bucket changes, and only
 * then applies the layout. toggleDisplayMode repeats the header and layout steps for the rows
 * currently attached and animates the change, and tapping a row selects the matching marker
 * through the map view model.
 */
package com.ralteno.mapstr.maps.ui

import android.app.Activity
import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.component.TagAdapter
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.PlaceListItemCollaspedBinding
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.extensions.DeactivatableViewPager
import com.ralteno.mapstr.utils.extensions.setImageFromURLWithSize
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Place List adapter, displays places in a list
 *
 */
class PlacesListAdapter(private val context: Context, private val parent: PlacesListFragment, private val recyclerView: RecyclerView, private val mapViewModel: MapViewModel, private val locationViewModel: LocationViewModel) :
    RecyclerView.Adapter<PlacesListAdapter.PlaceListViewHolder>() {

    // List of places to display
    private var placeList: List<MapPlace> = listOf()

    // Indicate if the list items are extended or collapsed
    var displayMode: DisplayMode = Preferences(context).getListDisplayMode()
        /**
         * Read from Preferences at construction; only toggleDisplayMode changes it, and it writes
         * the new value back so the mode survives a restart.
         */
        private set

    /**
     * The three sets are cloned once from their layouts and reused. Applying one reshapes a row
     * that was inflated from the collapsed binding.
     */
    private val collapsedConstraintSet: ConstraintSet = ConstraintSet().apply {
        clone(context, R.layout.place_list_item_collasped)
    }
    private val expandedConstraintSet: ConstraintSet = ConstraintSet().apply {
        clone(context, R.layout.place_list_item_expanded)
    }

    private val expandedHeaderConstraintSet: ConstraintSet = ConstraintSet().apply {
        clone(context, R.layout.place_list_item_expanded_header)
    }

    private val collapsedDistanceColor = ContextCompat.getColor(context, R.color.map_text_sub_title)
    private val expandedDistanceColor = ContextCompat.getColor(context, R.color.map_white)

    /**
     * Computed on every read, so it always follows the current displayMode. Both onBindViewHolder
     * and toggleDisplayMode use it.
     */
    private val currentDistanceColor: Int
        get() =
            if (displayMode == DisplayMode.COLLAPSED)
                collapsedDistanceColor
            else
                expandedDistanceColor

    /**
     * withHeader only matters in expanded mode, because needToDisplayHeader returns false for
     * every collapsed row.
     */
    private fun getCurrentConstraintSet(withHeader: Boolean): ConstraintSet {
        return if (displayMode == DisplayMode.COLLAPSED)
            collapsedConstraintSet
        else {
            if (withHeader)
                expandedHeaderConstraintSet
            else
                expandedConstraintSet
        }
    }

    init {
        setHasStableIds(true)
        // Applies the current set whenever a row attaches, so the row's layout follows the
        // displayMode and withHeader values in effect at that moment.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                getCurrentConstraintSet((recyclerView.getChildViewHolder(view) as PlaceListViewHolder).withHeader).applyTo(view as ConstraintLayout)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * refresh the list with new values
     *
     * @param places
     */
    fun refresh(places: List<MapPlace>) {
        // The whole list is replaced and every row is rebound. The header logic reads the element
        // before each position, so the order of places decides where headers appear.
        placeList = places
        notifyDataSetChanged()
    }

    fun toggleDisplayMode() {
        // The order matters: the mode is flipped before the loop, so setHeader,
        // currentDistanceColor and getCurrentConstraintSet all see the new value.
        displayMode = if (displayMode == DisplayMode.EXTENDED) DisplayMode.COLLAPSED else DisplayMode.EXTENDED
        Preferences(context).setListDisplayMode(displayMode)
        if (itemCount > 0) {
            // Only attached children are updated here. Rows that attach later are handled by
            // onBindViewHolder and the attach listener.
            for (index in 0 until recyclerView.childCount) {
                recyclerView.getChildAt(index).apply {
                    val holder = recyclerView.getChildViewHolder(this) as PlaceListViewHolder
                    val position = holder.adapterPosition
                    // getOrNull returns null when adapterPosition is out of range. In that case
                    // the header step is skipped and the place-dependent fades do not run.
                    val place = placeList.getOrNull(position)
                    if (place != null) {
                        holder.setHeader(holder.itemView.context, displayMode, this@PlacesListAdapter.parent.sortMode.value ?: PlacesListFragment.SortMode.DATE, place, if (position > 0) placeList[position - 1] else null, locationViewModel.effectiveLocation)
                    }
                    // Expanding fades the dots in only when there is more than one picture, and
                    // fades the opening badge in only when opening hours exist. The delayed
                    // transition then animates the constraint change that is applied below.
                    if (displayMode == DisplayMode.EXTENDED) {
                        holder.viewPager.setCanSwipe(true)
                        if (holder.imageCount > 1) {
                            holder.dots.animate().alpha(1F)
                        }
                        if (place?.openingHours != null) {
                            holder.openingBackground.animate().alpha(1F)
                        }
                        TransitionManager.beginDelayedTransition(this as ConstraintLayout)
                    } else {
                        // Collapsing returns the pager to its first picture and locks swiping, so
                        // only that picture shows in the compact row.
                        holder.viewPager.currentItem = 0
                        holder.dots.alpha = 0F
                        holder.openingBackground.alpha = 0F
                        holder.viewPager.setCanSwipe(false)
                    }
                    holder.distanceText.setTextColor(currentDistanceColor)
                    getCurrentConstraintSet(holder.withHeader).applyTo(this as ConstraintLayout)
                }
            }
        }
    }

    enum class DisplayMode { COLLAPSED, EXTENDED }

    /**
     * Creates new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PlaceListViewHolder {
        // requireActivity is passed so bind can read the screen width. It throws if the fragment
        // is not attached.
        return PlaceListViewHolder(parent.requireActivity(), PlaceListItemCollaspedBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    /**
     * Returns the size of your dataset (invoked by the layout manager).
     */
    override fun getItemCount(): Int {
        return placeList.size
    }

    /**
     * Replace the content of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: PlaceListViewHolder, position: Int) {
        // List order is important so cannot use ClusterItem indexes to get values.
        val place = placeList[position]
        val userLocation = locationViewModel.effectiveLocation

        // These values are reset on every bind because a recycled holder may still carry the alpha
        // and swipe state left by a toggle animation.
        holder.viewPager.setCanSwipe(displayMode == DisplayMode.EXTENDED)
        holder.dots.alpha = if (displayMode == DisplayMode.EXTENDED) 1F else 0F
        holder.openingBackground.alpha = if (displayMode == DisplayMode.EXTENDED && place.openingHours != null) 1F else 0F

        // Bind the place data to the item view
        holder.bind(place, userLocation)

        // When the fragment's sortMode has no value, DATE is used. The previous place is null for
        // position 0, so the first row gets a header in expanded mode.
        val sortMode = parent.sortMode.value ?: PlacesListFragment.SortMode.DATE
        holder.setHeader(holder.itemView.context, displayMode, sortMode, place, if (position > 0) placeList[position - 1] else null, userLocation)

        // The click looks the place up again by objectId in the displayed map and selects its
        // cluster marker. Nothing happens if the place or its marker is not found.
        holder.itemView.setOnClickListener {
            Tools.closeKeyboard(holder.itemView.context, holder.itemView)
            Tools.getMapPlaceById(mapViewModel.displayedMap.value, place.objectId)?.clusterItemMarker?.let { clusterMarker ->
                mapViewModel.setSelectedMarker(clusterMarker, "list", true, true)
            }
        }
        holder.distanceText.setTextColor(currentDistanceColor)
        // This runs after setHeader, so withHeader is current for this place before the set is
        // chosen.
        getCurrentConstraintSet(holder.withHeader).applyTo(holder.itemView as ConstraintLayout)
    }

    /**
     * Stable ids come from the objectId hash, so places whose objectIds have equal hashes get
     * equal ids.
     */
    override fun getItemId(position: Int): Long {
        // Stable ids are derived from the place object id
        return placeList[position].objectId.hashCode().toLong()
    }

    class PlaceListViewHolder(private val activity: Activity, private val binding: PlaceListItemCollaspedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Written by setHeader and read when a constraint set is chosen.
         */
        var withHeader: Boolean = false
        /**
         * Written by bind. toggleDisplayMode reads it to decide whether the dots fade in.
         */
        var imageCount = 0
        val viewPager: DeactivatableViewPager
            get() = binding.placeListItemCardPicturePager
        val dots: TabLayout
            get() = binding.placeListItemDots
        val openingBackground: CardView
            get() = binding.placeListItemOpeningBackground
        val distanceText: TextView
            get() = binding.placeListItemDistance


        class ImagePagerAdapter(private val pictureUrlList: List<String>, private val pictureSize: Int) : PagerAdapter() {
            /**
             * Never below 1, so a place with no photos still shows one page. instantiateItem loads
             * an empty URL for that page.
             */
            val size = pictureUrlList.size.coerceAtLeast(1)
            override fun getCount(): Int {
                return size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val url = if (pictureUrlList.isEmpty()) "" else pictureUrlList[position]
                val imageView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                imageView.setImageFromURLWithSize(url, pictureSize, pictureSize)
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
                container.removeView(view as View)
            }
        }

        init {
            TagAdapter.setup(TagAdapter.Type.HORIZONTAL, binding.tags)
        }

        fun bind(mapPlace: MapPlace, location: Location?) {
            val width: Int
            binding.placeListItemName.apply {
                // The picture size is the screen width minus 20dp converted to pixels.
                // ImagePagerAdapter uses this value for both the width and the height of each
                // image.
                width = Tools.getScreenWidth(activity) - Graphic.dpToPx(context, 20f)
            }
            mapPlace.photosUrls.let { photosList ->
                imageCount = photosList.size
                binding.placeListItemCardPicturePager.adapter = ImagePagerAdapter(photosList, width)
            }
            binding.placeListItemDots.apply {
                // The dots strip is 20dp wide per picture, so a place with no photos gets a strip
                // of width zero.
                layoutParams = layoutParams.apply { this.width = imageCount * Graphic.dpToPx(context, 20f) }
            }
            binding.placeListItemDots.setupWithViewPager(binding.placeListItemCardPicturePager)
            binding.placeListItemIcon.setImageDrawable(
                Graphic.getIconDrawable(binding.placeListItemIcon.context, mapPlace.getIconName(binding.placeListItemIcon.context))
            )
            binding.placeListItemName.text = mapPlace.name
            binding.placeListItemAddress.text = mapPlace.address
            // The creation date is formatted in the default locale's LONG style. A null createdAt
            // fills the placeholder with an empty string.
            binding.placeListItemAddedOn.text = binding.placeListItemAddedOn.context.getString(R.string.added_on_x, mapPlace.createdAt?.let {
                DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(it)
            } ?: "")
            // Without a user location the distance view is hidden instead of left with stale text
            // from a recycled row.
            if (location == null) {
                binding.placeListItemDistance.visibility = View.GONE
            } else {
                binding.placeListItemDistance.visibility = View.VISIBLE
                binding.placeListItemDistance.text = "${mapPlace.getFormattedDistance(location)} "
            }
            TagAdapter.refresh(binding.tags, mapPlace.tagsToDisplay, mapPlace.isPrivate)
            // When opening hours exist, formatIsOpened writes into the view. Otherwise the text is
            // cleared so a recycled row shows nothing.
            mapPlace.openingHours?.let { mapPlace.formatIsOpened(binding.placeListItemOpening) } ?: run {
                binding.placeListItemOpening.text = ""
            }
        }

        /**
         * Writes the header text only when a header is needed. withHeader is set on both branches
         * so a recycled holder never keeps an old value.
         */
        fun setHeader(context: Context, displayMode: DisplayMode, sortMode: PlacesListFragment.SortMode, currentPlace: MapPlace, previousPlace: MapPlace?, location: Location?) {
            if (needToDisplayHeader(displayMode, sortMode, currentPlace, previousPlace, location)) {
                binding.placeListItemHeaderText.text =
                    HtmlCompat.fromHtml(getHeaderText(context, sortMode, currentPlace, location), HtmlCompat.FROM_HTML_MODE_LEGACY)
                withHeader = true
            } else {
                withHeader = false
            }
        }

        /**
         * Sort modes other than DISTANCE and DATE produce an empty header.
         */
        private fun getHeaderText(context: Context, sortMode: PlacesListFragment.SortMode, currentPlace: MapPlace, location: Location?): String {
            return when (sortMode) {
                PlacesListFragment.SortMode.DISTANCE -> getDistanceHeaderText(context, currentPlace, location)
                PlacesListFragment.SortMode.DATE -> getDateHeaderText(currentPlace)
                else -> ""
            }
        }

        private fun getDistanceHeaderText(context: Context, currentPlace: MapPlace, location: Location?): String {
            val useMile = usesMiles()

            // The distance is divided by 1000 and, for miles, scaled by 0.62, the same arithmetic
            // that needToDisplayHeader uses for its buckets. For example, 3200 becomes 3.2, or
            // 1.984 with miles.
            val placeDistance = currentPlace.getLocationDistance(location) / 1000f * (if (useMile) 0.62f else 1f)
            // The index points to the largest threshold below the distance. For 3.2 it is 4
            // (threshold 1), and for 7 it is 3 (threshold 5).
            val lessThanDistance = distanceRanges.indexOfFirst { it < placeDistance }
            // Index -1 means the distance is under 1 and uses the less_than_1 string. Index 0
            // means it is above 1000. Otherwise the label is the less_than_1 string with its last
            // character dropped, a space, and the next larger threshold: 3.2 gives 5, and 7 gives
            // 10.
            val lowerDistance = when (lessThanDistance) {
                -1 -> context.getString(R.string.less_than_1)
                0 -> context.getString(R.string.more_than_1000)
                else -> context.getString(R.string.less_than_1).dropLast(1) + " " + distanceRanges[if (lessThanDistance == -1) distanceRanges.lastIndex else lessThanDistance - 1]
            }
            // The unit is wrapped in a font tag, so setHeader renders it through HtmlCompat.
            val measure = if (useMile)
                "<font color=#ffc222>mi</font>"
            else
                "<font color=#ffc222>km</font>"
            return "$lowerDistance$measure"
        }

        private fun usesMiles(): Boolean {
            val locale = Locale.getDefault()
            // Use kilometer by default, miles for the US and Myanmar.
            return when {
                // isO3Country gives the three-letter ISO 3166 code of the default locale's
                // country, and it is compared without regard to case.
                locale.isO3Country.equals("usa", true) -> true
                locale.isO3Country.equals("mmr", true) -> true
                else -> false
            }
        }

        private fun getDateHeaderText(currentPlace: MapPlace): String {
            val simpleCalendar = Calendar.getInstance()
            // A place with no creation date is grouped under the current month.
            simpleCalendar.time = currentPlace.createdAt ?: Date()
            // The header shows the full month name in the default locale, followed by the year in
            // a colored font tag.
            return SimpleDateFormat("MMMM", Locale.getDefault()).format(simpleCalendar.time) +
                    " <font color=#ffc222>${simpleCalendar.get(Calendar.YEAR)}</font>"
        }

        private fun needToDisplayHeader(displayMode: DisplayMode, sortMode: PlacesListFragment.SortMode, currentPlace: MapPlace, previousPlace: MapPlace?, location: Location?): Boolean {
            if (displayMode == DisplayMode.COLLAPSED) {
                return false
            }

            // With no previous place (the first row), the code falls through to true. In expanded
            // mode the first row therefore always gets a header, whatever the sort mode.
            previousPlace?.let { place ->
                when (sortMode) {
                    PlacesListFragment.SortMode.DISTANCE -> {
                        // In distance mode, rows after the first never show a header without a
                        // user location.
                        if (location == null) {
                            return false
                        }
                        // Buckets here are compared in the same unit the header text shows.
                        val unitFactor = if (usesMiles()) 0.62f else 1f
                        val previousPlaceDistance = place.getLocationDistance(location) / 1000f * unitFactor
                        val previousPlaceRange = distanceRanges.indexOfFirst { it < previousPlaceDistance }
                        val placeDistance = currentPlace.getLocationDistance(location) / 1000f * unitFactor
                        val placeRange = distanceRanges.indexOfFirst { it < placeDistance }
                        // Same bucket, no header. With 3.2 and 4.8 both rows land at index 4, so
                        // no header is shown; 7 lands at index 3, so a header is shown.
                        if (previousPlaceRange == placeRange) return false
                    }
                    PlacesListFragment.SortMode.DATE -> {
                        val simpleCalendar = Calendar.getInstance()
                        simpleCalendar.time = currentPlace.createdAt ?: Date()
                        val currentPlaceYear = simpleCalendar.get(Calendar.YEAR)
                        val currentPlaceMonth = simpleCalendar.get(Calendar.MONTH)
                        simpleCalendar.time = place.createdAt ?: Date()
                        // The month and the year must both match to suppress the header, so the
                        // same month in different years still starts a new section.
                        if (currentPlaceMonth == simpleCalendar.get(Calendar.MONTH) && currentPlaceYear == simpleCalendar.get(Calendar.YEAR)) {
                            return false
                        }
                    }
                    else -> return false
                }
            }
            return true
        }


        companion object {
            /**
             * The thresholds are in descending order, so indexOfFirst finds the largest one below
             * a distance. They are shared by the bucket comparison and the label text.
             */
            private val distanceRanges = arrayOf(1000, 100, 10, 5, 1)
        }
    }
}
