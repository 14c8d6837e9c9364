/*
 * Binds the places_autocomplete_header layout, which exposes no child views, only its
 * ConstraintLayout root. inflate builds the tree and optionally attaches it; bind checks the root
 * for null and wraps it.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

public final class PlacesAutocompleteHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PlacesAutocompleteHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesAutocompleteHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesAutocompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned root as the header itself; when attachToParent is true, a non-null
    // parent is required for the addView call.
    View root = inflater.inflate(R.layout.places_autocomplete_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesAutocompleteHeaderBinding bind(@NonNull View rootView) {
    // Needed because no child lookup touches rootView here: casting null succeeds in Java, so
    // without this check bind would return a binding whose getRoot is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    return new PlacesAutocompleteHeaderBinding((ConstraintLayout) rootView);
  }
}
