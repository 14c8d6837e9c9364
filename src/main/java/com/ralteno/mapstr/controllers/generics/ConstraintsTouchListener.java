/*
 * Passes a touch on to the view's own handler only when its raw screen position falls inside a
 * fixed rectangle, and swallows it otherwise. The rectangle's top and bottom are shifted down by
 * the status bar height, which is looked up on the first touch and then cached for later events.
 */
package com.ralteno.mapstr.controllers.generics;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ConstraintsTouchListener implements View.OnTouchListener {

    private RectF mConstraints;
    /**
     * Null means the status bar height has not been looked up yet; after the first touch it holds
     * the height in pixels, or 0.
     */
    private Integer mStatusBarHeight = null;

    public ConstraintsTouchListener(RectF constraints) {
        mConstraints = constraints;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mStatusBarHeight == null) {
            int resourceId = v.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Set to 0 before the lookup, so a missing system resource still leaves a non-null
            // value and the lookup is not repeated.
            mStatusBarHeight = 0;
            if (resourceId > 0) {
                mStatusBarHeight = v.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        }
        if (inBounds(event)) {
            return v.onTouchEvent(event);
        } else {
            // Returning true marks the event as handled, so the view never reacts to touches
            // outside the rectangle.
            return true;
        }
    }

    /**
     * A null rectangle makes every event out of bounds. With top 100 and a 24 px status bar, a
     * rawY of 110 is rejected because the limit is 124.
     */
    private boolean inBounds(MotionEvent event) {
        return mConstraints != null && event.getRawX() >= mConstraints.left && event.getRawX() <= mConstraints.right &&
                event.getRawY() >= mConstraints.top + mStatusBarHeight && event.getRawY() <= mConstraints.bottom + mStatusBarHeight;
    }
}
