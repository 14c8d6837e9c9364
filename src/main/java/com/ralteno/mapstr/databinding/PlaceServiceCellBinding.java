/*
 * Gives typed access to the five child views of the place_service_cell layout, which has a
 * FrameLayout root. inflate builds the view tree, optionally adds it to a parent, and then calls
 * bind. bind can also be called on a view already inflated from that layout. bind looks up each
 * child by id and builds the object only once all five are found; otherwise it throws naming the
 * first id it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PlaceServiceCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView placeServiceIcon;

  @NonNull
  public final ImageView placeServiceInfoIcon;

  @NonNull
  public final CardView placeServiceInfoLayout;

  @NonNull
  public final TextView placeServiceInfoText;

  @NonNull
  public final TextView placeServiceName;

  /**
   * Private, so bind is the only path to an instance and the non-null fields hold only after its
   * checks pass.
   */
  private PlaceServiceCellBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView placeServiceIcon, @NonNull ImageView placeServiceInfoIcon,
      @NonNull CardView placeServiceInfoLayout, @NonNull TextView placeServiceInfoText,
      @NonNull TextView placeServiceName) {
    this.rootView = rootView;
    this.placeServiceIcon = placeServiceIcon;
    this.placeServiceInfoIcon = placeServiceInfoIcon;
    this.placeServiceInfoLayout = placeServiceInfoLayout;
    this.placeServiceInfoText = placeServiceInfoText;
    this.placeServiceName = placeServiceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceServiceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached cell with no parent layout params; the caller is responsible for adding
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceServiceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the returned root is the cell itself,
    // never the parent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.place_service_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceServiceCellBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order icon, info icon, info layout, info text, name; id is set before
    // each one, so a break leaves it on the first id that found no view.
    missingId: {
      id = R.id.place_service_icon;
      ImageView placeServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceIcon == null) {
        break missingId;
      }

      id = R.id.place_service_info_icon;
      ImageView placeServiceInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceInfoIcon == null) {
        break missingId;
      }

      id = R.id.place_service_info_layout;
      CardView placeServiceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceInfoLayout == null) {
        break missingId;
      }

      id = R.id.place_service_info_text;
      TextView placeServiceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceInfoText == null) {
        break missingId;
      }

      id = R.id.place_service_name;
      TextView placeServiceName = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; a root of another type fails here
      // with ClassCastException, even though all five lookups have passed.
      return new PlaceServiceCellBinding((FrameLayout) rootView, placeServiceIcon,
          placeServiceInfoIcon, placeServiceInfoLayout, placeServiceInfoText, placeServiceName);
    }
    // Turns the failed numeric id into its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
