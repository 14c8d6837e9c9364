/*
 * Binds the search result layout: a FrameLayout root holding a back view and an
 * OverScrollListView. Both inflate methods end in bind. bind looks up the two views in order and
 * builds the binding only if both are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.OverScrollListView;

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as plain View, so the view with this id may be of any class.
   */
  @NonNull
  public final View placesSearchBack;

  @NonNull
  public final OverScrollListView placesSearchList;

  private FragmentSearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull View placesSearchBack, @NonNull OverScrollListView placesSearchList) {
    this.rootView = rootView;
    this.placesSearchBack = placesSearchBack;
    this.placesSearchList = placesSearchList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The root is added to it afterwards when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.places_search_back;
      View placesSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchBack == null) {
        break missingId;
      }

      id = R.id.places_search_list;
      // The found view is cast to OverScrollListView, so a view of another class under this id
      // raises ClassCastException.
      OverScrollListView placesSearchList = ViewBindings.findChildViewById(rootView, id);
      if (placesSearchList == null) {
        break missingId;
      }

      return new FragmentSearchResultBinding((FrameLayout) rootView, placesSearchBack,
          placesSearchList);
    }
    // Example: if the back view is present but the list is not, id holds places_search_list at the
    // break, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
