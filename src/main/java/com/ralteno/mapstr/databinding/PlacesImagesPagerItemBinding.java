/*
 * Wraps the places_images_pager_item layout, a FrameLayout root with one ImageView, and gives
 * typed access to both. Both inflate methods inflate the layout detached, optionally add it to the
 * parent, and pass the root to bind.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PlacesImagesPagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView placesImagesViewPagerImage;

  private PlacesImagesPagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView placesImagesViewPagerImage) {
    this.rootView = rootView;
    this.placesImagesViewPagerImage = placesImagesViewPagerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesImagesPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesImagesPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.places_images_pager_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesImagesPagerItemBinding bind(@NonNull View rootView) {
    // With only one child to find, the check is inline rather than a labelled block; a missing
    // image view throws NullPointerException naming its resource.
    ImageView placesImagesViewPagerImage = ViewBindings.findChildViewById(rootView, R.id.places_images_view_pager_image);
    if (placesImagesViewPagerImage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.places_images_view_pager_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new PlacesImagesPagerItemBinding((FrameLayout) rootView, placesImagesViewPagerImage);
  }
}
