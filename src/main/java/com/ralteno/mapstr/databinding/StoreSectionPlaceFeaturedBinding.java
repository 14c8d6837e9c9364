/*
 * Gives typed access to the six views of the store_section_place_featured layout: an add button
 * card, a background image, a marker image, and title, name and address texts. Instances come only
 * from bind, reached directly or through either inflate overload. bind looks up all six children
 * in a fixed order and throws NullPointerException naming the first id that is absent, so a
 * partial binding never exists.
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

public final class StoreSectionPlaceFeaturedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a CardView, not a Button. The typed lookup expects that type at this id, so the layout
   * must declare a CardView or subclass here, or the assignment throws ClassCastException.
   */
  @NonNull
  public final CardView storePlaceItemAddButton;

  @NonNull
  public final TextView storePlaceItemAddress;

  @NonNull
  public final ImageView storePlaceItemBackground;

  @NonNull
  public final ImageView storePlaceItemMarker;

  @NonNull
  public final TextView storePlaceItemName;

  @NonNull
  public final TextView storePlaceItemTitle;

  private StoreSectionPlaceFeaturedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView storePlaceItemAddButton, @NonNull TextView storePlaceItemAddress,
      @NonNull ImageView storePlaceItemBackground, @NonNull ImageView storePlaceItemMarker,
      @NonNull TextView storePlaceItemName, @NonNull TextView storePlaceItemTitle) {
    this.rootView = rootView;
    this.storePlaceItemAddButton = storePlaceItemAddButton;
    this.storePlaceItemAddress = storePlaceItemAddress;
    this.storePlaceItemBackground = storePlaceItemBackground;
    this.storePlaceItemMarker = storePlaceItemMarker;
    this.storePlaceItemName = storePlaceItemName;
    this.storePlaceItemTitle = storePlaceItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionPlaceFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root. Attaching by hand
   * afterwards requires parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static StoreSectionPlaceFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_place_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionPlaceFeaturedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, add_button through title. If, say, both marker and
      // name are missing, the chain stops at marker and only that id is reported.
      id = R.id.store_place_item_add_button;
      CardView storePlaceItemAddButton = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemAddButton == null) {
        break missingId;
      }

      id = R.id.store_place_item_address;
      TextView storePlaceItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemAddress == null) {
        break missingId;
      }

      id = R.id.store_place_item_background;
      ImageView storePlaceItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemBackground == null) {
        break missingId;
      }

      id = R.id.store_place_item_marker;
      ImageView storePlaceItemMarker = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemMarker == null) {
        break missingId;
      }

      id = R.id.store_place_item_name;
      TextView storePlaceItemName = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemName == null) {
        break missingId;
      }

      id = R.id.store_place_item_title;
      TextView storePlaceItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (storePlaceItemTitle == null) {
        break missingId;
      }

      // Each argument has passed its null check, so every public field of the result is non-null.
      // The root must still be a ConstraintLayout for the cast.
      return new StoreSectionPlaceFeaturedBinding((ConstraintLayout) rootView,
          storePlaceItemAddButton, storePlaceItemAddress, storePlaceItemBackground,
          storePlaceItemMarker, storePlaceItemName, storePlaceItemTitle);
    }
    // Reached only by a break, with id holding the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
