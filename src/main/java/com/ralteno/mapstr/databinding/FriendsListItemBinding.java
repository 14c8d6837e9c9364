/*
 * Wraps the friends_list_item layout so callers get typed references to its ConstraintLayout root
 * and its ten child views (outline, back text, badge and badge text, centered name, info, name,
 * profile picture, star and reorder icon). Both inflate overloads end in bind. bind looks each
 * child up by id in a fixed order and calls the private constructor only after all ten are found,
 * so any instance it returns holds a non-null view in every field. Callers read the views through
 * the public final fields and the root through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.component.ProfilePictureComponent;

public final class FriendsListItemBinding implements ViewBinding {
  /**
   * The root is kept private and typed as ConstraintLayout. It is exposed only through getRoot,
   * which narrows the ViewBinding return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView friendListItemNewOutline;

  @NonNull
  public final TextView friendsListItemBack;

  @NonNull
  public final CardView friendsListItemBadge;

  @NonNull
  public final TextView friendsListItemBadgeText;

  @NonNull
  public final TextView friendsListItemCenteredName;

  @NonNull
  public final TextView friendsListItemInfo;

  @NonNull
  public final TextView friendsListItemName;

  @NonNull
  public final ProfilePictureComponent friendsListItemProfilePic;

  @NonNull
  public final ImageView friendsListItemStar;

  @NonNull
  public final ImageView reorderMap;

  /**
   * Private, so bind is the only way to obtain an instance; bind passes the constructor only views
   * it has already found.
   */
  private FriendsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView friendListItemNewOutline, @NonNull TextView friendsListItemBack,
      @NonNull CardView friendsListItemBadge, @NonNull TextView friendsListItemBadgeText,
      @NonNull TextView friendsListItemCenteredName, @NonNull TextView friendsListItemInfo,
      @NonNull TextView friendsListItemName,
      @NonNull ProfilePictureComponent friendsListItemProfilePic,
      @NonNull ImageView friendsListItemStar, @NonNull ImageView reorderMap) {
    this.rootView = rootView;
    this.friendListItemNewOutline = friendListItemNewOutline;
    this.friendsListItemBack = friendsListItemBack;
    this.friendsListItemBadge = friendsListItemBadge;
    this.friendsListItemBadgeText = friendsListItemBadgeText;
    this.friendsListItemCenteredName = friendsListItemCenteredName;
    this.friendsListItemInfo = friendsListItemInfo;
    this.friendsListItemName = friendsListItemName;
    this.friendsListItemProfilePic = friendsListItemProfilePic;
    this.friendsListItemStar = friendsListItemStar;
    this.reorderMap = reorderMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout params without the root
    // being added yet. Adding is done by hand just below so that bind always receives the layout's
    // own root. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.friends_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsListItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first id that was not
    // found. For example, if the outline and back views exist but the badge does not, id equals
    // R.id.friends_list_item_badge and the remaining seven lookups are skipped.
    missingId: {
      id = R.id.friend_list_item_new_outline;
      ImageView friendListItemNewOutline = ViewBindings.findChildViewById(rootView, id);
      if (friendListItemNewOutline == null) {
        break missingId;
      }

      id = R.id.friends_list_item_back;
      TextView friendsListItemBack = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemBack == null) {
        break missingId;
      }

      id = R.id.friends_list_item_badge;
      CardView friendsListItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemBadge == null) {
        break missingId;
      }

      id = R.id.friends_list_item_badge_text;
      TextView friendsListItemBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemBadgeText == null) {
        break missingId;
      }

      id = R.id.friends_list_item_centered_name;
      TextView friendsListItemCenteredName = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemCenteredName == null) {
        break missingId;
      }

      id = R.id.friends_list_item_info;
      TextView friendsListItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemInfo == null) {
        break missingId;
      }

      id = R.id.friends_list_item_name;
      TextView friendsListItemName = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemName == null) {
        break missingId;
      }

      id = R.id.friends_list_item_profile_pic;
      ProfilePictureComponent friendsListItemProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemProfilePic == null) {
        break missingId;
      }

      id = R.id.friends_list_item_star;
      ImageView friendsListItemStar = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemStar == null) {
        break missingId;
      }

      id = R.id.reorder_map;
      ImageView reorderMap = ViewBindings.findChildViewById(rootView, id);
      if (reorderMap == null) {
        break missingId;
      }

      // The cast of rootView runs only after all lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new FriendsListItemBinding((ConstraintLayout) rootView, friendListItemNewOutline,
          friendsListItemBack, friendsListItemBadge, friendsListItemBadgeText,
          friendsListItemCenteredName, friendsListItemInfo, friendsListItemName,
          friendsListItemProfilePic, friendsListItemStar, reorderMap);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // layout id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
