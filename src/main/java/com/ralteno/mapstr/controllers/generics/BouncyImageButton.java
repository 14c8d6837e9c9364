/*
 * An ImageView that plays a bounce through AnimationUtils every time a click is performed, using a
 * factor read from the same BouncyButton styleable as the text button. Constructors with
 * attributes read the factor; the context-only constructor keeps the default of 1.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.animation.AnimationUtils;

/**
 * ImageView that bounces when clicked
 */
public class BouncyImageButton extends ImageView {

    /**
     * Stays 1 when no attributes are given or the attribute is absent.
     */
    private float mAnimationFactor = 1f;

    public BouncyImageButton(Context context) {
        super(context);
    }

    public BouncyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        retrieveAnimationFactor(context, attrs);
    }

    public BouncyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        retrieveAnimationFactor(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BouncyImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        retrieveAnimationFactor(context, attrs);
    }

    private void retrieveAnimationFactor(Context context, AttributeSet attrs) {
        // Reuses the BouncyButton styleable, so both button types accept the same XML attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BouncyButton, 0, 0);

        try {
            this.mAnimationFactor = typedArray.getFloat(0, 1f);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // The bounce starts before any click listener runs.
        AnimationUtils.react(this, AnimationUtils.DEFAULT_ANIMATION_DURATION, this.mAnimationFactor);
        return super.performClick();
    }
}
