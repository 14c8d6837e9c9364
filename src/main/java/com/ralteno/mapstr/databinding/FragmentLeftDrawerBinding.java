/*
 * Gives typed access to the views of the left drawer layout: an empty-state container, a place
 * count text, a swipe-to-refresh container and the tag list. Every inflate call ends in bind,
 * which looks the four ids up below the root in a fixed order. It builds the holder around the
 * ConstraintLayout root only when all four are found. The first missing id ends construction with
 * a NullPointerException whose message names it.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentLeftDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout leftDrawerEmptyState;

  @NonNull
  public final TextView leftDrawerPlaceCount;

  @NonNull
  public final SwipeRefreshLayout leftDrawerSwipeRefreshTags;

  @NonNull
  public final RecyclerView leftDrawerTagList;

  /**
   * Private; only bind calls it, after every lookup has returned a view.
   */
  private FragmentLeftDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftDrawerEmptyState, @NonNull TextView leftDrawerPlaceCount,
      @NonNull SwipeRefreshLayout leftDrawerSwipeRefreshTags,
      @NonNull RecyclerView leftDrawerTagList) {
    this.rootView = rootView;
    this.leftDrawerEmptyState = leftDrawerEmptyState;
    this.leftDrawerPlaceCount = leftDrawerPlaceCount;
    this.leftDrawerSwipeRefreshTags = leftDrawerSwipeRefreshTags;
    this.leftDrawerTagList = leftDrawerTagList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeftDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeftDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind; the parent, if any, still
    // shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_left_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeftDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Order matters for error reports: a layout lacking both the place count and the tag list
    // names only left_drawer_place_count.
    missingId: {
      id = R.id.left_drawer_empty_state;
      LinearLayout leftDrawerEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerEmptyState == null) {
        break missingId;
      }

      id = R.id.left_drawer_place_count;
      TextView leftDrawerPlaceCount = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerPlaceCount == null) {
        break missingId;
      }

      id = R.id.left_drawer_swipeRefresh_tags;
      // The found view must be an AndroidX SwipeRefreshLayout, or the assignment throws
      // ClassCastException.
      SwipeRefreshLayout leftDrawerSwipeRefreshTags = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerSwipeRefreshTags == null) {
        break missingId;
      }

      id = R.id.left_drawer_tag_list;
      RecyclerView leftDrawerTagList = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawerTagList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentLeftDrawerBinding((ConstraintLayout) rootView, leftDrawerEmptyState,
          leftDrawerPlaceCount, leftDrawerSwipeRefreshTags, leftDrawerTagList);
    }
    // id still holds the lookup that failed, and getResourceName renders it in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
