/*
 * Binds a layout whose FrameLayout root holds a name TextView and an icon ImageView. Control runs
 * from either inflate overload into bind, which looks up the name first and then the icon. The
 * first child not found ends the lookups with an exception naming it; otherwise the root is cast
 * and the three views are stored.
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

public final class NearbySearchNearbyTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only by bind through the private constructor, so it cannot be null once the binding
   * exists.
   */
  @NonNull
  public final TextView placesSearchListItemName;

  @NonNull
  public final ImageView placesSearchListItemPlaceIcon;

  private NearbySearchNearbyTypeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placesSearchListItemName,
      @NonNull ImageView placesSearchListItemPlaceIcon) {
    this.rootView = rootView;
    this.placesSearchListItemName = placesSearchListItemName;
    this.placesSearchListItemPlaceIcon = placesSearchListItemPlaceIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbySearchNearbyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbySearchNearbyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout root itself, not the
    // parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.nearby_search_nearby_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbySearchNearbyTypeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Name before icon: if both are absent, only places_search_list_item_name is reported and
      // the icon is never searched for.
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

      // This return ends bind on success, so the code after the block runs only on a missing
      // child.
      return new NearbySearchNearbyTypeBinding((FrameLayout) rootView, placesSearchListItemName,
          placesSearchListItemPlaceIcon);
    }
    // The message joins a fixed prefix with the name getResourceName returns for the id held at
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
