/*
 * Binds the post_picture_item layout, whose CardView root holds one ImageView. Inflation runs
 * through bind, which finds the image by ID and constructs the binding.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PostPictureItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView picture;

  private PostPictureItemBinding(@NonNull CardView rootView, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the card detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_picture_item, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPictureItemBinding bind(@NonNull View rootView) {
    // A single lookup needs no labelled block: a missing picture view throws at once with its
    // resource name.
    ImageView picture = ViewBindings.findChildViewById(rootView, R.id.picture);
    if (picture == null) {
      String missingId = rootView.getResources().getResourceName(R.id.picture);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a CardView, or this cast throws ClassCastException.
    return new PostPictureItemBinding((CardView) rootView, picture);
  }
}
