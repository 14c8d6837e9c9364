/*
 * Binds the review bottom sheet layout. Its ConstraintLayout root is itself the sheet, and under
 * it sit a TabLayout and a ViewPager2. bind takes the sheet straight from the root, looks up the
 * other two views by id, and passes all three with the root to the private constructor. Both
 * inflate methods end in bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;

public final class FragmentReviewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout reviewBottomSheet;

  @NonNull
  public final TabLayout reviewBottomSheetDots;

  @NonNull
  public final ViewPager2 reviewBottomSheetViewpager;

  private FragmentReviewBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout reviewBottomSheet, @NonNull TabLayout reviewBottomSheetDots,
      @NonNull ViewPager2 reviewBottomSheetViewpager) {
    this.rootView = rootView;
    this.reviewBottomSheet = reviewBottomSheet;
    this.reviewBottomSheetDots = reviewBottomSheetDots;
    this.reviewBottomSheetViewpager = reviewBottomSheetViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then adds the root itself when asked. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_review_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById only searches children, so the root is taken by a cast and no id is
      // recorded for it. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout reviewBottomSheet = (ConstraintLayout) rootView;

      id = R.id.review_bottom_sheet_dots;
      TabLayout reviewBottomSheetDots = ViewBindings.findChildViewById(rootView, id);
      if (reviewBottomSheetDots == null) {
        break missingId;
      }

      id = R.id.review_bottom_sheet_viewpager;
      ViewPager2 reviewBottomSheetViewpager = ViewBindings.findChildViewById(rootView, id);
      if (reviewBottomSheetViewpager == null) {
        break missingId;
      }

      return new FragmentReviewBottomSheetBinding((ConstraintLayout) rootView, reviewBottomSheet,
          reviewBottomSheetDots, reviewBottomSheetViewpager);
    }
    // id is always set on reaching this line, because the first possible break comes after the
    // dots lookup assigns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
