package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that lets the user pull past its ends, with the platform's over-scroll effect.
 */
public class OverScrollListView extends ListView {

    public OverScrollListView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
