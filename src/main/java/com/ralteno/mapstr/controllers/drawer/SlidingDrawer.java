/*
 * Moves a drawer view along one edge of the screen, chosen by a Gravity value, between a closed
 * state where only a strip of closeMin pixels shows, an open state at its laid-out position, and a
 * hidden state fully off the edge. Its geometry is taken once, on the drawer's first global
 * layout, and every later open, close, hide and drag position is computed from those stored edges.
 * Touches on the container move the drawer by hand; on release, the drag direction picks open,
 * close, show or hide, and a shared ValueAnimator animates the move. Each move recomputes a 0..1
 * offset and calls onSlide. Opening also closes or hides the registered opposite drawers.
 */
package com.ralteno.mapstr.controllers.drawer;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.MotionEventCompat;

import com.ralteno.gummy.listeners.PullClickListener;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to control the drawer sliding movement
 */

public class SlidingDrawer {

    private static final String TAG = SlidingDrawer.class.getSimpleName();

    /**
     * Context used to read touch slop, the default duration and the handle listener; every method
     * here depends on it being set by the constructor.
     */
    private Context mContext;
    /**
     * The container receives the drag touches, and the drawer is the view that moves; when no
     * container is given, both are the same view.
     */
    private View mDrawer, mContainer;
    private View mHandle;
    /**
     * Edges of the drawer at its first layout, which define the open position; closed and hidden
     * positions are offsets from these.
     */
    private int mDrawerTop, mDrawerBottom, mDrawerLeft, mDrawerRight;
    /**
     * Scaled touch slop: a drag must move more than this many pixels along the drawer's axis
     * before the drawer follows the finger.
     */
    private int mSlop;
    private List<SlidingDrawer> mOpposites;
    /**
     * Pixels of the drawer left visible when closed; 0 means closed is the same as fully off the
     * edge.
     */
    private int mDrawerCloseMin;
    /**
     * Current size along the drag axis; it grows past mDrawerWidth or mDrawerHeight while
     * overscrolling and is reset to them on open or close.
     */
    private int mHeight, mWidth;
    /**
     * When nonzero, the bottom-gravity animation divides by this instead of the drawer height to
     * compute the offset.
     */
    private int mMaxOffset = 0;
    private int mGravity;
    private int mDuration;
    /**
     * Raw slide progress, 0 when closed and 1 when open; it goes negative past the closed position
     * (for example when hidden) and above 1 in overscroll, so getOffset clamps it.
     */
    private float mOffset;

    private boolean mCanHide = false;
    private int mDrawerHeight, mDrawerWidth;

    /**
     * mSlopChecked becomes true once the current gesture has crossed the slop and stays true until
     * the next ACTION_DOWN.
     */
    private boolean mIsOpen, mIsInTouch, mSlopChecked, mIsHidden, mIsEnabled, mAlwaysOpen;
    private boolean mOverscroll = true;

    /**
     * Raw screen coordinates of the last event, of the ACTION_DOWN, and of the last point the
     * drawer was moved to.
     */
    public int x, y, xDown, yDown, xMove, yMove;

    /**
     * Single animator reused by every animated move; its update listener writes the drawer
     * position and offset.
     */
    private ValueAnimator mValueAnimator;

    /**
     * Ease-out quadratic interpolation used by the drawer animation
     */
    TimeInterpolator easeOutQuad = new TimeInterpolator() {
        // Eases out quadratically, fast at first and slowing at the end: for input 0.5 it returns
        // 1 - 0.25 = 0.75.
        public float getInterpolation(float input) {
            return (float) (1 - Math.pow(1 - input, 2));
        }
    };

    /**
     * Geometry is not known when this runs: it is captured later by the layout listener that setUp
     * registers, so sizes and edges read before the first layout are 0.
     */
    public SlidingDrawer(Context context, View drawer, View container, View handle, int closeMin, int gravity) {
        mContext = context;
        mDrawer = drawer;
        mGravity = gravity;
        // With no separate container, the drawer view itself receives the drag touches.
        mContainer = container == null ? mDrawer : container;
        mHandle = handle;
        mDrawerCloseMin = closeMin;
        mOpposites = new ArrayList<>();
        mDuration = mContext.getResources().getInteger(R.integer.default_animation_duration);
        mIsEnabled = true;

        // Registers the layout, touch and animation listeners before any open or close can run.
        setUp();
    }

