package com.ralteno.mapstr.utils.extensions

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * An adapter for horizontal carousels: each card is as wide as the screen less the margins
 * (pixels), less one more margin on each side when there are several cards so the next one shows.
 * Subclasses call super.onBindViewHolder.
 */
abstract class HorizontalCarouselAdapter<VH : RecyclerView.ViewHolder>(
    activity: Activity,
    private val margin: Int
) : RecyclerView.Adapter<VH>() {

    private val screenWidth = Graphic.getScreenRect(activity).x

    override fun onBindViewHolder(holder: VH, position: Int) {
        val params = holder.itemView.layoutParams ?: return
        params.width = cardWidth(screenWidth, margin, itemCount)
        holder.itemView.layoutParams = params
    }

    companion object {
        fun cardWidth(screenWidth: Int, margin: Int, count: Int): Int =
            if (count > 1) screenWidth - 4 * margin else screenWidth - 2 * margin
    }
}
