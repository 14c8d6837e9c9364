/*
 * Binds the itinerary module: inflate builds the ConstraintLayout root and bind fetches the
 * FrameLayout under it by id. Both are kept in final fields for the binding's life, and a missing
 * frame ends bind in a NullPointerException that names R.id.itinerary_map.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * The itinerary module of the place sheet: the frame that receives the itinerary map fragment.
 */
public final class BottomSheetModuleItineraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null once bind returns; whatever the frame holds is added by the binding's user.
   */
  @NonNull
  public final FrameLayout itineraryMap;

  private BottomSheetModuleItineraryBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout itineraryMap) {
    this.rootView = rootView;
    this.itineraryMap = itineraryMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModuleItineraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModuleItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the module's own root instead of the parent; attaching is
    // done on the next lines when asked.
    View root = inflater.inflate(R.layout.bottom_sheet_module_itinerary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModuleItineraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.itinerary_map;
      // Only views below rootView are searched, and only this id matches; a FrameLayout under
      // another id does not count.
      FrameLayout itineraryMap = ViewBindings.findChildViewById(rootView, id);
      if (itineraryMap == null) {
        break missingId;
      }

      // Reached only after the frame was found, so the binding is never built with a null field.
      return new BottomSheetModuleItineraryBinding((ConstraintLayout) rootView, itineraryMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
