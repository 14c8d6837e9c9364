/*
 * Wraps the feed_onboarding_progress layout, a ConstraintLayout root holding a percentage text
 * label and a progress bar. inflate creates the layout, optionally adds it to a parent, then
 * defers to bind. bind finds both children by id beneath the root and stores them. If either child
 * is absent, bind throws a NullPointerException carrying the resource name of that id instead of
 * returning.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedOnboardingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView percentLabel;

  @NonNull
  public final ProgressBar progressBar;

  private FeedOnboardingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView percentLabel, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.percentLabel = percentLabel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedOnboardingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedOnboardingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_onboarding_progress, parent, false);
    // addView is called on parent here, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedOnboardingProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // percent_label is checked first, then progress_bar. If only progress_bar is missing, id still
    // holds R.id.progress_bar when control leaves the block, and the message names it.
    missingId: {
      id = R.id.percent_label;
      TextView percentLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is another view type.
      return new FeedOnboardingProgressBinding((ConstraintLayout) rootView, percentLabel,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
