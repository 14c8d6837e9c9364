/*
 * Wraps the social sheet layout and gives typed access to its root and seven required children:
 * two RecyclerViews, three TextViews, a FrameLayout and a plain View. inflate builds the tree and
 * delegates to bind, and bind checks the children one by one in declaration order. The first one
 * it cannot find stops the search and is reported by name in a NullPointerException. On success
 * the fields are fixed for the life of the instance.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class BottomSheetModuleSocialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView friendsCount;

  @NonNull
  public final RecyclerView friendsReview;

  @NonNull
  public final RecyclerView mapsReview;

  @NonNull
  public final FrameLayout ownerPreview;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  /**
   * Private; the argument order here must match the order of the arguments in the return statement
   * of bind.
   */
  private BottomSheetModuleSocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView friendsCount, @NonNull RecyclerView friendsReview,
      @NonNull RecyclerView mapsReview, @NonNull FrameLayout ownerPreview, @NonNull View separator,
      @NonNull TextView titleFirst, @NonNull TextView titleSecond) {
    this.rootView = rootView;
    this.friendsCount = friendsCount;
    this.friendsReview = friendsReview;
    this.mapsReview = mapsReview;
    this.ownerPreview = ownerPreview;
    this.separator = separator;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModuleSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModuleSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned view is always the new layout root,
    // never parent.
    View root = inflater.inflate(R.layout.bottom_sheet_module_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModuleSocialBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: if friends_count and friends_review are found but maps_review is not, id holds the
    // maps_review value at the break, the two views already found are dropped, and the message
    // names maps_review.
    missingId: {
      id = R.id.friends_count;
      TextView friendsCount = ViewBindings.findChildViewById(rootView, id);
      if (friendsCount == null) {
        break missingId;
      }

      id = R.id.friends_review;
      RecyclerView friendsReview = ViewBindings.findChildViewById(rootView, id);
      if (friendsReview == null) {
        break missingId;
      }

      id = R.id.maps_review;
      RecyclerView mapsReview = ViewBindings.findChildViewById(rootView, id);
      if (mapsReview == null) {
        break missingId;
      }

      // The result is assigned to a FrameLayout, so a view with this id of another type throws
      // ClassCastException instead of returning null.
      id = R.id.owner_preview;
      FrameLayout ownerPreview = ViewBindings.findChildViewById(rootView, id);
      if (ownerPreview == null) {
        break missingId;
      }

      // Typed as plain View, so any kind of view under this id is accepted; only its absence
      // fails.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_first;
      TextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = R.id.title_second;
      TextView titleSecond = ViewBindings.findChildViewById(rootView, id);
      if (titleSecond == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new BottomSheetModuleSocialBinding((ConstraintLayout) rootView, friendsCount,
          friendsReview, mapsReview, ownerPreview, separator, titleFirst, titleSecond);
    }
    // Reached only through a break, so getResourceName receives the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
