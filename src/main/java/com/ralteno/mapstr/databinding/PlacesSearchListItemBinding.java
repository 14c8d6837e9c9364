/*
 * Gives typed access to the four child views of the places_search_list_item layout: name, address
 * and distance texts plus a place icon under a FrameLayout root. The inflate methods produce the
 * root and hand it to bind. bind resolves every child by ID before constructing, so a binding
 * either holds all four views or is not created at all.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PlacesSearchListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView placesSearchListItemAddress;

  @NonNull
  public final TextView placesSearchListItemName;

  @NonNull
  public final ImageView placesSearchListItemPlaceIcon;

  @NonNull
  public final TextView placesSearchListLocationDistance;

  private PlacesSearchListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placesSearchListItemAddress, @NonNull TextView placesSearchListItemName,
      @NonNull ImageView placesSearchListItemPlaceIcon,
      @NonNull TextView placesSearchListLocationDistance) {
    this.rootView = rootView;
    this.placesSearchListItemAddress = placesSearchListItemAddress;
    this.placesSearchListItemName = placesSearchListItemName;
    this.placesSearchListItemPlaceIcon = placesSearchListItemPlaceIcon;
    this.placesSearchListLocationDistance = placesSearchListLocationDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root then has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the item root rather than parent, letting
    // bind inspect it; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.places_search_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesSearchListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, and on the first miss the break skips the
    // constructor. With the address found but the name absent, the error reports
    // places_search_list_item_name.
    missingId: {
      id = R.id.places_search_list_item_address;
      TextView placesSearchListItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListItemAddress == null) {
        break missingId;
      }

      id = R.id.places_search_list_item_name;
      TextView placesSearchListItemName = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListItemName == null) {
        break missingId;
      }

      id = R.id.places_search_list_item_place_icon;
      ImageView placesSearchListItemPlaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListItemPlaceIcon == null) {
        break missingId;
      }

      id = R.id.places_search_list_location_distance;
      TextView placesSearchListLocationDistance = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListLocationDistance == null) {
        break missingId;
      }

      // The root cast is to FrameLayout and throws ClassCastException for a root of any other
      // type.
      return new PlacesSearchListItemBinding((FrameLayout) rootView, placesSearchListItemAddress,
          placesSearchListItemName, placesSearchListItemPlaceIcon,
          placesSearchListLocationDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
