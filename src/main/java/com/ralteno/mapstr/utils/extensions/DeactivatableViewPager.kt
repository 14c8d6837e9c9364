/*
 * ViewPager whose user swiping can be turned off while setCurrentItem still changes pages.
 */
package com.ralteno.mapstr.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be turned off (its pages still change from code). */
class DeactivatableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var canSwipe = true

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    /**
     * When swiping is off, returning false leaves touches to the children, so the pages' own
     * buttons still get taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canSwipe && super.onInterceptTouchEvent(ev)

    /**
     * When swiping is off, drags are not consumed, so the pager never scrolls by touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = canSwipe && super.onTouchEvent(ev)
}
