/*
 * Inflates dialog_subscription_selection and binds its FrameLayout root and the
 * subscriptionDialogList RecyclerView inside it. The two inflate overloads converge on bind, which
 * finds subscription_dialog_list below the root and passes it, with the cast root, to the private
 * constructor. If the list is missing, bind throws a NullPointerException naming
 * subscription_dialog_list.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class DialogSubscriptionSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view reference is held; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView subscriptionDialogList;

  private DialogSubscriptionSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView subscriptionDialogList) {
    this.rootView = rootView;
    this.subscriptionDialogList = subscriptionDialogList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // the call still returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.dialog_subscription_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionSelectionBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.subscription_dialog_list;
      RecyclerView subscriptionDialogList = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDialogList == null) {
        break missingId;
      }

      return new DialogSubscriptionSelectionBinding((FrameLayout) rootView, subscriptionDialogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
