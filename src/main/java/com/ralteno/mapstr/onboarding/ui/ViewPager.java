/*
 * Extends the androidx ViewPager so that a release close to its press point counts as a tap and is
 * consumed before the pages can react, while swipes work as usual. Only the constructor that takes
 * attributes installs the tap filter. With the other constructor, onInterceptTouchEvent falls back
 * to the default behaviour.
 */
package com.ralteno.mapstr.onboarding.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralteno.mapstr.utils.helpers.Tools;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private final String TAG = "ViewPager";
    private float mXDown;
    private View.OnTouchListener mTapFilter;

    public ViewPager(Context context) {
        super(context);
    }

    /**
     * This is the inflation constructor, and it stores the filter so that onInterceptTouchEvent
     * can call it directly.
     */
    public ViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Consumes taps (releases within the touch slop) so they don't reach the pages
        setOnTouchListener(mTapFilter = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press position is kept in raw screen coordinates and is returned
                        // unconsumed so that swiping still starts.
                        mXDown = motionEvent.getRawX();
                        Log.i(TAG, String.valueOf(mXDown));
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Only horizontal travel is measured. With a slop of 24 px, a press at 100
                        // and a release at 110 is consumed, while a release at 200 passes through
                        // as a swipe.
                        if (Math.abs(motionEvent.getRawX() - mXDown) < Tools.getTouchSlop(context)) {
                            return true;
                        }
                        return false;
                    default :
                        return false;
                }
            }
        });
    }

    // Runs the tap filter before the pages get the event, so a consumed tap cancels the page's touch
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (mTapFilter != null && mTapFilter.onTouch(this, ev)) {
            return true;
        }
        return intercept;
    }

}
