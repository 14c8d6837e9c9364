/*
 * Binds a feed_footer_recommendation layout with a ConstraintLayout root. It exposes two text
 * views, a FrameLayout, and a nested FriendOwnerPreviewBinding built from the profile_list
 * subtree. inflate passes the inflated root to bind. bind resolves followed_by_label,
 * followed_text, profile_list and profile_list_layout in that order, and throws a
 * NullPointerException naming the first absent ID.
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

public final class FeedFooterRecommendationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView followedByLabel;

  @NonNull
  public final TextView followedText;

  @NonNull
  public final FriendOwnerPreviewBinding profileList;

  @NonNull
  public final FrameLayout profileListLayout;

  private FeedFooterRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView followedByLabel, @NonNull TextView followedText,
      @NonNull FriendOwnerPreviewBinding profileList, @NonNull FrameLayout profileListLayout) {
    this.rootView = rootView;
    this.followedByLabel = followedByLabel;
    this.followedText = followedText;
    this.profileList = profileList;
    this.profileListLayout = profileListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFooterRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFooterRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, not the parent; an explicit
    // attach follows only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.feed_footer_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFooterRecommendationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so at a break it holds the first missing ID in the order
    // followed_by_label, followed_text, profile_list, profile_list_layout.
    missingId: {
      id = R.id.followed_by_label;
      TextView followedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (followedByLabel == null) {
        break missingId;
      }

      id = R.id.followed_text;
      TextView followedText = ViewBindings.findChildViewById(rootView, id);
      if (followedText == null) {
        break missingId;
      }

      id = R.id.profile_list;
      View profileList = ViewBindings.findChildViewById(rootView, id);
      if (profileList == null) {
        break missingId;
      }
      // The nested bind runs before profile_list_layout is checked, so its exceptions surface
      // first; if profile_list_layout is then missing, the nested binding built here is discarded.
      FriendOwnerPreviewBinding binding_profileList = FriendOwnerPreviewBinding.bind(profileList);

      id = R.id.profile_list_layout;
      FrameLayout profileListLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileListLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FeedFooterRecommendationBinding((ConstraintLayout) rootView, followedByLabel,
          followedText, binding_profileList, profileListLayout);
    }
    // For example, with both text views and profile_list present but profile_list_layout absent,
    // id is R.id.profile_list_layout at the break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
