/*
 * An AppCompatEditText that calls one optional listener with true when the field gains focus, and
 * with false when the back key is released before the input method handles it. Neither event is
 * consumed: both methods call through to the superclass, so normal focus and back handling still
 * happen.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A text field that tells when the soft keyboard is dismissed with the back key while it has focus.
 */
public class EditText extends androidx.appcompat.widget.AppCompatEditText {

    public interface KeyboardListener {
        void onStateChanged(EditText v, boolean keyboardShown);
    }

    private KeyboardListener mKeyboardListener;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP reports, so one press gives one callback instead of one for down and one
        // for up. The back key reaches onKeyPreIme before the input method acts on it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mKeyboardListener != null) {
            mKeyboardListener.onStateChanged(this, false);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus is not reported; only the back key gives a false state.
        if (focused && mKeyboardListener != null) {
            mKeyboardListener.onStateChanged(this, true);
        }
    }
}
