/*
 * A RelativeLayout that animates its own scale from 1 to 2 and its alpha from 1 to 0 once a
 * second, repeating without end, between start and stop. Both methods share one animator field and
 * are synchronized on the layout.
 */
package com.ralteno.mapstr.controllers.generics;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that pulses (grows and fades, over and over) once started, behind the notification
 * badge of the older main screen.
 */
public class PulsatorLayout extends RelativeLayout {
    private ObjectAnimator pulse;

    public PulsatorLayout(Context context) {
        super(context);
    }

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void start() {
        // A pulse that is already running is left alone, so repeated start calls do not stack
        // animators.
        if (pulse != null && pulse.isStarted()) return;
        pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 2f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 2f),
                PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f));
        pulse.setDuration(1000);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public synchronized void stop() {
        if (pulse == null) return;
        // cancel leaves the view at its mid-animation scale and alpha, so the next lines reset it
        // to full size and opacity.
        pulse.cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }
}
