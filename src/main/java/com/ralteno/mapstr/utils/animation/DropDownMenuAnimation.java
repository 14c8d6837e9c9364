package com.ralteno.mapstr.utils.animation;

import android.view.View;

import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyAnimation;
import com.shehabic.droppy.views.DroppyMenuPopupView;

/**
 * The account switcher's drop-down: the menu fades in while an arrow turns over and an overlay
 * fades in behind it; hiding plays the same backwards.
 */
public class DropDownMenuAnimation implements DroppyAnimation {

    private static final int DURATION = 200;

    private View rotatedView;
    private View revealedView;

    /** A view (an arrow) turned upside down while the menu is open. */
    public DropDownMenuAnimation rotateView(View view) {
        rotatedView = view;
        return this;
    }

    /** A view (an overlay) shown while the menu is open. */
    public DropDownMenuAnimation revealView(View view) {
        revealedView = view;
        return this;
    }

    @Override
    public void animateShow(DroppyMenuPopupView popupView, View anchor) {
        popupView.setAlpha(0f);
        popupView.animate().alpha(1f).setDuration(DURATION).start();
        if (rotatedView != null) rotatedView.animate().rotation(180f).setDuration(DURATION).start();
        if (revealedView != null) AnimationUtils.appear(revealedView, DURATION);
    }

    @Override
    public void animateHide(DroppyMenuPopup popup, DroppyMenuPopupView popupView, View anchor, boolean itemSelected) {
        if (rotatedView != null) rotatedView.animate().rotation(0f).setDuration(DURATION).start();
        if (revealedView != null) AnimationUtils.disappear(revealedView, DURATION);
        popupView.animate().alpha(0f).setDuration(DURATION)
                .withEndAction(() -> popup.hideAnimationCompleted(itemSelected)).start();
    }
}
