/*
 * A TextView that plays a bounce through AnimationUtils every time a click is performed, using a
 * strength factor read from the BouncyButton styleable attributes. Constructors that receive
 * attributes read the factor; the context-only constructor keeps the default of 1.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.animation.AnimationUtils;

/**
 * Custom Button that bounces when clicked
 */
public class BouncyButton extends TextView {

    /**
     * Stays 1 when no attributes are given or the attribute is absent.
     */
    private float mAnimationFactor = 1f;

    public BouncyButton(Context context) {
        super(context);
    }

    public BouncyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        retrieveAnimationFactor(context, attrs);
    }

    public BouncyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        retrieveAnimationFactor(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BouncyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        retrieveAnimationFactor(context, attrs);
    }

    private void retrieveAnimationFactor(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the styleable; the finally block recycles the
        // TypedArray even if reading it throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BouncyButton, 0, 0);

        try {
            mAnimationFactor = typedArray.getFloat(0, 1f);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // The bounce starts before super.performClick, so it begins before any click listener
        // runs.
        AnimationUtils.react(this, AnimationUtils.DEFAULT_ANIMATION_DURATION, mAnimationFactor);
        return super.performClick();
    }
}
