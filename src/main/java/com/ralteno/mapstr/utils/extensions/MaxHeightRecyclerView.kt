package com.ralteno.mapstr.utils.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that grows with its content up to maxHeight pixels (0: no limit). */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, limitHeight(heightSpec, maxHeight))
    }
}

/** The height spec capped at maxHeight pixels; unchanged when maxHeight is 0. */
internal fun limitHeight(heightSpec: Int, maxHeight: Int): Int {
    if (maxHeight <= 0) return heightSpec
    val size = View.MeasureSpec.getSize(heightSpec)
    val limit = if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
    return View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST)
}
