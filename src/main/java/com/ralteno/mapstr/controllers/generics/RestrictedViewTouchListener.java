package com.ralteno.mapstr.controllers.generics;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be dragged only inside the bounds of a path (offset by the given x/y, inset by the
 * padding, negative to let it out a little); on release the view goes back to its magnet point.
 */
public class RestrictedViewTouchListener implements View.OnTouchListener {
    private final RectF bounds = new RectF();
    private boolean hasBounds;
    private float padding;
    private float magnetX;
    private float magnetY;
    private float touchDx;
    private float touchDy;

    public void setConstraintPath(Path path, float offsetX, float offsetY) {
        path.computeBounds(bounds, true);
        bounds.offset(offsetX, offsetY);
        hasBounds = true;
    }

    public void setMagnet(float x, float y) {
        magnetX = x;
        magnetY = y;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDx = view.getX() - event.getRawX();
                touchDy = view.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() + touchDx;
                float y = event.getRawY() + touchDy;
                if (hasBounds) {
                    x = Math.max(bounds.left + padding, Math.min(x, bounds.right - padding - view.getWidth()));
                    y = Math.max(bounds.top + padding, Math.min(y, bounds.bottom - padding - view.getHeight()));
                }
                view.setX(x);
                view.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().x(magnetX).y(magnetY).setDuration(200).start();
                return true;
            default:
                return false;
        }
    }
}
