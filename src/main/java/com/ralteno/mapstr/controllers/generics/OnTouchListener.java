/*
 * Decides, for each gesture, whether the touch goes to the sliding drawer. A down event always
 * resets the state and is passed to the drawer. During moves, the first axis whose travel from the
 * down point reaches the touch slop decides the gesture. Travel along the drawer's axis makes the
 * drawer take the rest of the moves and the up, and those events are consumed. Travel across the
 * axis first leaves the gesture to the view until the next down.
 */
package com.ralteno.mapstr.controllers.generics;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.utils.helpers.Tools;

/**
 * Intercept any touch and pass it to the associated drawer
 */
public class OnTouchListener implements View.OnTouchListener {

    private static final String TAG = "OnTouchListener";
    private SlidingDrawer mSlidingDrawer;
    private int mGravity;
    private int mX;
    private int mY;

    private int mXDown ;
    private int mYDown;

    private int mXMove;
    private int mYMove;

    /**
     * mIsInDrawer marks a gesture the drawer has taken; mIsSourceEventSet marks that the decision
     * for this gesture has been made.
     */
    private boolean mIsInDrawer;
    private boolean mIsSourceEventSet;

    public OnTouchListener(SlidingDrawer slidingDrawer, int gravity) {
        this.mSlidingDrawer = slidingDrawer;
        this.mGravity = gravity;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getXDown() {
        return mXDown;
    }

    public int getYDown() {
        return mYDown;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.mSlidingDrawer == null) {
            return false;
        }
        // Only pointer id 0 is tracked; an event whose first pointer has another id is consumed
        // with no other effect.
        if (event.getPointerId(0) != 0) {
            return true;
        }
        mX = (int) event.getRawX();
        mY = (int) event.getRawY();
        int actionMasked = MotionEventCompat.getActionMasked(event);
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    mXMove = mX;
                    mYMove = mY;
                    if (mIsInDrawer) {
                        mSlidingDrawer.onTouchGlobal(view, event);
                        return true;
                    }
                    if (!mIsSourceEventSet) {
                        int gravity = mGravity;
                        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                            // Travel across the drawer axis is tested first, so when both axes
                            // pass the slop in the same event the view keeps the gesture. Example,
                            // left drawer with slop 8: a down at (100,300) and a move to (112,303)
                            // give dy 3 and dx 12, so the drawer takes the gesture.
                            if (Math.abs(mYDown - mY) >= Tools.getTouchSlop(view.getContext())) {
                                mIsSourceEventSet = true;
                            } else if (Math.abs(mXDown - mX) >= Tools.getTouchSlop(view.getContext())) {
                                mIsInDrawer = true;
                                mIsSourceEventSet = true;
                            }
                        } else if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                            if (Math.abs(mXDown - mX) >= Tools.getTouchSlop(view.getContext())) {
                                mIsSourceEventSet = true;
                            } else if (Math.abs(mYDown - mY) >= Tools.getTouchSlop(view.getContext())) {
                                mIsInDrawer = true;
                                mIsSourceEventSet = true;
                            }
                        }
                    }
                }
            } else if (mIsInDrawer) {
                mSlidingDrawer.onTouchGlobal(view, event);
                return true;
            }
        } else {
            mIsSourceEventSet = false;
            mIsInDrawer = false;
            mXMove = mX;
            mXDown = mX;
            mYMove = mY;
            mYDown = mY;
            this.mSlidingDrawer.onTouchGlobal(view, event);
        }
        // Returning false lets the view handle every event the drawer has not taken, including the
        // down.
        return false;
    }
}
