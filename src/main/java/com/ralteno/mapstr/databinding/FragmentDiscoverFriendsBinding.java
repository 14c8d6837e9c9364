/*
 * Binds the fragment_discover_friends layout to eight typed fields: a skip text, a CardView button
 * with its progress bar and text, a disclaimer, a head text and a subtitle and title. inflate
 * produces the view tree and hands it to bind. bind checks each view in a fixed order and builds
 * the binding through the private constructor only when every one exists. A missing view raises
 * NullPointerException naming its resource. getRoot returns the ConstraintLayout root.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentDiscoverFriendsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView discoverFriendSkip;

  /**
   * Typed as CardView rather than Button, so the layout's view with this id must be a CardView or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final CardView discoverFriendsButton;

  /**
   * Separate field from the button text, so the two can be shown or hidden independently; bind
   * requires both to exist in the layout.
   */
  @NonNull
  public final ProgressBar discoverFriendsButtonProgress;

  @NonNull
  public final TextView discoverFriendsButtonText;

  @NonNull
  public final TextView discoverFriendsDisclaimer;

  /**
   * Typed TextView; bind casts the view with this id to TextView, so an ImageView there would fail
   * the cast.
   */
  @NonNull
  public final TextView discoverFriendsHeadPic;

  @NonNull
  public final TextView discoverFriendsSubtitle;

  @NonNull
  public final TextView discoverFriendsTitle;

  private FragmentDiscoverFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discoverFriendSkip, @NonNull CardView discoverFriendsButton,
      @NonNull ProgressBar discoverFriendsButtonProgress, @NonNull TextView discoverFriendsButtonText,
      @NonNull TextView discoverFriendsDisclaimer, @NonNull TextView discoverFriendsHeadPic,
      @NonNull TextView discoverFriendsSubtitle, @NonNull TextView discoverFriendsTitle) {
    this.rootView = rootView;
    this.discoverFriendSkip = discoverFriendSkip;
    this.discoverFriendsButton = discoverFriendsButton;
    this.discoverFriendsButtonProgress = discoverFriendsButtonProgress;
    this.discoverFriendsButtonText = discoverFriendsButtonText;
    this.discoverFriendsDisclaimer = discoverFriendsDisclaimer;
    this.discoverFriendsHeadPic = discoverFriendsHeadPic;
    this.discoverFriendsSubtitle = discoverFriendsSubtitle;
    this.discoverFriendsTitle = discoverFriendsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even when attachToParent is true; parent only shapes the layout
    // params, and addView below does the attaching, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_discover_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverFriendsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leads straight to the throw; completing it returns the binding,
    // so bind never returns a partial result.
    missingId: {
      // Lookups start with the skip text and run in a fixed order; with several views missing, the
      // exception names the first in this order.
      id = R.id.discover_friend_skip;
      // findChildViewById returns null when no view under rootView has the id; a match of another
      // class fails the assignment with ClassCastException.
      TextView discoverFriendSkip = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendSkip == null) {
        break missingId;
      }

      id = R.id.discover_friends_button;
      CardView discoverFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsButton == null) {
        break missingId;
      }

      id = R.id.discover_friends_button_progress;
      ProgressBar discoverFriendsButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsButtonProgress == null) {
        break missingId;
      }

      id = R.id.discover_friends_button_text;
      TextView discoverFriendsButtonText = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsButtonText == null) {
        break missingId;
      }

      id = R.id.discover_friends_disclaimer;
      TextView discoverFriendsDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsDisclaimer == null) {
        break missingId;
      }

      id = R.id.discover_friends_head_pic;
      TextView discoverFriendsHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsHeadPic == null) {
        break missingId;
      }

      id = R.id.discover_friends_subtitle;
      TextView discoverFriendsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsSubtitle == null) {
        break missingId;
      }

      id = R.id.discover_friends_title;
      TextView discoverFriendsTitle = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsTitle == null) {
        break missingId;
      }

      // All eight views were found; the root is cast to ConstraintLayout, and a root of any other
      // class throws ClassCastException here.
      return new FragmentDiscoverFriendsBinding((ConstraintLayout) rootView, discoverFriendSkip,
          discoverFriendsButton, discoverFriendsButtonProgress, discoverFriendsButtonText,
          discoverFriendsDisclaimer, discoverFriendsHeadPic, discoverFriendsSubtitle,
          discoverFriendsTitle);
    }
    // id still holds the value from the step that broke out, so this resolves the name of the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
