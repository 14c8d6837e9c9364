/*
 * Binds the right drawer layout: an add-friend card, an empty-state container, a following-count
 * text, a RecyclerView and a SwipeRefreshLayout under a ConstraintLayout root. The two inflate
 * methods inflate the layout and then call bind. bind finds the five views in a fixed order before
 * building the binding. If one is absent, the block is left early and a NullPointerException names
 * the first missing id. The fields only hold references; no listeners or data are set here.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentRightDrawerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from casting the view passed to bind, so the layout root must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView addFriendButton;

  @NonNull
  public final LinearLayout rightDrawerEmptyState;

  @NonNull
  public final TextView rightDrawerFollowingCount;

  @NonNull
  public final RecyclerView rightDrawerList;

  /**
   * Held under its declared type only. If the view with this id has another class, the lookup in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout rightDrawerSwipeLayout;

  private FragmentRightDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView addFriendButton, @NonNull LinearLayout rightDrawerEmptyState,
      @NonNull TextView rightDrawerFollowingCount, @NonNull RecyclerView rightDrawerList,
      @NonNull SwipeRefreshLayout rightDrawerSwipeLayout) {
    this.rootView = rootView;
    this.addFriendButton = addFriendButton;
    this.rightDrawerEmptyState = rightDrawerEmptyState;
    this.rightDrawerFollowingCount = rightDrawerFollowingCount;
    this.rightDrawerList = rightDrawerList;
    this.rightDrawerSwipeLayout = rightDrawerSwipeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRightDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only for layout params, since attach is always false there.
   * The root is added to parent afterwards when attachToParent is true, which then requires parent
   * to be non-null.
   */
  @NonNull
  public static FragmentRightDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_right_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRightDrawerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return. Control then falls through to the throw with id
    // naming the lookup that returned null.
    missingId: {
      id = R.id.add_friend_button;
      CardView addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }

      id = R.id.right_drawer_empty_state;
      LinearLayout rightDrawerEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawerEmptyState == null) {
        break missingId;
      }

      id = R.id.right_drawer_following_count;
      TextView rightDrawerFollowingCount = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawerFollowingCount == null) {
        break missingId;
      }

      id = R.id.right_drawer_list;
      RecyclerView rightDrawerList = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawerList == null) {
        break missingId;
      }

      id = R.id.right_drawer_swipe_layout;
      SwipeRefreshLayout rightDrawerSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawerSwipeLayout == null) {
        break missingId;
      }

      return new FragmentRightDrawerBinding((ConstraintLayout) rootView, addFriendButton,
          rightDrawerEmptyState, rightDrawerFollowingCount, rightDrawerList,
          rightDrawerSwipeLayout);
    }
    // Example: if the list and the swipe layout are both absent, lookups stop at
    // right_drawer_list, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
