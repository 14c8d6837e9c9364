/*
 * Binds a list-row layout whose FrameLayout root holds three TextViews and one ImageView. inflate
 * builds the views and optionally attaches them; bind looks the four children up one at a time in
 * a fixed order. The first one not found stops the lookups, and its resource name goes into the
 * exception; if all are found, the root is cast and all five views go to the private constructor.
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

public final class NearbySearchListItemSquareIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is assigned once from bind's lookup and is non-null, because bind
   * returns only when every lookup succeeded.
   */
  @NonNull
  public final TextView placesSearchListItemAddress;

  @NonNull
  public final TextView placesSearchListItemName;

  @NonNull
  public final ImageView placesSearchListItemPlaceIcon;

  @NonNull
  public final TextView placesSearchListLocationDistance;

  private NearbySearchListItemSquareIconBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placesSearchListItemAddress,
      @NonNull TextView placesSearchListItemName,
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
  public static NearbySearchListItemSquareIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbySearchListItemSquareIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being added to by the inflater; adding is left to
    // the next step so it happens at most once.
    View root = inflater.inflate(R.layout.nearby_search_list_item_square_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbySearchListItemSquareIconBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these lookups decides what is reported: if the address view exists but the
      // name view does not, id holds places_search_list_item_name at the break and the icon and
      // distance lookups never run.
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

      // The root is cast only after all four children are found, so a wrong root type shows up as
      // a ClassCastException here, not as a missing-view error.
      return new NearbySearchListItemSquareIconBinding((FrameLayout) rootView,
          placesSearchListItemAddress, placesSearchListItemName, placesSearchListItemPlaceIcon,
          placesSearchListLocationDistance);
    }
    // Only the break reaches this line, and id is always set before each lookup, so it names the
    // failing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
