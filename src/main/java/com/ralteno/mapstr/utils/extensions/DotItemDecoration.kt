package com.ralteno.mapstr.utils.extensions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Page dots under a snapping horizontal list: one dot (radius, spacing and the height of the band
 * under the list in pixels) per item, the dot of the snapped item in the active colour.
 */
open class DotItemDecoration(
    context: Context,
    private val snapHelper: SnapHelper,
    private val dotRadius: Int,
    private val dotSpacing: Int,
    private val indicatorHeight: Int,
    @ColorInt private val activeColor: Int,
    @ColorInt private val inactiveColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val count = parent.adapter?.itemCount ?: 0
        if (count <= 1) return
        val layoutManager = parent.layoutManager ?: return
        val active = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: 0
        val totalWidth = count * 2 * dotRadius + (count - 1) * dotSpacing
        var x = (parent.width - totalWidth) / 2f + dotRadius
        val y = parent.height - indicatorHeight / 2f
        for (i in 0 until count) {
            paint.color = if (i == active) activeColor else inactiveColor
            c.drawCircle(x, y, dotRadius.toFloat(), paint)
            x += 2 * dotRadius + dotSpacing
        }
    }
}
