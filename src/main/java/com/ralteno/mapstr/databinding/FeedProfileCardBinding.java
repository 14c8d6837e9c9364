/*
 * Wraps the feed_profile_card layout, whose root is a CardView, not a ConstraintLayout. The card
 * holds a profile picture, name, alias, info and "added by" texts, and a follow button inside a
 * FrameLayout. bind finds the seven children by id, wraps the follow button view in
 * FollowButtonBinding, and stores everything in final fields. Both inflate methods inflate this
 * layout, optionally attach it, and defer to bind. A missing child makes bind throw a
 * NullPointerException with that id's resource name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedProfileCardBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands callers the card type without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final TextView alias;

  /**
   * Nested binding over the follow_button view; the follow button's inner views are reached
   * through it.
   */
  @NonNull
  public final FollowButtonBinding followButton;

  @NonNull
  public final FrameLayout followButtonLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePic;

  private FeedProfileCardBinding(@NonNull CardView rootView, @NonNull TextView addedBy,
      @NonNull TextView alias, @NonNull FollowButtonBinding followButton,
      @NonNull FrameLayout followButtonLayout, @NonNull TextView info, @NonNull TextView name,
      @NonNull ImageView profilePic) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.alias = alias;
    this.followButton = followButton;
    this.followButtonLayout = followButtonLayout;
    this.info = info;
    this.name = name;
    this.profilePic = profilePic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_profile_card, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedProfileCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // The order is added_By, alias, follow_button, follow_button_layout, info, name, profile_pic.
    // For example, if only info and profile_pic are absent, the error names info, because id is
    // left at the first lookup that returned null.
    missingId: {
      id = R.id.added_By;
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.follow_button;
      View followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates from here, before follow_button_layout and the
      // remaining ids are checked.
      FollowButtonBinding binding_followButton = FollowButtonBinding.bind(followButton);

      id = R.id.follow_button_layout;
      FrameLayout followButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      // Casts to CardView. A root of another type, such as the ConstraintLayout roots of the other
      // feed layouts, fails here with ClassCastException.
      return new FeedProfileCardBinding((CardView) rootView, addedBy, alias, binding_followButton,
          followButtonLayout, info, name, profilePic);
    }
    // getResourceName turns the int id into a full name such as package:id/profile_pic for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
