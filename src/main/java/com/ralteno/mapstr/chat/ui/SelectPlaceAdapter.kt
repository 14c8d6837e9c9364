/*
 * Lists a map's places in a RecyclerView where rows can be checked, with a text filter that
 * narrows the list. Selection state is kept in a SparseBooleanArray keyed by each place's index in
 * the full map.mapPlaces list, not by its row position, so a selection survives when the filter
 * changes. Tapping a row flips the holder's check mark, stores the new state under that index and
 * reports the new selected count through the callback. getSelectedPlaces turns the stored indexes
 * back into object ids, and getItemCount adds a blank trailing row while any place is selected.
 */
package com.ralteno.mapstr.chat.ui

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.helpers.StringUtils

/**
 * onItemSelected is called after every tap with the number of places now selected.
 */
class SelectPlaceAdapter(private val map: MapData?, private val onItemSelected: (selectedCount: Int) -> Unit) : RecyclerView.Adapter<SelectPlaceAdapter.PlaceViewHolder>(), Filterable {
    /**
     * Deselecting stores false rather than removing the key, so entries set to false can remain in
     * the array and every reader has to check the value.
     */
    private val selectedPlaces = SparseBooleanArray()
    /**
     * The list starts as a copy of all the map's places, or as an empty list when map is null.
     */
    private var filteredPlaces: List<MapPlace> = if (map != null) ArrayList(map.mapPlaces) else ArrayList<MapPlace>()
    /**
     * Counts only entries set to true; for example, keys {0:true, 3:false, 5:true} give 2.
     */
    fun getSelectedCount(): Int {
        var count = 0
        for (i in 0 until selectedPlaces.size()) {
            if (selectedPlaces[selectedPlaces.keyAt(i), false]) count += 1
        }
        return count
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_place, parent, false)
        return PlaceViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // A position past the filtered list is the extra blank row, so its contents are hidden and
        // it is made unclickable.
        if (position >= filteredPlaces.size) {
            holder.selected = false
            holder.setup(null)
            holder.itemView.isClickable = false
        } else {
            val place = filteredPlaces[position]
            // The place is looked up by its index in the full list, found with indexOf (equality,
            // first match). The map!! succeeds because filteredPlaces is non-empty only when map
            // is non-null.
            holder.selected = selectedPlaces[map!!.mapPlaces.indexOf(place)]
            holder.setup(filteredPlaces[position])
            holder.separator.visibility = if (position < filteredPlaces.size) View.VISIBLE else View.GONE
            holder.itemView.isClickable = true
            holder.itemView.setOnClickListener {
                // The toggled state is stored under the full-list index, then the callback
                // receives the recounted total.
                selectedPlaces.put(map.mapPlaces.indexOf(place), holder.swapSelect())
                onItemSelected.invoke(getSelectedCount())
            }
        }
    }
    
    /**
     * SparseBooleanArray keys are kept in ascending order, so ids come out in the order of the
     * full list; for example, true keys 2 and 7 give the ids of mapPlaces[2] and then
     * mapPlaces[7].
     */
    fun getSelectedPlaces(): List<String> {
        val selected = ArrayList<String>()
        for (i in 0 until selectedPlaces.size()) {
            if (selectedPlaces[selectedPlaces.keyAt(i), false]) {
                selected.add(map!!.mapPlaces[selectedPlaces.keyAt(i)].objectId)
            }
        }
        return selected
    }
    
    // One extra empty row is shown at the end while something is selected
    override fun getItemCount(): Int = filteredPlaces.size + if (getSelectedCount() > 0) 1 else 0
    
    override fun getFilter(): Filter = valueFilter
    
    /**
     * The same filter instance is returned by every getFilter call.
     */
    private var valueFilter = ValueFilter()
    private inner class ValueFilter : Filter() {
        // Matching is a case-insensitive substring test against each place's searchable text; for
        // example, the constraint "Bar" matches "Rooftop bar".
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            if (constraint != null && constraint.isNotEmpty()) {
                val filterList = ArrayList<MapPlace>()
                for (i in 0 until map!!.mapPlaces.size) {
                    if (map.mapPlaces[i].searchable.lowercase().contains(constraint.toString().lowercase())) {
                        filterList.add(map.mapPlaces[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                // A null or empty constraint returns the full mapPlaces list itself rather than a
                // copy.
                results.count = map!!.mapPlaces.size
                results.values = map.mapPlaces
            }
            return results
        }
        
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Values of any other type are dropped, and null results become an empty list before
            // the whole list is rebound.
            filteredPlaces = (filterResults.values as? List<*>)?.mapNotNull { it as? MapPlace } ?: ArrayList()
            notifyDataSetChanged()
        }
    }
    
    /**
     * Clears every selection and rebinds all rows; the selection callback is not called here.
     */
    fun clearSelection() {
        selectedPlaces.clear()
        notifyDataSetChanged()
    }
    
    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkMark = itemView.findViewById<View>(R.id.check_mark)
        val separator = itemView.findViewById<View>(R.id.place_separator)
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.cell_title)
        val address: TextView = itemView.findViewById(R.id.cell_sub_title_1)
        val tags: TextView = itemView.findViewById(R.id.cell_sub_title_2)
        /**
         * selected has to be set before setup runs, because setup reads it to show or hide the
         * check mark.
         */
        var selected = false
        fun setup(place: MapPlace?) {
            // A null place uses INVISIBLE rather than GONE, so the blank row keeps its layout
            // space.
            val visibility = if (place != null) View.VISIBLE else View.INVISIBLE
            image.visibility = visibility
            (image.parent as View).visibility = visibility
            name.visibility = visibility
            address.visibility = visibility
            tags.visibility = visibility
            checkMark.visibility = visibility
            separator.visibility = visibility
            if (place != null) {
                image.setImageFromURL(place.firstImageUrl)
                name.text = place.name
                address.text = place.address
                tags.text = StringUtils.getFromTags(place.tags)
                // This replaces the VISIBLE set above, so the check mark appears only on selected
                // places.
                checkMark.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
        }
        
        /**
         * Flips the flag and updates the check mark right away, without a rebind, and returns the
         * new state to be stored by the caller.
         */
        fun swapSelect(): Boolean {
            selected = !selected
            checkMark.visibility = if (selected) View.VISIBLE else View.GONE
            return selected
        }
    }
}
