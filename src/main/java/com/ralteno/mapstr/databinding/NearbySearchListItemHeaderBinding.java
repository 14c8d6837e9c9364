/*
 * Binds a layout made of a LinearLayout root holding one required TextView. Callers either
 * inflate, with or without a parent, or pass an existing root to bind. bind checks that the child
 * exists, reports its resource name when it does not, and casts the root only after the child is
 * found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class NearbySearchListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the child found under the root in bind; with no parent given, it stays valid whether or
   * not the root is later attached.
   */
  @NonNull
  public final TextView placesSearchListHeaderName;

  private NearbySearchListItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView placesSearchListHeaderName) {
    this.rootView = rootView;
    this.placesSearchListHeaderName = placesSearchListHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbySearchListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbySearchListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the root is added once at most, by the line below, and
    // a null parent then fails.
    View root = inflater.inflate(R.layout.nearby_search_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbySearchListItemHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.places_search_list_header_name;
      TextView placesSearchListHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListHeaderName == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookup, so a missing child is reported before a
      // wrong root type is.
      return new NearbySearchListItemHeaderBinding((LinearLayout) rootView,
          placesSearchListHeaderName);
    }
    // This line is reached only through the break, so id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
