/*
 * Binds the profile picture component layout to its two image views, a badge and the main image,
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind finds the
 * badge first, then the image, and either returns the holder or throws naming whichever id was not
 * found first.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ComponentProfilePicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView componentProfilePicBadge;

  @NonNull
  public final ImageView componentProfilePicImage;

  private ComponentProfilePicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView componentProfilePicBadge, @NonNull ImageView componentProfilePicImage) {
    this.rootView = rootView;
    this.componentProfilePicBadge = componentProfilePicBadge;
    this.componentProfilePicImage = componentProfilePicImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the return value is the layout root and not the parent, so bind
    // receives the right view.
    View root = inflater.inflate(R.layout.component_profile_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProfilePicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The badge is looked up before the image, so a layout missing both reports only the badge id.
    missingId: {
      id = R.id.component_profile_pic_badge;
      ImageView componentProfilePicBadge = ViewBindings.findChildViewById(rootView, id);
      if (componentProfilePicBadge == null) {
        break missingId;
      }

      id = R.id.component_profile_pic_image;
      ImageView componentProfilePicImage = ViewBindings.findChildViewById(rootView, id);
      if (componentProfilePicImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ComponentProfilePicBinding((ConstraintLayout) rootView, componentProfilePicBadge,
          componentProfilePicImage);
    }
    // The resource name is resolved from the root's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
