/*
 * Gives typed access to the fragment_feed_post layout's back button, error layout, loading
 * ProgressBar, RecyclerView feed and toolbar. The inflate overloads inflate that layout without
 * letting the inflater attach it, add it to the parent only when asked, and then call bind. bind
 * looks up the five children in a fixed order and throws on the first one missing; otherwise the
 * private constructor stores them alongside the root ConstraintLayout.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentFeedPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ProgressBar feedLoading;

  @NonNull
  public final RecyclerView feedView;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Only bind calls this, and only after every argument has been checked for null.
   */
  private FragmentFeedPostBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout errorLayout, @NonNull ProgressBar feedLoading,
      @NonNull RecyclerView feedView, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorLayout = errorLayout;
    this.feedLoading = feedLoading;
    this.feedView = feedView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned and bound; parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.fragment_feed_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedPostBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookup order is back_button, error_layout, feed_loading, feed_view, toolbar. If, for
    // example, both feed_view and toolbar are missing, only feed_view is reported, because the
    // first break ends the search.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.error_layout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.feed_loading;
      ProgressBar feedLoading = ViewBindings.findChildViewById(rootView, id);
      if (feedLoading == null) {
        break missingId;
      }

      id = R.id.feed_view;
      RecyclerView feedView = ViewBindings.findChildViewById(rootView, id);
      if (feedView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView itself is never looked up; it must be a ConstraintLayout or this cast throws.
      return new FragmentFeedPostBinding((ConstraintLayout) rootView, backButton, errorLayout,
          feedLoading, feedView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
