/*
 * Binds the feed_profile_unique_view layout: a profile card with several texts, two images, a tag
 * RecyclerView, a follow button and a title header. bind looks up eleven children in a fixed order
 * and turns the follow_button and title subtrees into their own FollowButtonBinding and
 * FeedTitleViewBinding. It constructs the object only once all eleven are found. Both inflate
 * overloads create the view tree and defer to bind, so both paths end with the same checks. The
 * fields are final and public, giving callers direct access without further lookups.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedProfileUniqueViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final TextView alias;

  /**
   * Wraps the follow_button subtree in its own binding; any exception from
   * FollowButtonBinding.bind leaves this class's bind unchanged, in place of the missing-view
   * message below.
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
  public final ImageView preview;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final FeedTitleViewBinding title;

  /**
   * Private constructor; bind is its only caller and has already null-checked every argument.
   */
  private FeedProfileUniqueViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addedBy, @NonNull TextView alias,
      @NonNull FollowButtonBinding followButton, @NonNull FrameLayout followButtonLayout,
      @NonNull TextView info, @NonNull TextView name, @NonNull ImageView preview,
      @NonNull CardView profileCard, @NonNull ImageView profilePic,
      @NonNull RecyclerView tagList, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.alias = alias;
    this.followButton = followButton;
    this.followButtonLayout = followButtonLayout;
    this.info = info;
    this.name = name;
    this.preview = preview;
    this.profileCard = profileCard;
    this.profilePic = profilePic;
    this.tagList = tagList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedProfileUniqueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedProfileUniqueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params; the inflater does not attach here, which
    // leaves attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.feed_profile_unique_view, parent, false);
    // With attachToParent true the root is appended as the parent's last child before binding.
    // With false, the caller must add getRoot() itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedProfileUniqueViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.added_By;
      // Lookup order decides which id the exception names. If both added_By and tag_list are
      // absent, the message names added_By, because bind stops at the first miss.
      TextView addedBy = ViewBindings.findChildViewById(rootView, R.id.added_By);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, R.id.alias);
      if (alias == null) {
        break missingId;
      }

      id = R.id.follow_button;
      View followButton = ViewBindings.findChildViewById(rootView, R.id.follow_button);
      if (followButton == null) {
        break missingId;
      }
      // The follow button is bound as soon as it is found, so a failure inside it surfaces before
      // followButtonLayout or any later id is checked.
      FollowButtonBinding binding_followButton = FollowButtonBinding.bind(followButton);

      id = R.id.follow_button_layout;
      FrameLayout followButtonLayout = ViewBindings.findChildViewById(rootView, R.id.follow_button_layout);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, R.id.info);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, R.id.preview);
      if (preview == null) {
        break missingId;
      }

      id = R.id.profile_card;
      CardView profileCard = ViewBindings.findChildViewById(rootView, R.id.profile_card);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, R.id.profile_pic);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, R.id.tag_list);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException, even when every child exists.
      return new FeedProfileUniqueViewBinding((ConstraintLayout) rootView, addedBy, alias,
          binding_followButton, followButtonLayout, info, name, preview, profileCard, profilePic,
          tagList, binding_title);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.ralteno.mapstr:id/tag_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
