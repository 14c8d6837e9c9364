/*
 * Binds the fragment_friends layout, whose root is a LinearLayout, to three typed children: a
 * RecyclerView, a placeholder TextView and a SwipeRefreshLayout. The inflate overloads pass the
 * inflated root to bind, which resolves the three ids in order. bind throws with the name of the
 * first absent id, and otherwise builds an object whose fields never change.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView friendsList;

  @NonNull
  public final TextView friendsNonePlaceholder;

  @NonNull
  public final SwipeRefreshLayout friendsSwipeRefresh;

  /**
   * Stores bind's already checked views as they are; nothing here can fail.
   */
  private FragmentFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView friendsList, @NonNull TextView friendsNonePlaceholder,
      @NonNull SwipeRefreshLayout friendsSwipeRefresh) {
    this.rootView = rootView;
    this.friendsList = friendsList;
    this.friendsNonePlaceholder = friendsNonePlaceholder;
    this.friendsSwipeRefresh = friendsSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root has no parent, so whoever uses it must add it to
    // a hierarchy; a given parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.friends_list;
      RecyclerView friendsList = ViewBindings.findChildViewById(rootView, id);
      if (friendsList == null) {
        break missingId;
      }

      id = R.id.friends_none_placeholder;
      TextView friendsNonePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (friendsNonePlaceholder == null) {
        break missingId;
      }

      id = R.id.friends_swipe_refresh;
      // Found among the root's descendants, never at the root itself, which bind casts to
      // LinearLayout instead.
      SwipeRefreshLayout friendsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (friendsSwipeRefresh == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root of any class other than LinearLayout
      // fails this cast with ClassCastException.
      return new FragmentFriendsBinding((LinearLayout) rootView, friendsList, friendsNonePlaceholder,
          friendsSwipeRefresh);
    }
    // id still holds the last value assigned before the break; for example, it is
    // R.id.friends_none_placeholder when only the placeholder is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
