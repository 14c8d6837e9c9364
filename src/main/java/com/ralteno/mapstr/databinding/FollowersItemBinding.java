/*
 * Binds the follower list item layout: a LinearLayout root containing a second LinearLayout
 * container, an icon and two text views. inflate creates the hierarchy and defers to bind, which
 * collects each required child and builds the binding in one step, throwing if any child is
 * absent. The root is exposed twice, through getRoot and as friendsCardContainer.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * A view binding class for the resource layout/followers_item.xml.
 */
public final class FollowersItemBinding implements ViewBinding {
  /**
   * The root view of the layout/followers_item.xml resource view hierarchy tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view at R.id.follower_container.
   */
  @NonNull
  public final LinearLayout followerContainer;

  /**
   * The view at R.id.follower_item_alias.
   */
  @NonNull
  public final TextView followerItemAlias;

  /**
   * The view at R.id.follower_item_icon.
   */
  @NonNull
  public final ImageView followerItemIcon;

  /**
   * The view at R.id.follower_item_name.
   */
  @NonNull
  public final TextView followerItemName;

  /**
   * The view at R.id.friends_card_container.
   */
  @NonNull
  public final LinearLayout friendsCardContainer;

  /**
   * Only reachable through bind, which passes the same root object as both rootView and
   * friendsCardContainer.
   */
  private FollowersItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout followerContainer, @NonNull TextView followerItemAlias,
      @NonNull ImageView followerItemIcon, @NonNull TextView followerItemName,
      @NonNull LinearLayout friendsCardContainer) {
    this.rootView = rootView;
    this.followerContainer = followerContainer;
    this.followerItemAlias = followerItemAlias;
    this.followerItemIcon = followerItemIcon;
    this.followerItemName = followerItemName;
    this.friendsCardContainer = friendsCardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is returned because attachToRoot is false. Attachment
    // happens afterwards with addView, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.followers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowersItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Children are looked up in alphabetical order of id name. A child whose view type differs
    // from its field, for example a follower_item_icon that is not an ImageView, fails the
    // implicit cast on assignment rather than yielding null.
    missingId: {
      id = R.id.follower_container;
      LinearLayout followerContainer = ViewBindings.findChildViewById(rootView, id);
      if (followerContainer == null) {
        break missingId;
      }

      id = R.id.follower_item_alias;
      TextView followerItemAlias = ViewBindings.findChildViewById(rootView, id);
      if (followerItemAlias == null) {
        break missingId;
      }

      id = R.id.follower_item_icon;
      ImageView followerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (followerItemIcon == null) {
        break missingId;
      }

      id = R.id.follower_item_name;
      TextView followerItemName = ViewBindings.findChildViewById(rootView, id);
      if (followerItemName == null) {
        break missingId;
      }

      // friends_card_container names the root itself, so it is cast from rootView instead of being
      // searched for, since findChildViewById skips the view it is given.
      LinearLayout friendsCardContainer = (LinearLayout) rootView;

      return new FollowersItemBinding((LinearLayout) rootView, followerContainer, followerItemAlias,
          followerItemIcon, followerItemName, friendsCardContainer);
    }
    // Reached only through a break, with id set to the first lookup that returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
