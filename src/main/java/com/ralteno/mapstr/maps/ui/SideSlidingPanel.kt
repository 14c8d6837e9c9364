/*
 * Slides a side drawer in and out by changing the panel's start or end margin inside a
 * RelativeLayout, depending on the anchor. The panel is widened to the handle width plus 70% of
 * the screen width. A margin of 0 shows it fully, and minMargin pushes the panel part off screen
 * so only the handle strip stays visible. Clicks on the handle toggle the panel, while drags on
 * the touch view move the margin directly and a release snaps it open or closed with an animation;
 * every move is also emitted through hiddenFraction.
 */
package com.ralteno.mapstr.maps.ui

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.math.abs
import kotlin.math.pow

class SideSlidingPanel(private val activity: Activity,
                       private val anchor: Anchor,
                       private val panel: View,
                       touchView: View,
                       handleView: View) {

    open class Listener {
        open fun onClose() {}
        open fun onOpen() {}
    }

    enum class State {
        OPEN, CLOSE
    }

    enum class Anchor {
        START, END
    }

    /**
     * Another panel that is closed whenever this one opens, so two drawers are never both left
     * open by open().
     */
    var opposite: SideSlidingPanel? = null
    var listener: Listener? = null
    private var state = State.CLOSE
    /**
     * Emits the open progress, 1 at margin 0 and falling toward 0 as the panel hides; both drags
     * and animations write it.
     */
    val hiddenFraction = BehaviorSubject.createDefault(0.0f)

    private val panelSize = (Tools.getScreenWidth(activity) * 0.7F).toInt()
    private var handleSize = Graphic.dpToPx(activity, 47f)
    private val drawerSize = handleSize + panelSize
    /**
     * One pixel past the panel width, so with panelSize 700 the closed margin is -701 and none of
     * the panel part stays on screen.
     */
    private val minMargin: Int = (panelSize + 1) * -1

    /**
     * Raw X of the previous touch event; it is 0 outside a drag, which animate reads as a move
     * started by a click.
     */
    private var lastX = 0F

    private var valueAnimator = ValueAnimator()

    // Margin on the anchored side of the panel
    private val currentMargin: Int
        get() = when (anchor) {
            Anchor.START -> (panel.layoutParams as RelativeLayout.LayoutParams).marginStart
            Anchor.END -> (panel.layoutParams as RelativeLayout.LayoutParams).marginEnd
        }

    init {

        handleView.setOnClickListener {
            toggle()
        }

        touchView.setOnTouchListener { _, event ->
            onTouch(event)
            true
        }

        var layoutParams = panel.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = drawerSize
        panel.layoutParams = layoutParams

        // Sets the closed position without animation or listener calls, after the new width is in
        // place.
        instantClose()
    }

    private fun toggle() {
        if (state == State.OPEN) {
            close()
        } else {
            open()
        }
    }

    fun close() {
        // Closing an already closed panel does nothing, while open() always reruns its animation
        // and listener.
        if (state != State.CLOSE) {
            doClose()
        }
    }

    private fun doClose() {
        state = State.CLOSE
        animate(currentMargin, minMargin)
        listener?.onClose()
    }

    private fun open() {
        state = State.OPEN
        animate(currentMargin, 0)
        listener?.onOpen()
        opposite?.close()
    }

    private fun instantClose() {
        var layoutParams = panel.layoutParams as RelativeLayout.LayoutParams
        when (anchor) {
            Anchor.START -> layoutParams.marginStart = minMargin
            Anchor.END -> layoutParams.marginEnd = minMargin
        }
        panel.layoutParams = layoutParams
    }

    private fun animate(from: Int, to: Int) {
        var basicY = 0f
        // A click starts the progress from the fixed end, 0 when opening and 1 when closing; after
        // a drag it continues from the last emitted value so the progress does not jump.
        if (lastX == 0f) {
            when (state) {
                State.OPEN -> basicY = 0f
                State.CLOSE -> basicY = 1f
            }
        } else {
            basicY = hiddenFraction.value!!
        }
        // Detaches the previous animator so it stops writing margins while the new one runs.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator = ValueAnimator().apply {
            interpolator = TimeInterpolator {
                1 - (1 - it).pow(2)
            }
            addUpdateListener {
                val lp = panel.layoutParams as RelativeLayout.LayoutParams
                when (anchor) {
                    Anchor.START -> lp.marginStart = (it.animatedValue as Float).toInt()
                    Anchor.END -> lp.marginEnd = (it.animatedValue as Float).toInt()
                }
                panel.layoutParams = lp

                when (state) {
                    State.OPEN -> {
                        // Linear from the start value to 1, e.g. basicY 0.4 at half time gives
                        // 0.7.
                        val y = (1f - basicY) * it.animatedFraction + basicY
                        hiddenFraction.onNext(y)
                    }
                    State.CLOSE -> {
                        val y = basicY - (basicY * it.animatedFraction)
                        hiddenFraction.onNext(y)
                    }
                }
            }
            duration = activity.resources.getInteger(R.integer.default_animation_duration).toLong()
            setFloatValues(from.toFloat(), to.toFloat())
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun onTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onRelease()
            }
            MotionEvent.ACTION_MOVE -> {
                var lp = panel.layoutParams as RelativeLayout.LayoutParams
                when (anchor) {
                    Anchor.START -> {
                        // The margin moves by the finger delta since the last event; for END the
                        // sign flips because a rightward drag shrinks the end margin. capMargin
                        // keeps the result between minMargin and 0.
                        val x = currentMargin + (event.rawX - lastX).toInt()
                        lp.marginStart = x.capMargin()
                    }
                    Anchor.END -> {
                        val x = currentMargin - (event.rawX - lastX).toInt()
                        lp.marginEnd = x.capMargin()
                    }
                }
                panel.layoutParams = lp

                val hiddenFraction = 1f - (abs(currentMargin).toFloat() / panelSize).toFloat()
                this.hiddenFraction.onNext(hiddenFraction)

                lastX = event.rawX
            }
        }
    }

    private fun Int.capMargin(): Int {
        return if (this > 0) 0 else {
            if (this < minMargin) minMargin else this
        }
    }

    private fun onRelease() {
        // Snaps at the halfway point: with panelSize 700, a margin of -400 closes and -300 opens.
        val abs = abs(currentMargin)
        if (abs > panelSize / 2) {
            doClose()
        } else {
            open()
        }
        // Reset only after the animation is started, so animate still sees a drag and starts from
        // the current hiddenFraction.
        lastX = 0f
    }
}
