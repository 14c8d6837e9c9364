/*
 * Wraps a layout whose root is a LinearLayout and looks up its four required child views once,
 * keeping them in final fields so callers reach them without further lookups. Both inflate
 * overloads end in bind, which also serves a view inflated elsewhere. bind either returns a
 * binding with every field set or throws.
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
 * The binding of friend_owner_preview.xml: up to three friends' pictures and the count of the
 * others.
 */
public final class FriendOwnerPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView friend1;

  @NonNull
  public final ImageView friend2;

  @NonNull
  public final ImageView friend3;

  @NonNull
  public final TextView friendX;

  private FriendOwnerPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView friend1,
      @NonNull ImageView friend2, @NonNull ImageView friend3, @NonNull TextView friendX) {
    this.rootView = rootView;
    this.friend1 = friend1;
    this.friend2 = friend2;
    this.friend3 = friend3;
    this.friendX = friendX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendOwnerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendOwnerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view. Attaching is done below, only when asked for, and then the parent must
    // not be null.
    View root = inflater.inflate(R.layout.friend_owner_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendOwnerPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared throw while id still holds the
    // id just tried. The message therefore names the first missing view, checked in the order
    // friend_1, friend_2, friend_3, friend_x.
    missingId: {
      id = R.id.friend_1;
      ImageView friend1 = ViewBindings.findChildViewById(rootView, id);
      if (friend1 == null) {
        break missingId;
      }

      id = R.id.friend_2;
      ImageView friend2 = ViewBindings.findChildViewById(rootView, id);
      if (friend2 == null) {
        break missingId;
      }

      id = R.id.friend_3;
      ImageView friend3 = ViewBindings.findChildViewById(rootView, id);
      if (friend3 == null) {
        break missingId;
      }

      id = R.id.friend_x;
      TextView friendX = ViewBindings.findChildViewById(rootView, id);
      if (friendX == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException, after
      // all four children were found.
      return new FriendOwnerPreviewBinding((LinearLayout) rootView, friend1, friend2, friend3,
          friendX);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
