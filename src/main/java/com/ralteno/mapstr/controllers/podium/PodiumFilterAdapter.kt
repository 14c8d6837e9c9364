/*
 * Shows one icon card per filter tag and passes the tapped tag to onFilterClicked. The card colour
 * depends on PodiumViewModel.selectedFilters: with no selection every tag uses
 * viewModel.getColorFor, and once any tag is selected the unselected ones use map_text_sub_title.
 * setFilters replaces the list and rebinds every row, and cards only recolour when they are
 * rebound.
 */
package com.ralteno.mapstr.controllers.podium

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.graphic.Graphic

class PodiumFilterAdapter(private val context: Context, private val viewModel: PodiumViewModel, private val onFilterClicked : (String) -> Unit) : RecyclerView.Adapter<PodiumFilterAdapter.FilterView>() {

    private var filters = emptyList<String>()

    class FilterDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Adds 30 raw pixels, not dp, to the right of every item, including the last one.
            outRect.set(0, 0, 30, 0)
        }
    }

    class FilterView(view: View) : RecyclerView.ViewHolder(view) {
        val background: CardView = view.findViewById(R.id.podium_filter_view_card)
        val icon: ImageView = view.findViewById(R.id.podium_filter_view_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterView {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.podium_filter_view, parent,false)
        return FilterView(view)
    }

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(holder: FilterView, position: Int) {
        val tag = filters[position]
        // define background color of the filter
        holder.background.setCardBackgroundColor(when {
            // Example: with selectedFilters empty, every tag gets its own colour. With
            // selectedFilters {a}, tag a keeps its colour and tag b gets map_text_sub_title.
            tag !in viewModel.selectedFilters  && viewModel.selectedFilters.isNotEmpty() -> ContextCompat.getColor(context, R.color.map_text_sub_title)
            else -> viewModel.getColorFor(tag)
        })
        // set icon of the filter
        holder.icon.setImageDrawable(Graphic.getIconDrawable(context, tag))
        // set the click listener of the filter
        holder.background.setOnClickListener{ onFilterClicked(tag) }
    }

    fun isEmpty() = filters.isEmpty()

    fun setFilters(newFilters : List<String>) {
        filters = newFilters
        notifyDataSetChanged()
    }

}
