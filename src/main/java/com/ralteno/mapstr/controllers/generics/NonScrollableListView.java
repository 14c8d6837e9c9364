/*
 * A ListView measured with an almost unbounded height, so that it lays out every row; it then
 * fixes its layout height to that measure.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the height of all its rows, for lists placed inside a scrolling parent.
 */
public class NonScrollableListView extends ListView {

    public NonScrollableListView(Context context) {
        super(context);
    }

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the list report the total height of its rows. The
        // shift keeps the size inside the bits MeasureSpec leaves for it, because the top two bits
        // hold the mode.
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
        // Layout params must already be set here. Writing the measured height back makes the
        // parent size the list at its full height.
        getLayoutParams().height = getMeasuredHeight();
    }
}
