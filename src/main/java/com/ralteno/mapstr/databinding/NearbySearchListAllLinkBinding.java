/*
 * Gives typed access to a layout's LinearLayout root and its one required TextView child. The
 * one-argument inflate delegates with no parent; the three-argument one inflates, optionally
 * attaches, and hands the root to bind. bind looks up the child, stops with its resource name if
 * it is absent, and otherwise builds the binding.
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

public final class NearbySearchListAllLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled once in bind and never reassigned, so it keeps pointing at the view found then, even if
   * the layout changes later.
   */
  @NonNull
  public final TextView placesSearchListAllLink;

  private NearbySearchListAllLinkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView placesSearchListAllLink) {
    this.rootView = rootView;
    this.placesSearchListAllLink = placesSearchListAllLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbySearchListAllLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbySearchListAllLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but false lets the root take layout params from the parent without being
    // added twice when attachToParent is true.
    View root = inflater.inflate(R.layout.nearby_search_list_all_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbySearchListAllLinkBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.places_search_list_all_link;
      // findChildViewById searches only below the root, so an id carried by the root itself is not
      // found.
      TextView placesSearchListAllLink = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchListAllLink == null) {
        break missingId;
      }

      return new NearbySearchListAllLinkBinding((LinearLayout) rootView, placesSearchListAllLink);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
