/*
 * Gives typed access to the price and title TextViews of the subscription_dialog_entry layout.
 * Both inflate overloads inflate the layout unattached and call bind, the only caller of the
 * constructor. bind checks that each view exists and otherwise throws NullPointerException naming
 * the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class SubscriptionDialogEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Price and title are set only through bind, after both lookups succeed, and being final they
   * never change afterwards.
   */
  @NonNull
  public final TextView subscriptionDialogEntryPrice;

  @NonNull
  public final TextView subscriptionDialogEntryTitle;

  private SubscriptionDialogEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionDialogEntryPrice,
      @NonNull TextView subscriptionDialogEntryTitle) {
    this.rootView = rootView;
    this.subscriptionDialogEntryPrice = subscriptionDialogEntryPrice;
    this.subscriptionDialogEntryTitle = subscriptionDialogEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDialogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeps attachToRoot false so LayoutInflater returns the layout root rather than parent. addView
   * then attaches it, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static SubscriptionDialogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_dialog_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDialogEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Price is looked up before title, so with both absent the price id is the one reported.
      id = R.id.subscription_dialog_entry_price;
      TextView subscriptionDialogEntryPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDialogEntryPrice == null) {
        break missingId;
      }

      id = R.id.subscription_dialog_entry_title;
      TextView subscriptionDialogEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDialogEntryTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SubscriptionDialogEntryBinding((ConstraintLayout) rootView,
          subscriptionDialogEntryPrice, subscriptionDialogEntryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
