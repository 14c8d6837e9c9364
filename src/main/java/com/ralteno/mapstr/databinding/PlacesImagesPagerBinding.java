/*
 * Binds the places_images_pager layout: a FrameLayout root holding a TextView and a ViewPager.
 * Both inflate methods go through bind, which looks both views up by ID and fails with a
 * NullPointerException naming the first one it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralteno.mapstr.R;

public final class PlacesImagesPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView placesImagesPageTotal;

  @NonNull
  public final ViewPager placesImagesViewPager;

  private PlacesImagesPagerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placesImagesPageTotal, @NonNull ViewPager placesImagesViewPager) {
    this.rootView = rootView;
    this.placesImagesPageTotal = placesImagesPageTotal;
    this.placesImagesViewPager = placesImagesViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesImagesPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root carries no container layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesImagesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root itself, which bind requires. It is
    // added to parent afterwards only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.places_images_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesImagesPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order, and id keeps the last attempted ID. If the page total view is
    // present but the pager is missing, the message names places_images_view_pager.
    missingId: {
      id = R.id.places_images_page_total;
      TextView placesImagesPageTotal = ViewBindings.findChildViewById(rootView, id);
      if (placesImagesPageTotal == null) {
        break missingId;
      }

      id = R.id.places_images_view_pager;
      ViewPager placesImagesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (placesImagesViewPager == null) {
        break missingId;
      }

      return new PlacesImagesPagerBinding((FrameLayout) rootView, placesImagesPageTotal,
          placesImagesViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
