/*
 * Backs a RecyclerView listing a map's places, filtered by search text, where the user toggles
 * places as selected. Selection lives in a SparseBooleanArray keyed by each place's index in
 * map.mapPlaces, not its filtered position, so selections survive filtering. After each toggle
 * onItemSelected receives the new selected count. ValueFilter rebuilds filteredPlaces from the
 * map's places, and getSelectedPlaces maps selected indices to place object IDs. While anything is
 * selected, one blank, unclickable row follows the places.
 */
package com.ralteno.mapstr.controllers.chat.ui

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.Map
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.animation.AnimationUtils
import com.ralteno.mapstr.utils.helpers.StringUtils

/**
 * A null map gives an empty list at first, but any filtering then throws NullPointerException.
 */
class SelectPlaceAdapter(map: Map?, private val onItemSelected: (nSelected: Int) -> Unit) :
    RecyclerView.Adapter<SelectPlaceAdapter.PlaceViewHolder>(), Filterable {

    private val filteredPlaces: MutableList<MapPlace>
    /**
     * Deselecting stores false rather than removing the key, so entries can hold false.
     */
    private val selectedPlaces = SparseBooleanArray()
    private val map: Map?
    private var valueFilter: ValueFilter

    val selectedCount: Int
        get() {
            val size = selectedPlaces.size()
            // Counts only true entries: keys 0 true, 3 false, 5 true give 2.
            return (0 until size).sumBy { if (selectedPlaces.get(selectedPlaces.keyAt(it), false)) 1 else 0 }
        }

    private inner class ValueFilter : Filter() {

        /**
         * Runs on a worker thread, so it only reads the map and leaves filteredPlaces to
         * publishResults on the UI thread.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()

            val localPlaces: MutableList<MapPlace>?

            var values = constraint
            // A non-empty constraint keeps places whose searchable text contains it, ignoring
            // case: "bar" matches "Wine Bar".
            if (values != null && values.isNotEmpty()) {
                localPlaces = ArrayList()

                // Throws NullPointerException when the map or its places are missing; the value
                // itself is unused.
                map?.mapPlaces?.size ?: throw NullPointerException()
                for (i in 0 until map.mapPlaces.size) {
                    if (map.mapPlaces[i].searchable.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        localPlaces.add(map.mapPlaces[i])
                    }
                }

                results.count = localPlaces.size
                results.values = localPlaces
            } else {
                // Null or empty text restores all places; results.values is the map's own list,
                // which publishResults copies.
                val size = map?.mapPlaces?.size ?: throw NullPointerException()
                results.count = size
                results.values = map.mapPlaces
            }

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // A value that is not a list becomes empty, and items that are not MapPlace are
            // dropped.
            val filteredMapPlaces = (filterResults.values as? List<*>)?.filterIsInstance<MapPlace>() ?: ArrayList()

            filteredPlaces.clear()
            filteredPlaces.addAll(filteredMapPlaces)

            notifyDataSetChanged()
        }

    }

    init {
        this.map = map
        // A copy, so clear in publishResults never empties map.mapPlaces, which is also passed
        // back as the unfiltered result.
        this.filteredPlaces = if (map != null) ArrayList(map.mapPlaces) else ArrayList()
        valueFilter = ValueFilter()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_select_place, parent, false)

        return PlaceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // The extra row shown while something is selected is bound blank and unclickable.
        if (position >= filteredPlaces.size) {
            holder.selected = false
            holder.setup(null)
            holder.itemView.isClickable = false
            return
        }

        val place = filteredPlaces[position]

        // The flag is looked up by the place's index in the full list, so it stays right whatever
        // the filter shows.
        holder.selected = selectedPlaces.get(map?.mapPlaces?.indexOf(place) ?: throw NullPointerException())

        holder.setup(filteredPlaces[position])

        holder.separator.visibility = View.VISIBLE

        holder.itemView.isClickable = true

        holder.itemView.setOnClickListener {
            // Flips the flag set at bind time, animates the check mark, stores the new state under
            // the full-list index, then reports the total.
            selectedPlaces.put(map?.mapPlaces?.indexOf(place) ?: throw NullPointerException(), holder.swapSelect())
            onItemSelected(selectedCount)
        }

    }


    /**
     * Returns object IDs of places whose flag is true, in ascending index order since
     * SparseBooleanArray keeps keys sorted.
     */
    fun getSelectedPlaces(): List<String> {
        val selectedMapPlaceIds = ArrayList<String>()
        val size = selectedPlaces.size()
        for (i in 0 until size) {
            val key = selectedPlaces.keyAt(i)
            if (selectedPlaces.get(key, false))
                selectedMapPlaceIds.add((map ?: throw NullPointerException()).mapPlaces[selectedPlaces.keyAt(i)].objectId)
        }
        return selectedMapPlaceIds
    }

    override fun getItemCount(): Int {
        // Four filtered places with one selected give five rows; the fifth is the blank one.
        return filteredPlaces.size + if (selectedCount > 0) 1 else 0
    }

    override fun getFilter(): Filter {
        return valueFilter
    }

    /**
     * onItemSelected is not called here, so the caller's count is not updated.
     */
    fun clearSelection() {
        selectedPlaces.clear()
        notifyDataSetChanged()
    }


    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkMark: View


        val image: ImageView
        val name: TextView
        val address: TextView
        val tags: TextView
        val separator: View

        var selected: Boolean = false

        init {

            image = itemView.findViewById(R.id.image)
            name = itemView.findViewById(R.id.cell_title)
            address = itemView.findViewById(R.id.cell_sub_title_1)
            tags = itemView.findViewById(R.id.cell_sub_title_2)
            checkMark = itemView.findViewById(R.id.check_mark)
            separator = itemView.findViewById(R.id.place_separator)
        }

        fun setup(place: MapPlace?) {
            // A null place hides every view of the row, including the image's parent, while the
            // row keeps its space.
            val vis = if (place != null) View.VISIBLE else View.INVISIBLE

            image.setVisibility(vis)
            (image.getParent() as View).setVisibility(vis)
            name.setVisibility(vis)
            address.setVisibility(vis)
            tags.setVisibility(vis)
            checkMark.setVisibility(vis)
            separator.visibility = vis

            if (place != null) {
                Glide.with(itemView.context)
                        .load(place.getFirstImageUrl(itemView.context))
                        .into(image)

                name.text = place.name
                address.text = place.address

                tags.text = StringUtils.getFromTags(place.tags)

                // Reflects the selected flag, which onBindViewHolder sets before calling setup.
                checkMark.visibility = if (!selected) View.INVISIBLE else View.VISIBLE
            }
        }

        /**
         * Returns the new state so the caller can store it in the adapter's selection.
         */
        fun swapSelect(): Boolean {
            selected = !selected

            if (selected) {
                AnimationUtils.popUp(checkMark, 200)
            } else {
                AnimationUtils.popOff(checkMark, 200)
            }
            return selected
        }
    }
}
