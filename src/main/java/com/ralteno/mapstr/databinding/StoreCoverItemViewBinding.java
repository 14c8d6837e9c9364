/*
 * Wraps the store_cover_item_view layout so callers reach its card, image and title views through
 * typed final fields instead of repeated id lookups. Either inflate overload creates the layout
 * and hands its root to bind. bind finds each required child, throws a NullPointerException naming
 * the first one that is absent, and otherwise builds the holder. getRoot returns the same
 * ConstraintLayout that bind received, so callers display or attach that view once construction is
 * done.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreCoverItemViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView storeCoverItemViewCardview;

  @NonNull
  public final ImageView storeCoverItemViewImageview;

  @NonNull
  public final TextView storeCoverItemViewTitleview;

  /**
   * Private, so instances come only from bind, and only after every child lookup returned
   * non-null.
   */
  private StoreCoverItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView storeCoverItemViewCardview, @NonNull ImageView storeCoverItemViewImageview,
      @NonNull TextView storeCoverItemViewTitleview) {
    this.rootView = rootView;
    this.storeCoverItemViewCardview = storeCoverItemViewCardview;
    this.storeCoverItemViewImageview = storeCoverItemViewImageview;
    this.storeCoverItemViewTitleview = storeCoverItemViewTitleview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreCoverItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreCoverItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent; a non-null parent only supplies layout params, and any attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.store_cover_item_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreCoverItemViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the one not found; if
    // the card view is found but the image view is not, the message names
    // store_cover_item_view_imageview.
    missingId: {
      id = R.id.store_cover_item_view_cardview;
      CardView storeCoverItemViewCardview = ViewBindings.findChildViewById(rootView, id);
      if (storeCoverItemViewCardview == null) {
        break missingId;
      }

      id = R.id.store_cover_item_view_imageview;
      ImageView storeCoverItemViewImageview = ViewBindings.findChildViewById(rootView, id);
      if (storeCoverItemViewImageview == null) {
        break missingId;
      }

      id = R.id.store_cover_item_view_titleview;
      TextView storeCoverItemViewTitleview = ViewBindings.findChildViewById(rootView, id);
      if (storeCoverItemViewTitleview == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new StoreCoverItemViewBinding((ConstraintLayout) rootView, storeCoverItemViewCardview,
          storeCoverItemViewImageview, storeCoverItemViewTitleview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
