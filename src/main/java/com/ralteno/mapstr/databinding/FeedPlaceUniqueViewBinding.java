/*
 * Wraps the feed_place_unique_view layout, a ConstraintLayout root with one place entry and a
 * title. bind finds the feed_place_view_holder child and binds it through
 * FeedPlaceViewHolderBinding. That nested bind requires the child to be a ConstraintLayout
 * containing all eight of its own ids. bind then wraps the title through FeedTitleViewBinding. A
 * missing child at either level ends in a NullPointerException naming the absent id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedPlaceUniqueViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the single place entry; the same binding type also binds the standalone
   * feed_place_view_holder layout.
   */
  @NonNull
  public final FeedPlaceViewHolderBinding feedPlaceViewHolder;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedPlaceUniqueViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedPlaceViewHolderBinding feedPlaceViewHolder,
      @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.feedPlaceViewHolder = feedPlaceViewHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPlaceUniqueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedPlaceUniqueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_place_unique_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPlaceUniqueViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // The order is feed_place_view_holder, then title, so a missing title is reported only after
    // the place entry has bound in full.
    missingId: {
      id = R.id.feed_place_view_holder;
      View feedPlaceViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (feedPlaceViewHolder == null) {
        break missingId;
      }
      // The nested bind searches only beneath this view and casts it to ConstraintLayout. A
      // missing inner id is therefore reported from inside FeedPlaceViewHolderBinding, before
      // title is checked.
      FeedPlaceViewHolderBinding binding_feedPlaceViewHolder = FeedPlaceViewHolderBinding.bind(feedPlaceViewHolder);

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The outer root must also be a ConstraintLayout, or this cast throws ClassCastException.
      return new FeedPlaceUniqueViewBinding((ConstraintLayout) rootView,
          binding_feedPlaceViewHolder, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
