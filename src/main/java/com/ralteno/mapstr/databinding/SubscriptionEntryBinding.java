/*
 * Gives typed access to the subscription_entry layout: a title TextView and an ImageView icon.
 * Either inflate overload inflates unattached and hands the root to bind. bind returns a binding
 * only if both views are present and otherwise throws NullPointerException naming the first
 * missing id.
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

public final class SubscriptionEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subscriptionEntryTitle;

  /**
   * Typed as ImageView, so a view of another type at this id makes the typed lookup throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ImageView subscriptionEntryValidIcon;

  private SubscriptionEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionEntryTitle, @NonNull ImageView subscriptionEntryValidIcon) {
    this.rootView = rootView;
    this.subscriptionEntryTitle = subscriptionEntryTitle;
    this.subscriptionEntryValidIcon = subscriptionEntryValidIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params. With attachToParent true, parent must be
   * non-null, since the root is added with addView.
   */
  @NonNull
  public static SubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The title is checked first, so when title and icon are both missing the error names the
      // title id.
      id = R.id.subscription_entry_title;
      TextView subscriptionEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEntryTitle == null) {
        break missingId;
      }

      id = R.id.subscription_entry_valid_icon;
      ImageView subscriptionEntryValidIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEntryValidIcon == null) {
        break missingId;
      }

      return new SubscriptionEntryBinding((ConstraintLayout) rootView, subscriptionEntryTitle,
          subscriptionEntryValidIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