    public int getDrawerBottom() {
        return mDrawer.getBottom();
    }

    /**
     * Set the Y position of the top of the drawer
     * @param top
     */
    public void setDrawerTop(int top) {
        // Same effect as setTop: it overrides the open position captured at layout.
        mDrawerTop = top;
    }

    /**
     * Get the total drawer height (without any closing min)
     * @return height
     */
    public int getDrawerHeight() {
        return mDrawerHeight;
    }

    /**
     * Indicate if the drawer is closed and visible
     * @return boolean closed
     */
    public boolean isClosed() {
        // Closed here means at the peek position with closeMin pixels still showing, as opposed to
        // hidden.
        return !mIsOpen && !mIsHidden;
    }

    /**
     * Indicate if the view is hidden (not visible)
     * @return boolean hidden
     */
    public boolean isHidden() {
        return mIsHidden;
    }

    /**
     * Set the ability to hide the drawer
     * @param can
     */
    public void setCanHide(boolean can) {
        // Decides whether layout starts hidden rather than closed, whether a release past the
        // closed position hides, and whether opposites are hidden rather than closed.
        mCanHide = can;
    }

    /**
     * Allows you to continue to move the drawer or handle once the drawer has reached the maximum possible size
     * @param allow
     */
    public void setOverscroll(boolean allow) {
        mOverscroll = allow;
    }

    /**
     * Add a opposite drawer (to close when this drawer opens)
     * @param opposite
     */
    public void addOpposite(SlidingDrawer opposite) {
        mOpposites.add(opposite);
    }

    /**
     * Set the minimum closing threshold
     * @param closeMin
     */
    public void setCloseMin(int closeMin) {
        mDrawerCloseMin = closeMin;
    }

    /**
     * Set the height threshold
     * @param height
     */
    public void setHeight(int height) {
        mHeight = height;
        // Sets the reference height and the current height together, so the next open or close
        // does not pass a height restore to Tools.
        mDrawerHeight = height;
    }

