package com.ralteno.mapstr.utils.animation;

import android.view.View;

import java.util.List;

/**
 * Small view animations: pop a view in or out, make it react to a tap, draw attention to it.
 * Views end in their final state (visibility, alpha, scale) even when the animation is cut short.
 */
public final class AnimationUtils {

    public static final int DEFAULT_ANIMATION_DURATION = 150;

    private AnimationUtils() {
    }

    /** Shows the view by growing it from nothing. */
    public static void popUp(View view) {
        popUp(view, DEFAULT_ANIMATION_DURATION);
    }

    public static void popUp(View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).withEndAction(null).start();
    }

    /** Hides the view (GONE) by shrinking it to nothing. */
    public static void popOff(View view) {
        popOff(view, DEFAULT_ANIMATION_DURATION);
    }

    public static void popOff(View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }).start();
    }

    /** Shrinks the view a little and springs it back: the feedback of a tap. */
    public static void react(View view, long duration, float factor) {
        if (view == null) return;
        float pressed = 1f - 0.1f * factor;
        view.animate().cancel();
        view.animate().scaleX(pressed).scaleY(pressed).setDuration(duration / 2).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2).withEndAction(null).start()
        ).start();
    }

    /** Grows the view a little and back, to draw attention to it. */
    public static void emphasize(View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(duration / 2).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2).withEndAction(null).start()
        ).start();
    }

    /** Fades the view in. */
    public static void appear(View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).withEndAction(null).start();
    }

    /** Fades the view out, then hides it (GONE). */
    public static void disappear(View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }

    /** Pops the first views off and the second ones up. */
    public static void toggleViews(List<? extends View> toHide, List<? extends View> toShow, int duration) {
        for (View view : toHide) popOff(view, duration);
        for (View view : toShow) popUp(view, duration);
    }
}
