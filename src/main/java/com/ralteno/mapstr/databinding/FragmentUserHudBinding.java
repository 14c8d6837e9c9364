/*
 * Holds typed references to the fragment_user_hud layout's views: a close-path card, the HUD
 * container, a current-map layout, and a main button card with its background frame. inflate
 * builds the layout without attaching it, adds it to a parent if asked, and passes the root to
 * bind, which finds all five children by id before creating the binding or throws a
 * NullPointerException naming the first id missing.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentUserHudBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView closePathButton;

  @NonNull
  public final ConstraintLayout userHud;

  @NonNull
  public final ConstraintLayout userHudCurrentMapLayout;

  @NonNull
  public final CardView userHudMainButton;

  @NonNull
  public final FrameLayout userHudMainButtonBackground;

  private FragmentUserHudBinding(@NonNull FrameLayout rootView,
      @NonNull CardView closePathButton, @NonNull ConstraintLayout userHud,
      @NonNull ConstraintLayout userHudCurrentMapLayout, @NonNull CardView userHudMainButton,
      @NonNull FrameLayout userHudMainButtonBackground) {
    this.rootView = rootView;
    this.closePathButton = closePathButton;
    this.userHud = userHud;
    this.userHudCurrentMapLayout = userHudCurrentMapLayout;
    this.userHudMainButton = userHudMainButton;
    this.userHudMainButtonBackground = userHudMainButtonBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserHudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts to FrameLayout;
    // parent only supplies layout params, and a true attachToParent needs a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.fragment_user_hud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserHudBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view; with
    // close_path_button absent, the message names close_path_button even if later views are
    // missing too.
    missingId: {
      id = R.id.close_path_button;
      CardView closePathButton = ViewBindings.findChildViewById(rootView, id);
      if (closePathButton == null) {
        break missingId;
      }

      id = R.id.user_hud;
      ConstraintLayout userHud = ViewBindings.findChildViewById(rootView, id);
      if (userHud == null) {
        break missingId;
      }

      id = R.id.user_hud_current_map_layout;
      ConstraintLayout userHudCurrentMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (userHudCurrentMapLayout == null) {
        break missingId;
      }

      id = R.id.user_hud_main_button;
      CardView userHudMainButton = ViewBindings.findChildViewById(rootView, id);
      if (userHudMainButton == null) {
        break missingId;
      }

      id = R.id.user_hud_main_button_background;
      FrameLayout userHudMainButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (userHudMainButtonBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even after all five
      // lookups have succeeded.
      return new FragmentUserHudBinding((FrameLayout) rootView, closePathButton, userHud,
          userHudCurrentMapLayout, userHudMainButton, userHudMainButtonBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
