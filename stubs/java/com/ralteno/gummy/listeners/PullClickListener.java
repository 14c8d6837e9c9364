package com.ralteno.gummy.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * Stand-in for the "gummy" library's PullClickListener (com.ralteno.gummy, not served here), with
 * only the members the older MainActivity and SlidingDrawer call. The touched view follows a drag
 * with resistance, up to the amplitude; on release it springs back, and the gesture counts as a
 * pull (onPull) when it went at least triggerAt pixels past the pull threshold, else as a tap
 * (onClick) when it stayed within the touch slop.
 */
public abstract class PullClickListener implements View.OnTouchListener {
    private final int touchSlop;
    private int amplitude = 100;
    private int pullThreshold = 0;
    private float resistance = 0.5f;
    private int triggerAt = 50;
    private long animationDuration = 150;
    private Interpolator interpolator;
    private float downX;
    private boolean moved;

    public PullClickListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract void onPull();

    protected abstract void onClick();

    public PullClickListener setAmplitude(int amplitude) { this.amplitude = amplitude; return this; }

    public PullClickListener setPullThreshold(int pullThreshold) { this.pullThreshold = pullThreshold; return this; }

    public PullClickListener setResistance(float resistance) { this.resistance = resistance; return this; }

    public PullClickListener setTriggerAt(int triggerAt) { this.triggerAt = triggerAt; return this; }

    public PullClickListener setAnimationDuration(long animationDuration) { this.animationDuration = animationDuration; return this; }

    public PullClickListener setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; return this; }

    private float pulled(float rawDelta) {
        float distance = Math.max(0, Math.abs(rawDelta) - pullThreshold) * (1 - resistance);
        return Math.signum(rawDelta) * Math.min(distance, amplitude);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getRawX() - downX;
                if (Math.abs(delta) > touchSlop) moved = true;
                view.setTranslationX(pulled(delta));
                return true;
            case MotionEvent.ACTION_UP:
                float distance = Math.abs(pulled(event.getRawX() - downX));
                view.animate().translationX(0).setDuration(animationDuration).setInterpolator(interpolator).start();
                if (moved && distance >= triggerAt) onPull();
                else if (!moved) onClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0).setDuration(animationDuration).setInterpolator(interpolator).start();
                return true;
            default:
                return false;
        }
    }
}
