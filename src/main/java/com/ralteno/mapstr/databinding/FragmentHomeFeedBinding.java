/*
 * Gives typed access to the fragment_home_feed layout, all under a ConstraintLayout root: an
 * add-friend button, a notification button with a CardView notification sign, a loading
 * ProgressBar, the feed RecyclerView and a toolbar. Both inflate overloads end in bind, which
 * resolves the six ids in order. bind either throws with the name of the first absent id or hands
 * all six views to the private constructor. The object keeps these references unchanged for its
 * lifetime.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentHomeFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addFriendButton;

  @NonNull
  public final ProgressBar feedLoading;

  @NonNull
  public final RecyclerView feedView;

  @NonNull
  public final ImageView notificationButton;

  /**
   * A CardView rather than an ImageView; bind asks for CardView, so the view at notification_sign
   * must be one or the assignment throws ClassCastException.
   */
  @NonNull
  public final CardView notificationSign;

  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentHomeFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addFriendButton, @NonNull ProgressBar feedLoading,
      @NonNull RecyclerView feedView, @NonNull ImageView notificationButton,
      @NonNull CardView notificationSign, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.addFriendButton = addFriendButton;
    this.feedLoading = feedLoading;
    this.feedView = feedView;
    this.notificationButton = notificationButton;
    this.notificationSign = notificationSign;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own root rather than the parent, and addView
    // below attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_home_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFeedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.add_friend_button;
      ImageView addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }

      // feed_loading, feed_view and toolbar are the same R.id constants the feed post binding
      // uses. Each bind searches only its own root, so the shared ids do not clash.
      id = R.id.feed_loading;
      ProgressBar feedLoading = ViewBindings.findChildViewById(rootView, id);
      if (feedLoading == null) {
        break missingId;
      }

      id = R.id.feed_view;
      RecyclerView feedView = ViewBindings.findChildViewById(rootView, id);
      if (feedView == null) {
        break missingId;
      }

      id = R.id.notification_button;
      ImageView notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.notification_sign;
      CardView notificationSign = ViewBindings.findChildViewById(rootView, id);
      if (notificationSign == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Six checked children plus the root cast to ConstraintLayout; a root of another class
      // throws ClassCastException here.
      return new FragmentHomeFeedBinding((ConstraintLayout) rootView, addFriendButton, feedLoading,
          feedView, notificationButton, notificationSign, toolbar);
    }
    // Example: for a layout lacking notification_sign, the break leaves id set to
    // R.id.notification_sign, and getResourceName turns it into the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
