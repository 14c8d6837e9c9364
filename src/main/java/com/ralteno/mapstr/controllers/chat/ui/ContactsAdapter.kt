/*
 * A RecyclerView adapter that shows user profiles as checkable rows and narrows them by a text
 * filter. The filter only replaces filteredItems, the rows on screen. Checked state is kept apart,
 * keyed by each profile's index in the full mItems list, so checks survive when the filter
 * changes. setOnItemClickListener has to be called before any row is toggled, because the checkbox
 * callback dereferences the listener with !!.
 */
package com.ralteno.mapstr.controllers.chat.ui

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic
import java.util.Locale

class ContactsAdapter(private val mItems: List<MapUserProfile>) : RecyclerView.Adapter<ContactsAdapter.ViewHolder>(), Filterable {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.name)
        val alias: TextView = itemView.findViewById(R.id.alias)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val separator: View = itemView.findViewById(R.id.contact_separator)
    }

    private var filteredItems: List<MapUserProfile>
    private var onItemClickListener: OnItemClickListener? = null
    private var valueFilter: ValueFilter
    // checked state, keyed by index in mItems
    private val _checked = SparseBooleanArray()

    fun getChecked(): List<MapUserProfile> {
        val checked: MutableList<MapUserProfile> = ArrayList()
        for (i in filteredItems.indices) {
            // A key that was never stored reads as false, so unchecked profiles need no entry. For
            // example, with mItems [A,B,C] and the filter showing only [C], checking C stores key
            // 2.
            if (_checked[mItems.indexOf(filteredItems[i])]) {
                checked.add(filteredItems[i])
            }
        }
        return checked
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        onItemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_select_contact, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mapUser = filteredItems[position]

        Graphic.loadUserImageUrlInto(holder.itemView.context, mapUser.pictureUrl, holder.image)

        holder.name.text = mapUser.name

        holder.alias.text = mapUser.captionAlias

        holder.itemView.setOnClickListener { v: View? -> holder.checkBox.performClick() }

        // The listener is detached before isChecked is set. Otherwise a recycled holder's old
        // listener would record this row's state under the previous profile's index and fire the
        // callback during binding.
        holder.checkBox.setOnCheckedChangeListener(null)

        holder.checkBox.isChecked = _checked[mItems.indexOf(mapUser)]
        holder.checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            _checked.put(mItems.indexOf(mapUser), isChecked)
            // position is captured when the row is bound, so the profile reported is the one at
            // that index of filteredItems at bind time.
            onItemClickListener!!.onItemClick(filteredItems[position], isChecked)
        }

        // hide separator for last item
        holder.separator.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun getFilter(): Filter {
        return valueFilter
    }

    fun unCheck(profile: MapUserProfile) {
        val index = mItems.lastIndexOf(profile)
        // notifyDataSetChanged rebinds every row, so the visible checkbox shows the cleared state.
        // No callback is sent, because binding sets isChecked while the listener is detached.
        _checked.put(index, false)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(profile: MapUserProfile, selected: Boolean)
    }

    private inner class ValueFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty constraint restores the whole of mItems.
            if (constraint != null && constraint.isNotEmpty()) {
                val filterList = mutableListOf<MapUserProfile>()
                for (i in mItems.indices) {
                    // The lowercased constraint is matched as a substring of searchable exactly as
                    // stored.
                    if (mItems[i].searchable.contains(constraint.toString().lowercase(Locale.getDefault()))) {
                        filterList.add(mItems[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = mItems.size
                results.values = mItems
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Filter calls this on the UI thread, so the list can be swapped and the rows redrawn
            // here.
            filteredItems = results.values as List<MapUserProfile>
            notifyDataSetChanged()
        }
    }

    init {
        // The copy keeps filteredItems a separate list from mItems until the first filter result
        // replaces it.
        filteredItems = ArrayList(mItems)
        valueFilter = ValueFilter()
    }
}
