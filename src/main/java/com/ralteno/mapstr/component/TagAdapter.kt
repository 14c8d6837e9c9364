/*
 * Lists a map's tags as coloured labels in a RecyclerView, with an extra lock item first when the
 * map is private. The isPrivate flag drives three overrides together: getItemCount adds one slot,
 * getItemViewType marks position 0 as type 1, and onBindViewHolder subtracts one from later
 * positions to find the tag. The companion's setup installs the layout manager and spacing, while
 * refresh builds a new adapter for each tag list.
 */
package com.ralteno.mapstr.component

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.LockTagBinding
import com.ralteno.mapstr.databinding.SimpleTagBinding
import com.ralteno.mapstr.utils.extensions.GridMarginItemDecoration
import com.ralteno.mapstr.utils.extensions.HorizontalMarginItemDecoration
import com.ralteno.mapstr.utils.graphic.Graphic

class TagAdapter(
    private val tags: List<MapTag>,
    private val fontSize: Int? = null,
    private val isPrivate: Boolean,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Selects what setup installs: a single horizontal row or a sideways-scrolling two-row grid.
     */
    enum class Type {
        HORIZONTAL,
        GRID,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is the lock item chosen by getItemViewType, and every other type is a tag label.
        return if (viewType == 1) {
            val binding = LockTagBinding.inflate(LayoutInflater.from(parent.context), parent,false)
            LockViewHolder(binding)
        } else {
            val binding = SimpleTagBinding.inflate(LayoutInflater.from(parent.context), parent,false)
            // The optional size is applied in sp to tag labels only, and without it the layout's
            // own text size stays.
            fontSize?.let { binding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }

            TagViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Private maps show a lock item in the first slot, shifting the tags by one
        if (position == 0 && isPrivate) return
        // With isPrivate and three tags the count is 4 and position 2 reads tags[1], while without
        // it positions map to tags directly.
        val tag = tags[position - if (isPrivate) 1 else 0]
        (holder as TagViewHolder).binding.label.text = tag.name
        (holder).binding.background.setCardBackgroundColor(tag.color)
    }

    override fun getItemCount(): Int = tags.size + if (isPrivate) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position == 0 &&  isPrivate) 1 else 0

    companion object {
        fun setup(type: Type, recyclerView: RecyclerView) {
            when (type) {
                Type.HORIZONTAL -> {
                    recyclerView.layoutManager = LinearLayoutManager(
                        recyclerView.context,
                        RecyclerView.HORIZONTAL, false
                    )
                    recyclerView.addItemDecoration(
                        HorizontalMarginItemDecoration(Graphic.dpToPx(recyclerView.context, 10f))
                    )
                }
                Type.GRID -> {
                    // A span count of 2 with horizontal orientation gives two rows that scroll
                    // sideways.
                    recyclerView.layoutManager = GridLayoutManager(
                        recyclerView.context,
                        2,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    // Each call adds this decoration alongside any already on the view instead of
                    // replacing them.
                    recyclerView.addItemDecoration(
                        GridMarginItemDecoration(Graphic.dpToPx(recyclerView.context, 4f))
                    )
                }
            }
        }

        fun refresh(recyclerView: RecyclerView, tags: List<MapTag>, isPrivate: Boolean = false) {
            // Replaces the whole adapter each time with labels fixed at 12 sp, and isPrivate
            // defaults to false, so there is no lock item unless the caller asks for one.
            recyclerView.adapter = TagAdapter(tags, 12, isPrivate)
        }
    }

    class TagViewHolder(val binding: SimpleTagBinding): RecyclerView.ViewHolder(binding.root)
    class LockViewHolder(val binding: LockTagBinding): RecyclerView.ViewHolder(binding.root)
}
