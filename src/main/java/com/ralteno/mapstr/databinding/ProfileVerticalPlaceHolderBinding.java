/*
 * Binds the profile_vertical_place_holder layout, giving typed access to its ConstraintLayout
 * root, a FrameLayout button and a picture ImageView. Either inflate overload hands the new tree
 * to bind, which needs both children and throws on the first one it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ProfileVerticalPlaceHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as FrameLayout, so the layout's button id must sit on a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout button;

  @NonNull
  public final ImageView picture;

  private ProfileVerticalPlaceHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout button, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.button = button;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileVerticalPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileVerticalPlaceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent only gives layout params.
    View root = inflater.inflate(R.layout.profile_vertical_place_holder, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileVerticalPlaceHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks button before picture, so a tree missing both reports only the button.
    missingId: {
      id = R.id.button;
      FrameLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      return new ProfileVerticalPlaceHolderBinding((ConstraintLayout) rootView, button, picture);
    }
    // id is whichever lookup broke out; a missing picture yields a message ending in
    // package:id/picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
