/*
 * Binds the views of the fragment_places_list layout to typed final fields so callers can reach
 * them without repeated lookups. Either inflate overload turns the layout into a view tree and
 * hands it to bind. bind looks up five children by id, in field order, and passes them with the
 * root to the private constructor. bind can also wrap a tree inflated elsewhere. Once built, the
 * object holds fixed references and has no other state.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentPlacesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentPlacesListFilterButton;

  @NonNull
  public final RecyclerView fragmentPlacesListList;

  @NonNull
  public final ProgressBar fragmentPlacesListProgress;

  @NonNull
  public final TextView fragmentPlacesListTitle;

  @NonNull
  public final ImageView fragmentPlacesListViewButton;

  private FragmentPlacesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentPlacesListFilterButton,
      @NonNull RecyclerView fragmentPlacesListList, @NonNull ProgressBar fragmentPlacesListProgress,
      @NonNull TextView fragmentPlacesListTitle, @NonNull ImageView fragmentPlacesListViewButton) {
    this.rootView = rootView;
    this.fragmentPlacesListFilterButton = fragmentPlacesListFilterButton;
    this.fragmentPlacesListList = fragmentPlacesListList;
    this.fragmentPlacesListProgress = fragmentPlacesListProgress;
    this.fragmentPlacesListTitle = fragmentPlacesListTitle;
    this.fragmentPlacesListViewButton = fragmentPlacesListViewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlacesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout parameters against it. The false
    // flag keeps the root detached, so attaching happens only under the attachToParent check
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_places_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first view not found. For example, if the filter button and the list are found
    // but the progress bar is not, id is R.id.fragment_places_list_progress and the later lookups
    // never run.
    missingId: {
      id = R.id.fragment_places_list_filter_button;
      ImageView fragmentPlacesListFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlacesListFilterButton == null) {
        break missingId;
      }

      id = R.id.fragment_places_list_list;
      RecyclerView fragmentPlacesListList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlacesListList == null) {
        break missingId;
      }

      id = R.id.fragment_places_list_progress;
      ProgressBar fragmentPlacesListProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlacesListProgress == null) {
        break missingId;
      }

      id = R.id.fragment_places_list_title;
      TextView fragmentPlacesListTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlacesListTitle == null) {
        break missingId;
      }

      id = R.id.fragment_places_list_view_button;
      ImageView fragmentPlacesListViewButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlacesListViewButton == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even when every child was found.
      return new FragmentPlacesListBinding((ConstraintLayout) rootView,
          fragmentPlacesListFilterButton, fragmentPlacesListList, fragmentPlacesListProgress,
          fragmentPlacesListTitle, fragmentPlacesListViewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
