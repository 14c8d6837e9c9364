/*
 * Shows a given content view inside a popup layout and lets the user drag it up and down. build
 * must run before the fragment's view is created, because onViewCreated reads the activity and
 * content it stores. The content is moved out of any old parent into the container, gets a
 * vertical drag listener, and show then attaches a fade-in animation to the container.
 */
package com.ralteno.mapstr.controllers.generics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ralteno.mapstr.R;

/**
 * Fragment to show a custom pop-up card
 */
public class PopupCard extends Fragment {

    private Activity mActivity;
    private View mRootView;
    private LinearLayout mContainer;
    private View mContentView;
    private float mdY;

    /**
     * Returns this so it can be chained when the fragment is created; the values are kept only in
     * fields.
     */
    public PopupCard build(Activity activity, View content) {
        this.mActivity = activity;
        this.mContentView = content;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_popup_view, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = mRootView.findViewById(R.id.popup_view_container);
        // Without content the container stays empty and no fade-in is attached.
        if (mContentView == null) {
            return;
        }
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        mContainer.addView(mContentView);
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        // Keeps the offset between the card top and the finger. Example: card y
                        // 400 and finger 650 give -250, so moving the finger to 700 puts the card
                        // at 450 and the grab point stays under the finger.
                        mdY = mContentView.getY() - event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Duration 0 moves the card at once.
                        mContentView.animate().y(event.getRawY() + mdY).setDuration(0).start();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The up event is consumed and the card stays where it was dropped.
                        return true;
                    default:
                        return false;
                }
            }
        });
        show();
    }

    public void show() {
        // The animation is attached, not started directly, so it plays when the container is next
        // drawn.
        mContainer.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_blur_in));
    }
}
