/*
 * Wraps the feed_place_post_view layout: a ConstraintLayout root with an "added by" text, a post
 * inside a FrameLayout, and a title. bind resolves four ids and turns the post and title views
 * into nested PostLayoutBinding and FeedTitleViewBinding instances. It stores those with the plain
 * views in final fields. The inflate methods only inflate the layout and optionally attach it
 * before calling bind. A missing child ends bind with a NullPointerException naming the id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedPlacePostViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBy;

  /**
   * Nested binding over the post view, kept separate from its postLayout container.
   */
  @NonNull
  public final PostLayoutBinding post;

  @NonNull
  public final FrameLayout postLayout;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedPlacePostViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addedBy,
      @NonNull PostLayoutBinding post, @NonNull FrameLayout postLayout,
      @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.post = post;
    this.postLayout = postLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPlacePostViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedPlacePostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_place_post_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPlacePostViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // The lookup order is added_By, post, post_layout, title, and id keeps whichever was tried
    // last. The message uses the id's exact casing, so a missing added_By is reported as added_By.
    missingId: {
      id = R.id.added_By;
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.post;
      View post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }
      // The post view is wrapped before post_layout is looked up. An exception from the nested
      // bind therefore surfaces before a missing post_layout could be reported.
      PostLayoutBinding binding_post = PostLayoutBinding.bind(post);

      id = R.id.post_layout;
      FrameLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new FeedPlacePostViewBinding((ConstraintLayout) rootView, addedBy, binding_post,
          postLayout, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
