/*
 * Extends ViewPager so page changes can animate slower or faster. Both constructors use reflection
 * to replace the base pager's private scroller with a ScrollerCustomDuration built on the pager's
 * own static interpolator. setScrollDurationFactor then passes the factor on to that scroller.
 */
package com.ralteno.mapstr.utils.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager

class ViewPagerCustomDuration : ViewPager {

    private var mScroller: ScrollerCustomDuration? = null

    constructor(context: Context) : super(context) {
        postInitViewPager()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        postInitViewPager()
    }

    // Swaps the pager's private scroller for one whose scroll duration can be scaled.
    private fun postInitViewPager() {
        try {
            val scroller = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            val interpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolator.isAccessible = true

            // Passing null to the field reads the static interpolator. If a lookup throws before
            // this point, the exception is swallowed and mScroller stays null.
            mScroller = ScrollerCustomDuration(
                context,
                interpolator[null] as Interpolator
            )
            scroller[this] = mScroller
        } catch (e: Exception) {
        }
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        // Does nothing when the reflective swap never created mScroller.
        mScroller?.setScrollDurationFactor(scrollFactor)
    }

}
