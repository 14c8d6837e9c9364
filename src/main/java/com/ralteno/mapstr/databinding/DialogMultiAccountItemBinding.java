/*
 * Wraps one inflated dialog_multi_account_item view: a ConstraintLayout root holding an alias
 * TextView and a selectedPoint CardView. Either inflate overload hands the root to bind, which
 * fetches the two children by id in order and only then calls the private constructor. If alias is
 * missing, bind stops there and reports alias, even when selected_point is missing too.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class DialogMultiAccountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final CardView selectedPoint;

  private DialogMultiAccountItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
      @NonNull CardView selectedPoint) {
    this.rootView = rootView;
    this.alias = alias;
    this.selectedPoint = selectedPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and passing
    // attachToParent as false keeps parent.addView from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multi_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiAccountItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Each break missingId skips the return and falls through to the throw, with id still holding
    // the view that failed.
    missingId: {
      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.selected_point;
      CardView selectedPoint = ViewBindings.findChildViewById(rootView, id);
      if (selectedPoint == null) {
        break missingId;
      }

      return new DialogMultiAccountItemBinding((ConstraintLayout) rootView, alias, selectedPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
