/*
 * Provides typed references to the views of one fragment_friends_invite_list_item row, whose root
 * is a RelativeLayout. Inflation goes through bind, which resolves eight children by id in a fixed
 * order and throws naming the first absent one. A ninth field, suggestionListItemContainer, is not
 * searched for: bind fills it with the root view itself, so that field and getRoot return the same
 * object. An instance exists only once every searched view has been found, and its fields never
 * change.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentFriendsInviteListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final ImageView certifiedBadge;

  @NonNull
  public final TextView friendsInviteItemAdd;

  @NonNull
  public final ImageView friendsInviteItemIcon;

  @NonNull
  public final TextView friendsInviteItemInfo;

  @NonNull
  public final TextView friendsInviteItemName;

  @NonNull
  public final ProgressBar friendsInviteItemPending;

  @NonNull
  public final ImageView friendsInviteItemStatusIcon;

  /**
   * Same object as rootView, not a separate child; changes made through either reference affect
   * the one root view.
   */
  @NonNull
  public final RelativeLayout suggestionListItemContainer;

  /**
   * Receives the root twice, once as rootView and once as suggestionListItemContainer, because
   * bind passes the same cast reference for both.
   */
  private FragmentFriendsInviteListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonLayout, @NonNull ImageView certifiedBadge,
      @NonNull TextView friendsInviteItemAdd, @NonNull ImageView friendsInviteItemIcon,
      @NonNull TextView friendsInviteItemInfo, @NonNull TextView friendsInviteItemName,
      @NonNull ProgressBar friendsInviteItemPending,
      @NonNull ImageView friendsInviteItemStatusIcon,
      @NonNull RelativeLayout suggestionListItemContainer) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.certifiedBadge = certifiedBadge;
    this.friendsInviteItemAdd = friendsInviteItemAdd;
    this.friendsInviteItemIcon = friendsInviteItemIcon;
    this.friendsInviteItemInfo = friendsInviteItemInfo;
    this.friendsInviteItemName = friendsInviteItemName;
    this.friendsInviteItemPending = friendsInviteItemPending;
    this.friendsInviteItemStatusIcon = friendsInviteItemStatusIcon;
    this.suggestionListItemContainer = suggestionListItemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsInviteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsInviteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row the parent's layout params without
    // attaching it; only the addView below ever attaches it.
    View root = inflater.inflate(R.layout.fragment_friends_invite_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsInviteListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookup order follows the field order, from button_layout first to the status icon last. A
    // row missing both certifiedBadge and the pending ProgressBar therefore reports
    // certifiedBadge.
    missingId: {
      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.certifiedBadge;
      ImageView certifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (certifiedBadge == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_add;
      TextView friendsInviteItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemAdd == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_icon;
      ImageView friendsInviteItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemIcon == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_info;
      TextView friendsInviteItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemInfo == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_name;
      TextView friendsInviteItemName = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemName == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_pending;
      ProgressBar friendsInviteItemPending = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemPending == null) {
        break missingId;
      }

      id = R.id.friends_invite_item_status_icon;
      ImageView friendsInviteItemStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendsInviteItemStatusIcon == null) {
        break missingId;
      }

      // No lookup here: findChildViewById only searches below the root, so the container is taken
      // as the root itself. This cast throws ClassCastException if the root is not a
      // RelativeLayout, before any object is built.
      RelativeLayout suggestionListItemContainer = (RelativeLayout) rootView;

      // The same cast reference goes in as both rootView and suggestionListItemContainer.
      return new FragmentFriendsInviteListItemBinding((RelativeLayout) rootView, buttonLayout,
          certifiedBadge, friendsInviteItemAdd, friendsInviteItemIcon, friendsInviteItemInfo,
          friendsInviteItemName, friendsInviteItemPending, friendsInviteItemStatusIcon,
          suggestionListItemContainer);
    }
    // Reached only through a break, so id is always one of the eight searched ids, never the
    // container's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
