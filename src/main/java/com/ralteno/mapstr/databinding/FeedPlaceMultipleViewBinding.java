/*
 * Wraps the feed_place_multiple_view layout, a ConstraintLayout root with a RecyclerView of places
 * and a title. bind finds both children by id and wraps the title view in FeedTitleViewBinding.
 * Callers therefore reach the title's inner views through that nested binding rather than through
 * a view field. Either inflate method inflates the layout and ends in bind.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedPlaceMultipleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView placeList;

  /**
   * Holds the nested binding, not the title view itself.
   */
  @NonNull
  public final FeedTitleViewBinding title;

  private FeedPlaceMultipleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView placeList, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.placeList = placeList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPlaceMultipleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedPlaceMultipleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_place_multiple_view, parent, false);
    // addView is called on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPlaceMultipleViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // The order is place_list, then title. A missing title reports R.id.title even though
    // place_list was found.
    missingId: {
      id = R.id.place_list;
      RecyclerView placeList = ViewBindings.findChildViewById(rootView, id);
      if (placeList == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs only after title is known to be non-null; any failure inside the nested bind
      // propagates from here.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FeedPlaceMultipleViewBinding((ConstraintLayout) rootView, placeList,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
