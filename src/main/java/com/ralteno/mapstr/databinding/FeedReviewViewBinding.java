/*
 * Binds feed_review_view: a title header, a view named middle, and a pair of CardView buttons that
 * each have a separate TextView label. Inflation creates the tree, and bind collects six children
 * in order, wrapping the header in a FeedTitleViewBinding. It then stores them in final public
 * fields. A missing child ends bind by breaking out of the labeled block to a single exception
 * path, so the constructor never receives null.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedReviewViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so bind accepts whatever view type carries the middle id.
   */
  @NonNull
  public final View middle;

  /**
   * Each button and its label are separate views: text belongs on the label fields, while the
   * CardView fields hold the outer containers.
   */
  @NonNull
  public final CardView negativeButton;

  @NonNull
  public final TextView negativeButtonLabel;

  @NonNull
  public final CardView positiveButton;

  @NonNull
  public final TextView positiveButtonLabel;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedReviewViewBinding(@NonNull ConstraintLayout rootView, @NonNull View middle,
      @NonNull CardView negativeButton, @NonNull TextView negativeButtonLabel,
      @NonNull CardView positiveButton, @NonNull TextView positiveButtonLabel,
      @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.middle = middle;
    this.negativeButton = negativeButton;
    this.negativeButtonLabel = negativeButtonLabel;
    this.positiveButton = positiveButton;
    this.positiveButtonLabel = positiveButtonLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedReviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedReviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes the layout params; attachment, if
    // requested, happens once below.
    View root = inflater.inflate(R.layout.feed_review_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedReviewViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    // Every failed lookup jumps to the shared error code below with id already set to the failing
    // view. Reaching the return means all six lookups succeeded.
    missingId: {
      id = R.id.middle;
      View middle = ViewBindings.findChildViewById(rootView, R.id.middle);
      if (middle == null) {
        break missingId;
      }

      id = R.id.negative_button;
      CardView negativeButton = ViewBindings.findChildViewById(rootView, R.id.negative_button);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.negative_button_label;
      TextView negativeButtonLabel = ViewBindings.findChildViewById(rootView, R.id.negative_button_label);
      if (negativeButtonLabel == null) {
        break missingId;
      }

      id = R.id.positive_button;
      CardView positiveButton = ViewBindings.findChildViewById(rootView, R.id.positive_button);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positive_button_label;
      TextView positiveButtonLabel = ViewBindings.findChildViewById(rootView, R.id.positive_button_label);
      if (positiveButtonLabel == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      // The header is bound last, so its own failures appear only after the five direct children
      // have been found.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new FeedReviewViewBinding((ConstraintLayout) rootView, middle, negativeButton,
          negativeButtonLabel, positiveButton, positiveButtonLabel, binding_title);
    }
    // Thrown as NullPointerException, with the resource name such as com.ralteno.mapstr:id/middle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
