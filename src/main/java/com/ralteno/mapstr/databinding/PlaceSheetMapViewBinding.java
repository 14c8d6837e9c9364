/*
 * Binds the place_sheet_map_view layout: a ConstraintLayout root holding a name text view and the
 * project's ProfilePictureComponent. inflate creates the tree and optionally attaches it, then
 * calls bind. bind finds both children in order and returns the binding, or throws naming the
 * first id it could not find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.component.ProfilePictureComponent;

public final class PlaceSheetMapViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeSheetMapViewName;

  /**
   * Declared as the project's ProfilePictureComponent, so the view under this id must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProfilePictureComponent placeSheetMapViewProfilePicture;

  /**
   * Private, so only bind creates instances, and it does so only after both lookups succeed.
   */
  private PlaceSheetMapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placeSheetMapViewName,
      @NonNull ProfilePictureComponent placeSheetMapViewProfilePicture) {
    this.rootView = rootView;
    this.placeSheetMapViewName = placeSheetMapViewName;
    this.placeSheetMapViewProfilePicture = placeSheetMapViewProfilePicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSheetMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSheetMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned root as this view's own ConstraintLayout; attaching,
    // if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.place_sheet_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSheetMapViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The name is looked up before the picture; since id is set before each lookup, a break leaves
    // id on whichever of the two was absent.
    missingId: {
      id = R.id.place_sheet_map_view_name;
      TextView placeSheetMapViewName = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetMapViewName == null) {
        break missingId;
      }

      id = R.id.place_sheet_map_view_profile_picture;
      ProfilePictureComponent placeSheetMapViewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetMapViewProfilePicture == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of another type throws ClassCastException
      // here.
      return new PlaceSheetMapViewBinding((ConstraintLayout) rootView, placeSheetMapViewName,
          placeSheetMapViewProfilePicture);
    }
    // Reports the failed id by its resource name, for example the profile picture id when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
