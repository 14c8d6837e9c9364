/*
 * Wraps the subscription popup item layout in an object whose fields are its ConstraintLayout
 * root, a picture and a text view. Both inflate overloads end in bind, which is also the entry
 * point for a view that already exists. bind looks up each child once and throws if one is absent,
 * so a returned binding never holds a null view.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class SubscriptionPopupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView subscriptionPopupItemPicture;

  @NonNull
  public final TextView subscriptionPopupItemText;

  private SubscriptionPopupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subscriptionPopupItemPicture,
      @NonNull TextView subscriptionPopupItemText) {
    this.rootView = rootView;
    this.subscriptionPopupItemPicture = subscriptionPopupItemPicture;
    this.subscriptionPopupItemText = subscriptionPopupItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching means the root is created without layout parameters from any
    // container and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the parent only supplies layout parameters; attaching is done
    // by addView below. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.subscription_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPopupItemBinding bind(@NonNull View rootView) {
    // id is set to each lookup's id before the search, so after a break it names the first view
    // that was not found, and the exception below reports that id.
    int id;
    missingId: {
      id = R.id.subscription_popup_item_picture;
      ImageView subscriptionPopupItemPicture = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPopupItemPicture == null) {
        break missingId;
      }

      id = R.id.subscription_popup_item_text;
      TextView subscriptionPopupItemText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPopupItemText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root handed to bind is not a ConstraintLayout.
      return new SubscriptionPopupItemBinding((ConstraintLayout) rootView,
          subscriptionPopupItemPicture, subscriptionPopupItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
