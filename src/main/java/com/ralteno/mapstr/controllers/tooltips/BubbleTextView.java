/*
 * A text view with no behaviour of its own beyond AppCompatTextView. Its two constructors let it
 * be created from code or inflated from XML with attributes.
 */
package com.ralteno.mapstr.controllers.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view a tooltip shows in (TooltipsManager.showAndShake).
 */
public class BubbleTextView extends AppCompatTextView {
    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
