/*
 * Binds the place_service_unique_cell layout: a ConstraintLayout root holding an icon, two text
 * views and a CardView under place_service_unique_button. It looks up place_service_icon,
 * place_service_info_text and place_service_name, the same ids PlaceServiceCellBinding uses. This
 * layout has no info icon or info layout, and its root is a ConstraintLayout rather than a
 * FrameLayout. inflate creates the tree and optionally attaches it; bind then checks the four
 * children in order and builds the object.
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

public final class PlaceServiceUniqueCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView placeServiceIcon;

  @NonNull
  public final TextView placeServiceInfoText;

  @NonNull
  public final TextView placeServiceName;

  @NonNull
  public final CardView placeServiceUniqueButton;

  /**
   * Private and without checks; the non-null guarantee on the four fields comes from bind.
   */
  private PlaceServiceUniqueCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView placeServiceIcon, @NonNull TextView placeServiceInfoText,
      @NonNull TextView placeServiceName, @NonNull CardView placeServiceUniqueButton) {
    this.rootView = rootView;
    this.placeServiceIcon = placeServiceIcon;
    this.placeServiceInfoText = placeServiceInfoText;
    this.placeServiceName = placeServiceName;
    this.placeServiceUniqueButton = placeServiceUniqueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceServiceUniqueCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceServiceUniqueCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the cell's own root comes back; attachment, if asked, happens
    // on the next line and requires a non-null parent.
    View root = inflater.inflate(R.layout.place_service_unique_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceServiceUniqueCellBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each of the four lookups, so after a break it names the first view not
    // found. For example, a layout missing only the button leaves id as
    // R.id.place_service_unique_button.
    missingId: {
      id = R.id.place_service_icon;
      ImageView placeServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceIcon == null) {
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

      id = R.id.place_service_unique_button;
      CardView placeServiceUniqueButton = ViewBindings.findChildViewById(rootView, id);
      if (placeServiceUniqueButton == null) {
        break missingId;
      }

      // Runs only after all four views were found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new PlaceServiceUniqueCellBinding((ConstraintLayout) rootView, placeServiceIcon,
          placeServiceInfoText, placeServiceName, placeServiceUniqueButton);
    }
    // Builds the exception message from the resource name of the id that failed; an id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
