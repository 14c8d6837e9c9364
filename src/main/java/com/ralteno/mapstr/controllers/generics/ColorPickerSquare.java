/*
 * Draws a square for a picker background whose colour follows HSV saturation along x and value
 * along y, for a settable hue. mColor holds hue, saturation and value. setHue changes only the hue
 * and invalidates the view, and onDraw builds the shaders from the current measured size on each
 * draw.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation (left to right) and value (bottom to top) square of the tag colour picker, for
 * the hue it is given.
 */
public class ColorPickerSquare extends View {

    private final Paint mPaint = new Paint();
    /**
     * Saturation and value stay at 1, so HSVToColor gives the purest colour of the hue, which is
     * the right end of the horizontal gradient.
     */
    private final float[] mColor = {1.f, 1.f, 1.f};

    public ColorPickerSquare(Context context) {
        super(context);
    }

    public ColorPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerSquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHue(float hue) {
        mColor[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical gradient runs from white at the top to black at the bottom. Multiplied with
        // the saturation gradient, it darkens every column toward black, so the bottom row is
        // black whatever the hue.
        Shader value = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE, Color.HSVToColor(mColor), Shader.TileMode.CLAMP);
        // MULTIPLY combines the colours channel by channel, so the top left stays white and the
        // top right is the pure hue.
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }
}
