/*
 * Binds the feed_profile_multiple_view layout: inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up the RecyclerView and the title subtree, wraps
 * that subtree in a FeedTitleViewBinding and returns an object holding direct references. Callers
 * then read profileList and title without searching the tree again. A missing child stops bind
 * with a NullPointerException that names the first absent id.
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

public final class FeedProfileMultipleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final FeedTitleViewBinding title;

  /**
   * Private, so instances come only from bind, and only after every child reference has been
   * checked as non-null.
   */
  private FeedProfileMultipleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView profileList, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.profileList = profileList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedProfileMultipleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedProfileMultipleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.feed_profile_multiple_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedProfileMultipleViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.profile_list;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, R.id.profile_list);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      // The header is bound only after both lookups have succeeded; any exception its own bind
      // throws propagates unchanged instead of the message below.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      return new FeedProfileMultipleViewBinding((ConstraintLayout) rootView, profileList,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
