/*
 * Shows a list of `MapUserProfile` contacts that narrows as search text is typed, through the
 * `Filterable` contract. `mItems` is never changed. `filteredItems` is what rows are bound from
 * and counted by. `ValueFilter.performFiltering` builds a subset of `mItems`, and `publishResults`
 * swaps it into `filteredItems` and redraws every row. The click callback is set afterwards
 * through `setOnItemClickListener` and is null until then.
 */
package com.ralteno.mapstr.chat.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.ItemSelectContactBinding
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import java.util.ArrayList
import java.util.Locale

class ContactsAdapter(private val mItems: List<MapUserProfile>) :
	RecyclerView.Adapter<ContactsAdapter.ViewHolder>(), Filterable {
	
	private var onItemClickListener: ((item: MapUserProfile) -> Unit)? = null
	/**
	 * Starts as a copy of every item, so the full list shows before any filtering.
	 */
	private var filteredItems: List<MapUserProfile> = ArrayList(mItems)
	private var valueFilter: ValueFilter = ValueFilter()
	
	/**
	 * Rows read this property when tapped, so a listener set after binding still applies to rows
	 * already shown.
	 */
	fun setOnItemClickListener(clickListener: ((item: MapUserProfile) -> Unit)) {
		onItemClickListener = clickListener
	}
	
	class ViewHolder(val binding: ItemSelectContactBinding) : RecyclerView.ViewHolder(binding.root)
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = ItemSelectContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = filteredItems[position]
		val image = holder.binding.image
		image.setUserImageFromURL(item.pictureUrl)
		val name = holder.binding.name
		name.text = item.name
		holder.binding.alias.text = item.captionAlias
		holder.itemView.setOnClickListener {
			onItemClickListener?.invoke(item)
		}
		// The last visible row keeps its separator's space but hides it. The else branch resets
		// recycled holders.
		if (position == itemCount - 1) {
			holder.binding.contactSeparator.visibility = View.INVISIBLE
		} else {
			holder.binding.contactSeparator.visibility = View.VISIBLE
		}
	}
	
	override fun getItemCount(): Int {
		return filteredItems.size
	}
	
	override fun getFilter(): android.widget.Filter {
		return valueFilter
	}
	
	/**
	 * Custom filter for the contact list
	 * Filter content in the contact list according to the search text
	 */
	private inner class ValueFilter : android.widget.Filter() {
		/**
		 * The constraint is lowercased with `Locale.ROOT` and matched as a substring of each
		 * profile's `searchable`. For "Ann", that is "ann". A null or empty constraint returns
		 * every item in `mItems`.
		 */
		override fun performFiltering(constraint: CharSequence?): FilterResults {
			val filterResults = FilterResults()
			
			if (constraint != null && constraint.isNotEmpty()) {
				val filterList: MutableList<MapUserProfile> = ArrayList()
				for (i in mItems.indices) {
					if ((mItems[i].searchable).contains(constraint.toString().lowercase(Locale.ROOT))) {
						filterList.add(mItems[i])
					}
				}
				filterResults.count = filterList.size
				filterResults.values = filterList
			} else {
				filterResults.count = mItems.size
				filterResults.values = mItems
			}
			
			return filterResults
		}
		
		@SuppressLint("NotifyDataSetChanged")
		override fun publishResults(constraint: CharSequence, results: FilterResults) {
			// Replaces the shown list wholesale with the filter's result, then rebinds all rows,
			// because no finer-grained change notification is computed.
			filteredItems = results.values as List<MapUserProfile>
			notifyDataSetChanged()
		}
	}
}
