/*
 * Draws a dark overlay over the whole view except a centered rounded-rectangle frame. Each onDraw
 * recomputes the frame size and margins from the display size, builds the frame outline in the
 * shared path, and paints the overlay color only outside it. The getters return the values from
 * the last draw, so they read 0 and an empty path before the first onDraw.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

public class SnapShotView extends View {

    private Paint mSemiBlackPaint;
    private Path mPath = new Path();

    private float mSideMargin;
    private float mTopMargin;
    private float mFrameWidth;
    private float mFrameHeight;

    public SnapShotView(Context context) {
        super(context);
        initPaints();
    }

    public SnapShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SnapShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * A transparent paint makes drawPath draw nothing visible; the path is used mainly for
     * clipping.
     */
    private void initPaints() {
        mSemiBlackPaint = new Paint();
        mSemiBlackPaint.setColor(Color.TRANSPARENT);
        mSemiBlackPaint.setStrokeWidth(10);
    }

    public Path getPath() {
        return mPath;
    }

    public float getFrameWidth() {
        return mFrameWidth;
    }

    public float getFrameHeight() {
        return mFrameHeight;
    }

    public float getSideMargin() {
        return mSideMargin;
    }

    public float getTopMargin() {
        return mTopMargin;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset on every draw, otherwise each frame's rounded rectangle would be added on top of
        // the previous ones.
        mPath.reset();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }

        float width = display.getWidth();
        // The usable height leaves out the status bar, so the vertical centering ignores that
        // strip.
        float height = display.getHeight() - statusBarHeight;

        // Height is clamped between the mini user card height plus 40 and 720. For a usable height
        // of 1800, 1800 / 2.7 ≈ 666.7, which stays if the card bound is lower.
        mFrameHeight = Math.min(Math.max(height / 2.7f, getResources().getDimension(R.dimen.user_card_mini_height) + 40), 720.0f);
        // Width is at least 1.5 times the frame height and at least the display width minus 64,
        // capped at 1080. With a width of 1080 and a height of 666.7 this gives max(1000, 1016) =
        // 1016, so the side margin is 32.
        mFrameWidth = Math.min(Math.max(mFrameHeight * 3 / 2, width - 64.0f), 1080.0f);

        mSideMargin = (width - mFrameWidth) / 2;
        mTopMargin = (height - mFrameHeight) / 2;
        // Coordinates are truncated to int here, so the drawn frame can differ by under a pixel
        // from the float margins the getters return.
        Rect frame = new Rect((int) mSideMargin, (int) mTopMargin, (int) (width - mSideMargin), (int) (mTopMargin + mFrameHeight));
        RectF roundFrame = new RectF(frame);

        Graphic.addRoundRectToPath(mPath, roundFrame, 32.0f, 32.0f, Path.Direction.CW);
        // The inverse fill type makes the path cover everything outside the rounded rectangle, so
        // the clip below confines drawColor to the surround.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mPath, mSemiBlackPaint);
        canvas.clipPath(mPath);
        canvas.drawColor(Tools.getColor(getContext(), R.color.base_overlay_dark));
    }
}
