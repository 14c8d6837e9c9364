/*
 * Base for a one-off hint shown in a TextView, with persistent state in the ToolTips
 * SharedPreferences under keys built from the subclass's simple name. show counts each attempt and
 * fades the text in only once getMinCounter is reached; a tap on the view, or hide, fades it out.
 * hide with validate stores false under the subclass name, so the base shouldShow refuses until
 * reset writes true again. mView and mObject are weak references, and mHidden records a dismissal
 * without validation.
 */
package com.ralteno.mapstr.core.tooltips;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.lang.ref.WeakReference;

public abstract class Tooltip<T> {
    protected static final String PREFERENCE_NAME = "ToolTips";

    /**
     * Holds a view only while displayed: fading in stores it, fading out clears it, and isShown
     * tests it.
     */
    private WeakReference<TextView>     mView;
    private WeakReference<T>            mObject;
    /**
     * True after a dismissal without validation. TooltipsManager lets children follow a parent
     * that is either hidden or validated.
     */
    private boolean                     mHidden;

    public Tooltip(T object) {
        mHidden = false;
        mView = new WeakReference<>(null);
        mObject = new WeakReference<>(object);
    }

    public boolean isShown() {
        return mView.get() != null;
    }

    private long getDuration(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getInteger(R.integer.default_transition_duration) * 2;
    }

    private void setText(final TextView view, String title, String text) {
        if (view == null)
            return;
        if (Tools.isNullOrEmpty(title))
            title = "";
        if (Tools.isNullOrEmpty(text))
            text = "";
        // Empty parts collapse: with both, the bold title sits above the text through
        // Html.fromHtml; with one, it is set plain; with neither, the view keeps its old text.
        if (!Tools.isNullOrEmpty(title) && !Tools.isNullOrEmpty(text)) {
            view.setText(Html.fromHtml("<b>" + title + "</b><br>" + text));
        } else if (!Tools.isNullOrEmpty(title)) {
            view.setText(title);
        } else if (!Tools.isNullOrEmpty(text)) {
            view.setText(text);
        }
    }

    private void setVisibility(final TextView view, final int visibility, final long duration) {
        if (view == null)
            return;

        if (visibility == View.GONE && isHidden()) {    // do not set GONE it's already hidden
            return;
        }

        if (visibility == View.VISIBLE) {
            mView = new WeakReference<>(view);
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            // Cancelling first stops any fade still running on the view before the new alpha
            // animation starts.
            view.animate().cancel();
            view.animate().alpha(1.0f).setDuration(duration).withEndAction(null);
        } else {
            mView = new WeakReference<>(null);
            view.animate().cancel();
            // Visibility changes only when the fade ends, so the view stays in the layout while it
            // fades.
            view.animate().alpha(0.0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    private int getCounter(Context context) {
        if (context == null)
            return 0;

        SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The key is the subclass's simple name plus ".count", so each subclass has its own
        // counter, defaulting to 0.
        return preferences.getInt(getClass().getSimpleName() + ".count", 0);
    }

    private void incrementCounter(Context context) {
        if (context == null)
            return;

        SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(getClass().getSimpleName() + ".count", getCounter(context) + 1).apply();
    }

    public boolean isAlreadyValidated(Context context) {
        if (context == null)
            return false;

        SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The stored boolean defaults to true, meaning not validated; hide with validate writes
        // false.
        return !preferences.getBoolean(getClass().getSimpleName(), true);
    }

    void show(Context context, TextView view) {
        if (context == null || view == null || isShown())
            return;

        // increments the ToolTip's counter
        // if the ToolTip is shown for the first time, the counter is incremented from 0 to 1
        incrementCounter(context);

        // the ToolTip is displayed only once its counter reaches the minimum
        if (getCounter(context) < getMinCounter())
            return;

        // Reached only once the counter meets the minimum. With getMinCounter 3, the first two
        // calls raise it to 1 and 2 and return, and the third shows the text.
        setText(view, getBoldText(context), getText(context));
        // catch the touch on the view to hide the Tooltip
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Context context = v.getContext();
                if (context != null)
                    hide(context, false);
                // Returning true consumes the touch; a tap hides the tooltip without validating
                // it.
                return true;
            }
        });
        mHidden = false;
        if (view.getVisibility() != View.VISIBLE) {
            setVisibility(view, View.VISIBLE, getDuration(context));
            if (this instanceof TrackedTooltip)
                Analytics.INSTANCE.send(new Event(Event.Type.TooltipShown, "name", ((TrackedTooltip) this).getEventName()));
        }
    }

    /**
     * Does nothing when mView holds no view, as after a fade-out, so onHide, onValidated and the
     * TooltipEnd event happen at most once per fade-in.
     */
    void hide(Context context, boolean validate) {
        if (context == null)
            return;

        TextView view = mView.get();
        if (view != null) {
            // removes the catch of the touch action for the text view
            view.setOnTouchListener(null);
            setVisibility(view, View.GONE, getDuration(context));
            if (validate) {
                SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                preferences.edit().putBoolean(getClass().getSimpleName(), false).apply();
                onValidated(mObject.get());
            }
            // Validation leaves mHidden false, since the stored flag now blocks the tooltip; a
            // plain dismissal sets it true.
            mHidden = !validate;
            onHide(mObject.get());
            if (this instanceof TrackedTooltip)
                Analytics.INSTANCE.send(new Event(Event.Type.TooltipEnd, "name", ((TrackedTooltip) this).getEventName(), "validated", validate ? "1" : "0"));
        }
    }

    //region - TO OVERRIDE
    protected boolean shouldShow(Context context) {
        if (context == null) {
            return false;
        }
        // if the ToolTip has been validated, it mustn't be shown
        SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(getClass().getSimpleName(), true);

    }

    /**
     * Number of show calls needed before display; a value of 1 shows on the first call.
     */
    protected abstract int getMinCounter();

    protected abstract String getBoldText(Context context);

    protected abstract String getText(Context context);

    protected void onHide(T object) {

    }


    protected void onValidated(T object) {

    }


    /**
     * Writes true back so the base shouldShow allows the tooltip again; the attempt counter is
     * left unchanged.
     */
    protected void reset(Context context) {
        if (context == null)
            return;

        SharedPreferences					preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(getClass().getSimpleName(), true).apply();
    }
    //endregion

    //region - OVERRIDES
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return super.equals(obj);

        // Equality is by runtime class: two instances of one subclass are equal, and a tooltip
        // equals its own Class object. TooltipsManager.show relies on this to keep the current
        // tooltip up when the same kind is shown again.
        if (obj instanceof Tooltip) {
            // The comparison is done on the classes
            return obj.getClass().equals(getClass());
        } else if (obj instanceof Class) {
            // The comparison is done on the classes
            return obj.equals(getClass());
        }
        return super.equals(obj);
    }
    //endregion

    public boolean isHidden() {
        return mHidden;
    }
}
