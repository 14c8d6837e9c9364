/*
 * Animates one layout dimension of a view from its size at construction to a target size. The
 * orientation chooses height for vertical or width for horizontal. Each frame writes the
 * interpolated value into the view's layout params and requests a new layout. Because the start
 * size is read in the constructor, the view should already be laid out when the animation is
 * built.
 */
package com.ralteno.mapstr.controllers.generics;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SizeAnimation extends Animation {

    private static final String TAG = "SizeAnimation";

    private View mView;
    private int mWidth;
    private int mHeight;
    private int mOrientation;
    private int mStartWidth;
    private int mStartHeight;

    public SizeAnimation(View view, int orientation, int size) {
        mView = view;
        mOrientation = orientation;
        // Any other orientation value stores nothing, so applyTransformation only requests layout.
        switch (mOrientation) {
            case LinearLayout.VERTICAL:
                mHeight = size;
                mStartHeight = view.getHeight();
                break;
            case LinearLayout.HORIZONTAL:
                mWidth = size;
                mStartWidth = view.getWidth();
                break;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mOrientation) {
            case LinearLayout.VERTICAL:
                // Linear blend between start and target, truncated to int: a start of 100, a
                // target of 300 and time 0.5 give 100 + 100 = 200.
                mView.getLayoutParams().height = mStartHeight + (int) ((mHeight - mStartHeight) * interpolatedTime);
                break;
            case LinearLayout.HORIZONTAL:
                mView.getLayoutParams().width = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
                break;
        }
        mView.requestLayout();
    }

    /**
     * Tells the animation framework that this animation changes the view's bounds.
     */
    public boolean willChangeBounds() {
        return true;
    }
}
