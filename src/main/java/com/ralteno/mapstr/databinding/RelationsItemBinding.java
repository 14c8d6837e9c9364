/*
 * Binds the relations_item layout: a FrameLayout root with eleven required descendants, namely
 * image views, text views, two CardViews and two containers. inflate builds the tree and attaches
 * it if asked. bind then resolves every descendant by id in a fixed order and passes them all to
 * the private constructor. The first lookup that returns null stops bind and throws a
 * NullPointerException naming that id, so a constructed binding always has every field set.
 * friendsCardContainer is not looked up; it is the root itself, the same object getRoot returns.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class RelationsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView friendItemAccept;

  @NonNull
  public final ImageView friendItemDecline;

  /**
   * Same object as rootView. bind assigns it from the root cast, not from a lookup, so it is never
   * searched for by id.
   */
  @NonNull
  public final FrameLayout friendsCardContainer;

  @NonNull
  public final TextView friendsItemAlias;

  @NonNull
  public final CardView friendsItemButtonInner;

  @NonNull
  public final CardView friendsItemButtonOuter;

  @NonNull
  public final TextView friendsItemButtonText;

  @NonNull
  public final ImageView friendsItemDeleteButton;

  @NonNull
  public final ImageView friendsItemIcon;

  @NonNull
  public final TextView friendsItemName;

  @NonNull
  public final RelativeLayout friendsListItemContainer;

  @NonNull
  public final LinearLayout userContainer;

  /**
   * Private, so instances come only from bind, which supplies every argument after checking it is
   * non-null.
   */
  private RelationsItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView friendItemAccept, @NonNull ImageView friendItemDecline,
      @NonNull FrameLayout friendsCardContainer, @NonNull TextView friendsItemAlias,
      @NonNull CardView friendsItemButtonInner, @NonNull CardView friendsItemButtonOuter,
      @NonNull TextView friendsItemButtonText, @NonNull ImageView friendsItemDeleteButton,
      @NonNull ImageView friendsItemIcon, @NonNull TextView friendsItemName,
      @NonNull RelativeLayout friendsListItemContainer, @NonNull LinearLayout userContainer) {
    this.rootView = rootView;
    this.friendItemAccept = friendItemAccept;
    this.friendItemDecline = friendItemDecline;
    this.friendsCardContainer = friendsCardContainer;
    this.friendsItemAlias = friendsItemAlias;
    this.friendsItemButtonInner = friendsItemButtonInner;
    this.friendsItemButtonOuter = friendsItemButtonOuter;
    this.friendsItemButtonText = friendsItemButtonText;
    this.friendsItemDeleteButton = friendsItemDeleteButton;
    this.friendsItemIcon = friendsItemIcon;
    this.friendsItemName = friendsItemName;
    this.friendsListItemContainer = friendsListItemContainer;
    this.userContainer = userContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent when one is given, yet the view is attached only
    // below, when attachToParent is true. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.relations_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so at a break it names the view just searched for. For
    // example, if friend_item_accept is found but friend_item_decline is not, the block exits at
    // the second check, the remaining nine lookups never run, and the error names
    // friend_item_decline.
    missingId: {
      id = R.id.friend_item_accept;
      ImageView friendItemAccept = ViewBindings.findChildViewById(rootView, id);
      if (friendItemAccept == null) {
        break missingId;
      }

      id = R.id.friend_item_decline;
      ImageView friendItemDecline = ViewBindings.findChildViewById(rootView, id);
      if (friendItemDecline == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so no id is assigned here. A root that is not a
      // FrameLayout throws ClassCastException at this point, after the two image lookups have
      // already succeeded.
      FrameLayout friendsCardContainer = (FrameLayout) rootView;

      id = R.id.friends_item_alias;
      TextView friendsItemAlias = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemAlias == null) {
        break missingId;
      }

      id = R.id.friends_item_button_inner;
      CardView friendsItemButtonInner = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemButtonInner == null) {
        break missingId;
      }

      id = R.id.friends_item_button_outer;
      CardView friendsItemButtonOuter = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemButtonOuter == null) {
        break missingId;
      }

      id = R.id.friends_item_button_text;
      TextView friendsItemButtonText = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemButtonText == null) {
        break missingId;
      }

      id = R.id.friends_item_delete_button;
      ImageView friendsItemDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemDeleteButton == null) {
        break missingId;
      }

      id = R.id.friends_item_icon;
      ImageView friendsItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemIcon == null) {
        break missingId;
      }

      id = R.id.friends_item_name;
      TextView friendsItemName = ViewBindings.findChildViewById(rootView, id);
      if (friendsItemName == null) {
        break missingId;
      }

      id = R.id.friends_list_item_container;
      // The target type comes from the assignment. If the view with this id is a different class,
      // the assignment throws ClassCastException instead of the lookup returning null.
      RelativeLayout friendsListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendsListItemContainer == null) {
        break missingId;
      }

      id = R.id.user_container;
      LinearLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      return new RelationsItemBinding((FrameLayout) rootView, friendItemAccept, friendItemDecline,
          friendsCardContainer, friendsItemAlias, friendsItemButtonInner, friendsItemButtonOuter,
          friendsItemButtonText, friendsItemDeleteButton, friendsItemIcon, friendsItemName,
          friendsListItemContainer, userContainer);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
