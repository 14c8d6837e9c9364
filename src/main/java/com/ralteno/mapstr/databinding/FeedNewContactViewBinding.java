/*
 * Wraps the feed_new_contact_view layout: a ConstraintLayout root holding a follow button and a
 * title, each inside its own FrameLayout. Both inflate methods inflate the layout and end in bind,
 * and bind can also be called on a view inflated elsewhere. bind looks up the four children by id
 * and wraps the follow button and title views in their nested binding types. It stores the results
 * in final fields, so a returned instance never holds a null view.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedNewContactViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built over the view with id follow_button, not the raw view itself.
   */
  @NonNull
  public final FollowButtonBinding followButton;

  @NonNull
  public final FrameLayout followButtonLayout;

  /**
   * Nested binding over the view with id title; the title's own children are reached through it.
   */
  @NonNull
  public final FeedTitleViewBinding title;

  @NonNull
  public final FrameLayout titleLayout;

  private FeedNewContactViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowButtonBinding followButton, @NonNull FrameLayout followButtonLayout,
      @NonNull FeedTitleViewBinding title, @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.followButtonLayout = followButtonLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNewContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNewContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the inflater build layout params for
    // the parent's type but leaves attaching to the next step. parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.feed_new_contact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNewContactViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // id is written before each lookup, so on a break it still names the first view found missing.
    // The order is follow_button, follow_button_layout, title, title_layout.
    missingId: {
      id = R.id.follow_button;
      View followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates from here, before any later lookup runs.
      FollowButtonBinding binding_followButton = FollowButtonBinding.bind(followButton);

      id = R.id.follow_button_layout;
      FrameLayout followButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FeedNewContactViewBinding((ConstraintLayout) rootView, binding_followButton,
          followButtonLayout, binding_title, titleLayout);
    }
    // getResourceName returns a full name of the form package:id/title_layout, which is appended
    // to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
