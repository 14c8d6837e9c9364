/*
 * Holds typed references to the views of the follow button layout. The root is itself a CardView
 * and is exposed as followButton; below it sit an inner card, a text label and a progress bar.
 * Either inflate method builds the hierarchy and hands the root to bind, or a caller can pass an
 * already inflated view to bind directly. bind looks up each child once, so later code reads
 * fields instead of searching the tree again.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * A view binding class for the resource layout/follow_button.xml.
 */
public final class FollowButtonBinding implements ViewBinding {
  /**
   * The root view of the layout/follow_button.xml resource view hierarchy tree.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The view at R.id.follow_button.
   */
  @NonNull
  public final CardView followButton;

  /**
   * The view at R.id.follow_button_inner.
   */
  @NonNull
  public final CardView followButtonInner;

  /**
   * The view at R.id.follow_button_text.
   */
  @NonNull
  public final TextView followButtonText;

  /**
   * The view at R.id.follow_button_text_loading.
   */
  @NonNull
  public final ProgressBar followButtonTextLoading;

  /**
   * Private, so every instance comes from bind after all three child views have been found;
   * rootView and followButton receive the same object.
   */
  private FollowButtonBinding(@NonNull CardView rootView, @NonNull CardView followButton,
      @NonNull CardView followButtonInner, @NonNull TextView followButtonText,
      @NonNull ProgressBar followButtonTextLoading) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.followButtonInner = followButtonInner;
    this.followButtonText = followButtonText;
    this.followButtonTextLoading = followButtonTextLoading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // needs, rather than the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.follow_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowButtonBinding bind(@NonNull View rootView) {
    // The root is cast rather than searched for, because findChildViewById looks only below the
    // view it is given; a root that is not a CardView throws ClassCastException here.
    CardView followButton = (CardView) rootView;

    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.follow_button_inner;
      CardView followButtonInner = ViewBindings.findChildViewById(rootView, id);
      if (followButtonInner == null) {
        break missingId;
      }

      id = R.id.follow_button_text;
      TextView followButtonText = ViewBindings.findChildViewById(rootView, id);
      if (followButtonText == null) {
        break missingId;
      }

      id = R.id.follow_button_text_loading;
      ProgressBar followButtonTextLoading = ViewBindings.findChildViewById(rootView, id);
      if (followButtonTextLoading == null) {
        break missingId;
      }

      return new FollowButtonBinding((CardView) rootView, followButton, followButtonInner,
          followButtonText, followButtonTextLoading);
    }
    // id still holds the last lookup tried, so if follow_button_inner is found but
    // follow_button_text is not, the exception names follow_button_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
