/*
 * Binds a feed_map_multiple_view layout with a ConstraintLayout root to a RecyclerView of maps and
 * to a nested FeedTitleViewBinding. inflate passes the inflated root to bind. bind resolves
 * map_list and then title, and throws a NullPointerException with the resource name of the first
 * one absent.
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

public final class FeedMapMultipleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list view itself; bind only finds it and does not configure it.
   */
  @NonNull
  public final RecyclerView mapList;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedMapMultipleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mapList, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.mapList = mapList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMapMultipleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMapMultipleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added to it afterwards only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_map_multiple_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMapMultipleViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // map_list is checked before title, so when both are missing the error names map_list.
    missingId: {
      id = R.id.map_list;
      RecyclerView mapList = ViewBindings.findChildViewById(rootView, id);
      if (mapList == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Delegates the title subtree to FeedTitleViewBinding.bind; whatever that call throws
      // propagates uncaught.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The cast throws ClassCastException when the root view is not a ConstraintLayout.
      return new FeedMapMultipleViewBinding((ConstraintLayout) rootView, mapList, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
