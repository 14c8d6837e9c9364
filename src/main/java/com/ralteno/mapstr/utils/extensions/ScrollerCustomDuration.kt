package com.ralteno.mapstr.utils.extensions

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A Scroller whose scroll durations are multiplied by a factor (2.0 scrolls twice as slowly). */
class ScrollerCustomDuration(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {

    private var scrollFactor = 1.0

    fun setScrollDurationFactor(scrollFactor: Double) {
        this.scrollFactor = scrollFactor
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, (duration * scrollFactor).toInt())
    }
}
