/*
 * Wraps the friends_list_offline layout, whose root is itself the only view exposed. bind does no
 * child lookups, so rootView and rightDrawerFriendsListOffline end up as the same LinearLayout
 * object.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

public final class FriendsListOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rightDrawerFriendsListOffline;

  private FriendsListOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rightDrawerFriendsListOffline) {
    this.rootView = rootView;
    this.rightDrawerFriendsListOffline = rightDrawerFriendsListOffline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsListOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsListOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. A true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.friends_list_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsListOfflineBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and yield a binding whose fields
    // are null. With it, the failure happens here and names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The public field is the root itself, not a child. A root that is not a LinearLayout fails
    // here with ClassCastException.
    LinearLayout rightDrawerFriendsListOffline = (LinearLayout) rootView;

    return new FriendsListOfflineBinding((LinearLayout) rootView,
        rightDrawerFriendsListOffline);
  }
}
