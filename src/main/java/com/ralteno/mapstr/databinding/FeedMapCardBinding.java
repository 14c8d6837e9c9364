/*
 * Binds a feed_map_card layout with a CardView root to six child views. These are text views for
 * the map's description, name, owner line and place count, and image views for the map and owner
 * pictures. inflate produces the root, and bind resolves the children by ID in a fixed order,
 * throwing a NullPointerException that names the first missing ID. FeedMapUniqueViewBinding and
 * FeedMapViewHolderBinding each call this bind on their map_card subtree, so those layouts need
 * all six IDs under that view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedMapCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView mapDescription;

  @NonNull
  public final TextView mapName;

  @NonNull
  public final ImageView mapPicture;

  @NonNull
  public final TextView ownerBy;

  @NonNull
  public final ImageView ownerPicture;

  @NonNull
  public final TextView placeCount;

  private FeedMapCardBinding(@NonNull CardView rootView, @NonNull TextView mapDescription,
      @NonNull TextView mapName, @NonNull ImageView mapPicture, @NonNull TextView ownerBy,
      @NonNull ImageView ownerPicture, @NonNull TextView placeCount) {
    this.rootView = rootView;
    this.mapDescription = mapDescription;
    this.mapName = mapName;
    this.mapPicture = mapPicture;
    this.ownerBy = ownerBy;
    this.ownerPicture = ownerPicture;
    this.placeCount = placeCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMapCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMapCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card itself; attaching is a separate
    // explicit step that requires a non-null parent.
    View root = inflater.inflate(R.layout.feed_map_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMapCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is map_description, map_name, map_picture, owner_by, owner_picture,
    // place_count; id is updated before each search so a break carries the failing ID out.
    missingId: {
      id = R.id.map_description;
      TextView mapDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapDescription == null) {
        break missingId;
      }

      id = R.id.map_name;
      TextView mapName = ViewBindings.findChildViewById(rootView, id);
      if (mapName == null) {
        break missingId;
      }

      id = R.id.map_picture;
      ImageView mapPicture = ViewBindings.findChildViewById(rootView, id);
      if (mapPicture == null) {
        break missingId;
      }

      id = R.id.owner_by;
      TextView ownerBy = ViewBindings.findChildViewById(rootView, id);
      if (ownerBy == null) {
        break missingId;
      }

      id = R.id.owner_picture;
      ImageView ownerPicture = ViewBindings.findChildViewById(rootView, id);
      if (ownerPicture == null) {
        break missingId;
      }

      id = R.id.place_count;
      TextView placeCount = ViewBindings.findChildViewById(rootView, id);
      if (placeCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CardView, which also applies to
      // the map_card view passed in by an outer binding.
      return new FeedMapCardBinding((CardView) rootView, mapDescription, mapName, mapPicture,
          ownerBy, ownerPicture, placeCount);
    }
    // For example, if owner_by is the first missing view, id is R.id.owner_by here, and the
    // message is the fixed prefix followed by a resource name of the form package:id/owner_by.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