    /**
     * Set the max offset in pixels (when moving the drawer)
     * @param maxOffset
     */
    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
    }

    /**
     * Set the value of the top (known after onGlobalLayout)
     * @param top
     */
    public void setTop(int top) {
        mDrawerTop = top;
    }

    /**
     * Set the duration over which the drawer will go to closed / open when a animation occurs
     * @param duration
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Return the floating offset movement of the drawer
     * 0 : drawer is closed | 0.5 : middle of the drawer | 1 : drawer is totally open
     * @return
     */
    public float getOffset() {
        // Clamps the raw offset to 0..1: -0.2 after hiding returns 0, and 1.3 during overscroll
        // returns 1.
        return mOffset < 0 ? 0 : mOffset > 1 ? 1 : mOffset;
    }

    /**
     * Indicate if the drawer is open or not
     */
    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Indicates if the drawer is is always open
     */
    public boolean isAlwaysOpen() {
        return mAlwaysOpen;
    }

    /**
     * Specifies whether the drawer is always open
     * @param isAlwaysOpen
     */
    public void setAlwaysOpen(boolean isAlwaysOpen) {
        mAlwaysOpen = isAlwaysOpen;
    }


    public void setUp() {
        ViewConfiguration config = ViewConfiguration.get(mContext);
        // Touch slop scaled for the device density, used to tell a drag from a tap.
        mSlop = config.getScaledTouchSlop();

        mDrawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  {
            @Override
            public void onGlobalLayout() {
                // Measures the drawer, then reads its laid-out edges as the open-position
                // reference.
                mDrawer.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                mDrawerTop = mDrawer.getTop();
                mDrawerLeft = mDrawer.getLeft();
                mDrawerWidth = mWidth = mDrawer.getWidth();
                mDrawerHeight = mHeight = mDrawer.getHeight();
                mDrawerRight = mDrawer.getRight();
                mDrawerBottom = mDrawer.getBottom();

                // Removed after the first call, so later layout passes do not overwrite the stored
                // geometry; setTop or setHeight must be used to change it.
                mDrawer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Puts the drawer in its starting state right after the geometry is known, fully
                // off the edge when it can hide.
                if (mCanHide) hideNoAnimation();
                else closeNoAnimation();
            }

        });

        // The container forwards every touch to onTouchGlobal, which returns true for most events
        // and so keeps the rest of the gesture.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchGlobal(view, motionEvent);
            }
        });

        if (mHandle != null) {
            PullClickListener onTouchListener = new PullClickListener(mContext) {
                @Override
                protected void onPull() {}
                @Override
                protected void onClick() {
                    if (!mIsEnabled) {
                        mHandle.performClick();
                    } else {
                        toggle();
                    }
                }
            };
            // Tuning values for the handle's pull-and-click listener; pull events themselves are
            // ignored here.
            onTouchListener.setAmplitude(100)
                    .setPullThreshold(0)
                    .setResistance(0.99f)
                    .setTriggerAt(5)
                    .setAnimationDuration(150)
                    .setInterpolator(new OvershootInterpolator());
            mHandle.setOnTouchListener(onTouchListener);
        }

        mValueAnimator = new ValueAnimator();
        mValueAnimator.setInterpolator(easeOutQuad);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated value to the drawer's X or Y and recomputes the offset with
                // the same formulas as the drag code.
                switch(mGravity) {
                    case Gravity.LEFT:
                    case Gravity.RIGHT:
                        int x = (int) ((float) animation.getAnimatedValue());
                        mDrawer.setX(x);
                        switch (mGravity) {
                            case Gravity.LEFT:
                                // Left: with left 0, width 400 and closeMin 80, closed x is -320,
                                // giving 1 - 320/320 = 0, and open x is 0, giving 1.
                                mOffset = 1 - (float)(mDrawerLeft - x) / (mDrawerWidth - mDrawerCloseMin);
                                break;
                            case Gravity.RIGHT:
                                // Right: with right 1080, width 400 and closeMin 80, closed x is
                                // 1000, giving (1080-1000-80)/320 = 0, and open x is 680, giving
                                // 1.
                                mOffset = (float)(mDrawerRight - x - mDrawerCloseMin) / (mDrawerWidth - mDrawerCloseMin);
                                break;
                        }
                        break;
                    case Gravity.TOP:
                    case Gravity.BOTTOM:
                        int y = (int) ((float) animation.getAnimatedValue());
                        mDrawer.setY(y);
                        switch (mGravity) {
                            case Gravity.TOP:
                                // Top: with top 0, height 600 and closeMin 100, closed y is -500,
                                // giving 1 - 500/500 = 0, and open y is 0, giving 1.
                                mOffset = 1 - (float)(mDrawerTop - y)/(mDrawerHeight - mDrawerCloseMin);
                                break;
                            case Gravity.BOTTOM:
                                // Bottom: with bottom 1000, height 600 and closeMin 100, closed y
                                // is 900, giving 0, and open y is 400, giving 500/500 = 1;
                                // mMaxOffset, when set, replaces the height in the divisor.
                                if (mMaxOffset != 0)
                                    mOffset = (float)(mDrawerBottom - y - mDrawerCloseMin)/(mMaxOffset - mDrawerCloseMin);
                                else
                                    mOffset = (float)(mDrawerBottom - y - mDrawerCloseMin)/(mDrawerHeight - mDrawerCloseMin);
                                break;
                        }
                        break;
                }
                // Subclasses get a callback on every animation frame, the same as during a drag.
                onSlide();
            }
        });
    }

    /**
     * Animate this value of the View
     * @param start
     * @param end
     * @param duration
     */
    private void animate(int start, int end, int duration) {
        // A disabled drawer never animates, so open and close become no-ops on position.
        if (!mIsEnabled) return;
        mValueAnimator.setDuration(duration);
        // Start and end are pixel positions; the update listener casts each animated float back to
        // int.
        mValueAnimator.setFloatValues(start, end);
        // Only bottom drawers keep the ease-out curve; the other gravities switch to
        // accelerate-decelerate from the first animated move on.
        if (mGravity != Gravity.BOTTOM) {
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        mValueAnimator.start();
    }

    /**
     * Open the drawer with an animation
     *
     * @param overscroll not used
     */
    public void open(boolean overscroll) {
        if (!mIsEnabled) return;
        switch(mGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // A width different from the reference means the drawer was stretched by
                // overscroll; in that case the width is passed to Tools to restore it, and no
                // position animation is started.
                int width = mDrawer.getWidth();
                if (width != mDrawerWidth) {
                    Tools.setViewWidth(mDrawer, mDrawerWidth, mDuration);
                    mWidth = mDrawerWidth;
                } else {
                    animate((int) mDrawer.getX(), mDrawerLeft, mDuration);
                }
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                // Vertical drawers always animate back to the stored top, and their height is
                // restored as well if overscroll changed it.
                animate((int) mDrawer.getY(), mDrawerTop, mDuration);
                if (mHeight != mDrawerHeight) {
                    Tools.setViewHeight(mDrawer, mDrawerHeight, 0, mDuration);
                    mHeight = mDrawerHeight;
                }
                break;
        }
        // Opening one drawer clears the others linked to it.
        closeOpposites();
        // onOpen fires only on a state change, so repeated opens do not call it again.
        if (!mIsOpen) {
            onOpen();
        }
        mIsOpen = true;
        mIsHidden = false;
    }

    /**
     * Open the drawer with an animation
     */
    public void open() {
        open(false);
    }

    /**
     * Close all the drawer linked on this drawer
     */
    private void closeOpposites() {
        for (SlidingDrawer opposite : mOpposites) {
            if (opposite == null) continue;
            // Non-hideable opposites are closed only when at least partly open; hideable ones are
            // hidden every time, even when already hidden.
            if (!opposite.mCanHide && opposite.getOffset() > 0) {
                opposite.close();
            } else if (opposite.mCanHide) {
                opposite.hide();
            }
        }
    }

    /**
     * Close all the drawer linked on this drawer, without animation
     */
    private void closeOppositesNoAnimation() {
        // Same rules as closeOpposites, but each opposite jumps to its final position.
        for (SlidingDrawer opposite : mOpposites) {
            if (opposite == null) continue;
            if (!opposite.mCanHide && opposite.getOffset() > 0) {
                opposite.closeNoAnimation();
            } else if (opposite.mCanHide) {
                opposite.hideNoAnimation();
            }
        }
    }

    /**
     * Close the drawer with an animation
     */
    public void close() {
        if (!mIsEnabled) return;
        // An always-open drawer answers close by opening again.
        if (mAlwaysOpen) {
            open();
            return;
        }
        // Ending the touch here means later ACTION_MOVE events of the same gesture are ignored
        // until the next ACTION_DOWN.
        mIsInTouch = false;
        switch(mGravity) {
            case Gravity.LEFT:
                // The closed X for a left drawer puts its right edge closeMin pixels inside the
                // screen edge; with closeMin 0, as in hide, it goes fully off.
                animate((int) mDrawer.getX(), mDrawerLeft - mDrawerWidth + mDrawerCloseMin, mDuration);
                if (mWidth != mDrawerWidth) {
                    Tools.setViewWidth(mDrawer, mDrawerWidth, 0, mDuration);
                    mWidth = mDrawerWidth;
                }
                break;
            case Gravity.RIGHT:
                // A right drawer closes by sliding right until only closeMin pixels remain left of
                // its stored right edge.
                animate((int) mDrawer.getX(), mDrawerRight - mDrawerCloseMin, mDuration);
                if (mWidth != mDrawerWidth) {
                    Tools.setViewWidth(mDrawer, mDrawerWidth, 0, mDuration);
                    mWidth = mDrawerWidth;
                }
                break;
            case Gravity.TOP:
                // A top drawer closes upward so that only its bottom closeMin pixels stay below
                // the stored top.
                animate((int) mDrawer.getY(), mDrawerTop - mDrawerHeight + mDrawerCloseMin, mDuration);
                if (mHeight != mDrawerHeight) {
                    Tools.setViewHeight(mDrawer, mDrawerHeight, 0, mDuration);
                    mHeight = mDrawerHeight;
                }
                break;
            case Gravity.BOTTOM:
                // A bottom drawer closes downward so its top sits closeMin pixels above the stored
                // bottom.
                animate((int) mDrawer.getY(), mDrawerBottom - mDrawerCloseMin, mDuration);
                if (mHeight != mDrawerHeight) {
                    Tools.setViewHeight(mDrawer, mDrawerHeight, 0, mDuration);
                    mHeight = mDrawerHeight;
                }
                break;
        }
        // onClose fires only when leaving the open state, not when re-closing or hiding a closed
        // drawer.
        if (mIsOpen) {
            onClose();
        }
        mIsOpen = false;
        mIsHidden = false;
    }

    /**
     * Close the drawer directly
     */
    public void closeNoAnimation() {
        // Unlike close, there is no enabled check here, and an always-open drawer is opened with
        // animation.
        if (mAlwaysOpen) {
            open();
            return;
        }
        mIsInTouch = false;
        switch(mGravity) {
            case Gravity.LEFT:
                mWidth = mDrawerWidth;
                // Position is set directly with the same targets as close, after resetting the
                // current size to the reference.
                mDrawer.setX(mDrawerLeft - mWidth + mDrawerCloseMin);
                break;
            case Gravity.RIGHT:
                mWidth = mDrawerWidth;
                mDrawer.setX(mDrawerRight - mDrawerCloseMin);
                break;
            case Gravity.TOP:
                mHeight = mDrawerHeight;
                mDrawer.setY(mDrawerTop - mHeight + mDrawerCloseMin);
                break;
            case Gravity.BOTTOM:
                mHeight = mDrawerHeight;
                mDrawer.setY(mDrawerBottom - mDrawerCloseMin);
                break;
        }
        if (mIsOpen) {
            onClose();
        }
        mIsOpen = false;
        mIsHidden = false;
    }

    /**
     * Switch the state of the drawer (between closed and open)
     */
    public void toggle() {
        // Chooses the action from the open flag only, so a hidden drawer is opened.
        if (mIsOpen) {
            close();
        } else {
            open();
        }
    }

    /**
     * Show the drawer
     */
    public void show() {
        // Brings a hidden drawer back to its closed peek position and clears its opposites; the
        // flags are set again afterwards.
        close();
        closeOpposites();
        mIsOpen = false;
        mIsHidden = false;
    }

    /**
     * Show the drawer without animation
     */
    public void showNoAnimation() {
        closeNoAnimation();
        closeOppositesNoAnimation();
        mIsOpen = false;
        mIsHidden = false;
    }

    /**
     * Hide the drawer
     */
    public void hide() {
        // Setting closeMin to 0 for the duration of close makes its target the fully off-edge
        // position; the value is restored so later closes keep the peek.
        int prev = mDrawerCloseMin;
        mDrawerCloseMin = 0;
        close();
        mDrawerCloseMin = prev;
        // Set after close, because close clears the hidden flag.
        mIsHidden = true;
    }

    /**
     * Hide the drawer without animation
     */
    public void hideNoAnimation() {
        // Same as hide, but the drawer jumps to the off-edge position without animation.
        int prev = mDrawerCloseMin;
        mDrawerCloseMin = 0;
        closeNoAnimation();
        mDrawerCloseMin = prev;
        mIsHidden = true;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
    public void setEnabled(boolean enabled) {
        // While disabled, touches pass through, animate does nothing and open and close return at
        // once.
        mIsEnabled = enabled;
    }

    /**
     * Register the touch event of the user to move and overscroll the drawer
     * @param v
     * @param event
     * @return true if handle
     */
    public boolean onTouchGlobal(View v, MotionEvent event) {
        if (!mIsEnabled) return false;
        // A gesture lasting 200 ms or less from its ACTION_DOWN counts as quick.
        boolean quick = event.getEventTime() - event.getDownTime() <= 200;
        // Multi-touch and non-primary pointer events are consumed without moving the drawer.
        if (event.getPointerCount() > 1) return true;
        if (event.getPointerId(0) != 0) return true;

        x = (int) event.getRawX();
        y = (int) event.getRawY();

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Non-bottom drawers are raised above their siblings when a touch starts.
                if (mOpposites != null && mGravity != Gravity.BOTTOM) {
                    mDrawer.bringToFront();
                }
                // xMove starts at the down point and is not advanced until the slop is crossed, so
                // the first applied move carries the full distance and the drawer catches up with
                // the finger.
                xDown = xMove = x;
                yDown = yMove = y;
                mSlopChecked = false;
                mIsInTouch = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!mIsInTouch) return false;
                switch (mGravity) {
                    case Gravity.LEFT:
                    case Gravity.RIGHT:
                        // Only movement along the drawer's own axis counts toward the slop.
                        if (!mSlopChecked && Math.abs(x - xDown) > mSlop) {
                            mSlopChecked = true;
                        }
                        break;
                    case Gravity.TOP:
                    case Gravity.BOTTOM:
                        if (!mSlopChecked && Math.abs(y - yDown) > mSlop) {
                            mSlopChecked = true;
                        }
                        break;
                }
                if (mSlopChecked) {
                    // Deltas since the last applied move are added to the drawer's current
                    // position to get the candidate position.
                    int offsetX = x - xMove;
                    int offsetY = y - yMove;
                    int translationX = (int) mDrawer.getX() + offsetX;
                    int translationY = (int) mDrawer.getY() + offsetY;
                    switch (mGravity) {
                        case Gravity.LEFT:
                            // The right edge would pass the open position: with left 0 and width
                            // 300, a candidate x of 20 pins the drawer at 0 and grows the width to
                            // 320 when overscroll is allowed.
                            if (translationX + mWidth - mDrawerLeft > mDrawerWidth) {
                                if (mOverscroll) {
                                    mDrawer.setX(mDrawerLeft);
                                    mWidth += translationX - mDrawerLeft;
                                    Tools.setViewWidth(mDrawer, mWidth);
                                }
                            } else {
                                // Back within range, the width passed to Tools is the reference
                                // width and the drawer follows the finger.
                                Tools.setViewWidth(mDrawer, mDrawerWidth);
                                mDrawer.setX(translationX);
                            }
                            mOffset = 1 - (float) (mDrawerLeft - translationX) / (mDrawerWidth - mDrawerCloseMin);
                            break;
                        case Gravity.RIGHT:
                            // A right drawer dragged past its open left edge stays in place and
                            // grows by the leftward finger movement instead.
                            if (translationX < mDrawerLeft) {
                                if (mOverscroll) {
                                    mWidth += -offsetX;
                                    Tools.setViewWidth(mDrawer, mWidth);
                                }
                            } else {
                                mDrawer.setX(translationX);
                            }
                            mOffset = (float) (mDrawerRight - translationX - mDrawerCloseMin) / (mDrawerWidth - mDrawerCloseMin);
                            break;
                        case Gravity.TOP:
                            // Same rule as the left case on the vertical axis: past the open top,
                            // the drawer stays pinned and its height grows.
                            if (translationY + mHeight - mDrawerTop > mDrawerHeight) {
                                if (mOverscroll) {
                                    mDrawer.setY(mDrawerTop);
                                    mHeight += translationY - mDrawerTop;
                                    Tools.setViewHeight(mDrawer, mHeight);
                                }
                            } else {
                                Tools.setViewHeight(mDrawer, mDrawerHeight);
                                mDrawer.setY(translationY);
                            }
                            mOffset = 1 - (float) (mDrawerTop - translationY) / (mDrawerHeight - mDrawerCloseMin);
                            break;
                        case Gravity.BOTTOM:
                            // A bottom drawer dragged above its open top grows upward by the
                            // finger movement instead of moving.
                            if (translationY < mDrawerTop) {
                                if (mOverscroll) {
                                    mHeight += -offsetY;
                                    Tools.setViewHeight(mDrawer, mHeight);
                                }
                            } else {
                                mDrawer.setY(translationY);
                            }
                            mOffset = (float) (mDrawerBottom - translationY - mDrawerCloseMin) / (mDrawerHeight - mDrawerCloseMin);
                            break;
                    }
                    // Only applied moves advance the reference point, so moves inside the slop
                    // keep accumulating from the down point.
                    xMove = x;
                    yMove = y;
                    onSlide();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release after close or closeNoAnimation cleared the touch flag does nothing.
                if (mIsInTouch) {
                    switch (mGravity) {
                        case Gravity.LEFT:
                            // A non-negative offset means the drawer was between closed and open;
                            // a negative one means it was past the closed position, in the hide
                            // range.
                            if (mOffset >= 0) {
                                // For a left drawer, a release to the right of the down point
                                // opens and anything else, including no movement, closes.
                                if (x > xDown && quick) {
                                    open();
                                } else if (x < xDown && quick) {
                                    close();
                                } else if (x > xDown) {
                                    open();
                                } else {
                                    close();
                                }
                            } else if (mCanHide) {
                                if (x > xDown && quick) {
                                    show();
                                } else if (x < xDown && quick) {
                                    hide();
                                } else if (x > xDown) {
                                    show();
                                } else {
                                    hide();
                                }
                            }
                            break;
                        case Gravity.RIGHT:
                            // Mirror of the left case: moving left opens a right drawer.
                            if (mOffset >= 0) {
                                if (x < xDown && quick) {
                                    open();
                                } else if (x > xDown && quick) {
                                    close();
                                } else if (x < xDown) {
                                    open();
                                } else {
                                    close();
                                }
                            } else if (mCanHide) {
                                if (x < xDown && quick) {
                                    show();
                                } else if (x > xDown && quick) {
                                    hide();
                                } else if (x < xDown) {
                                    show();
                                } else {
                                    hide();
                                }
                            }
                            break;
                        case Gravity.TOP:
                            // For a top drawer, moving down opens.
                            if (mOffset >= 0) {
                                if (y > yDown && quick) {
                                    open();
                                } else if (y < yDown && quick) {
                                    close();
                                } else if (y > yDown) {
                                    open();
                                } else {
                                    close();
                                }
                            } else if (mCanHide) {
                                if (y > yDown && quick) {
                                    show();
                                } else if (y < yDown && quick) {
                                    hide();
                                } else if (y > yDown) {
                                    show();
                                } else {
                                    hide();
                                }
                            }
                            break;
                        case Gravity.BOTTOM:
                            // For a bottom drawer, moving up opens.
                            if (mOffset >= 0) {
                                if (y < yDown && quick) {
                                    open();
                                } else if (y > yDown && quick) {
                                    close();
                                } else if (y < yDown) {
                                    open();
                                } else {
                                    close();
                                }
                            } else if (mCanHide) {
                                if (y < yDown && quick) {
                                    show();
                                } else if (y > yDown && quick) {
                                    hide();
                                } else if (y < yDown) {
                                    show();
                                } else {
                                    hide();
                                }
                            }
                            break;
                    }
                }
                // Every release ends the gesture, whether or not it moved the drawer.
                mIsInTouch = false;
                break;
        }
        // Events are consumed so the container keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Called each time the drawer moves
     * This method will be used in a subclass of the SlidingDrawer
     */
    public void onSlide() {}

    /**
     * This method will be used in a subclass of the SlidingDrawer
     */
    public void onOpen() {}

    /**
     * This method will be used in a subclass of the SlidingDrawer
     */
    public void onClose() {}

}
