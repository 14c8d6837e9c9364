/*
 * Binds a feed_map_view_holder layout with a ConstraintLayout root to an added-by text, a
 * FrameLayout and a nested FeedMapCardBinding for the map_card subtree. inflate passes the
 * inflated root to bind. bind resolves added_By, map_card and map_card_layout in that order, and a
 * missing one yields a NullPointerException carrying its resource name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedMapViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final FeedMapCardBinding mapCard;

  @NonNull
  public final FrameLayout mapCardLayout;

  private FeedMapViewHolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addedBy,
      @NonNull FeedMapCardBinding mapCard, @NonNull FrameLayout mapCardLayout) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.mapCard = mapCard;
    this.mapCardLayout = mapCardLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMapViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMapViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the returned view is the layout's root; the explicit attach below
    // runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_map_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMapViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The resource ID keeps its capital B; since Java identifiers are case-sensitive,
      // R.id.added_by would be a different field.
      id = R.id.added_By;
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.map_card;
      View mapCard = ViewBindings.findChildViewById(rootView, id);
      if (mapCard == null) {
        break missingId;
      }
      // The nested card binding is built before map_card_layout is checked; its own exceptions
      // leave this method unchanged.
      FeedMapCardBinding binding_mapCard = FeedMapCardBinding.bind(mapCard);

      id = R.id.map_card_layout;
      FrameLayout mapCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapCardLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new FeedMapViewHolderBinding((ConstraintLayout) rootView, addedBy, binding_mapCard,
          mapCardLayout);
    }
    // For example, if added_By and map_card are found but map_card_layout is not, id is
    // R.id.map_card_layout, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
