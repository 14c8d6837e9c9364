/*
 * Binds the profile_vertical_view_holder layout: its ConstraintLayout root, a FrameLayout button,
 * a nested follow button binding, info and name text views and a picture. bind finds the children
 * in order and, for the follow button, wraps the found view with FollowButtonBinding.bind so
 * callers get a binding object for it; any missing id makes bind throw with that id's name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ProfileVerticalViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout button;

  /**
   * Unlike the other fields this is a binding, not a view, built from the view found under
   * R.id.follow_button.
   */
  @NonNull
  public final FollowButtonBinding followButton;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  private ProfileVerticalViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout button, @NonNull FollowButtonBinding followButton,
      @NonNull TextView info, @NonNull TextView name, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.button = button;
    this.followButton = followButton;
    this.info = info;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileVerticalViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileVerticalViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent supplies only layout params.
    View root = inflater.inflate(R.layout.profile_vertical_view_holder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileVerticalViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      FrameLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.follow_button;
      View followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }
      // Runs before info, name and picture are checked, so it is called even when one of those is
      // later found missing.
      FollowButtonBinding binding_followButton = FollowButtonBinding.bind(followButton);

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw follow button view, matching the field's
      // type.
      return new ProfileVerticalViewHolderBinding((ConstraintLayout) rootView, button,
          binding_followButton, info, name, picture);
    }
    // Break order is button, follow_button, info, name, picture; with only info absent, id is
    // R.id.info and the message ends in package:id/info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
