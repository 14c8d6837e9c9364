/*
 * Binds the fragment_simulate_search layout: a search field, a toolbar, a RecyclerView for
 * results, a history title and an empty-state group with its texts and a location link. inflate
 * creates the layout and passes the root to bind. bind resolves the eight children by id in order
 * and constructs the object only when all are present, so every field is non-null on any instance.
 * The root must be a ConstraintLayout, because bind casts it.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentSimulateSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The empty-state container and its three texts are separate fields. Showing or hiding the group
   * is done on simulateEmptystate, while text changes go to the individual TextViews.
   */
  @NonNull
  public final LinearLayout simulateEmptystate;

  @NonNull
  public final TextView simulateEmptystateLocationLink;

  @NonNull
  public final TextView simulateEmptystateText;

  @NonNull
  public final TextView simulateEmptystateTextOr;

  @NonNull
  public final TextView simulateHistoryTitle;

  /**
   * The binding only finds this list. Its adapter and layout manager are not set here and must be
   * supplied by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView simulateResultList;

  /**
   * This is the framework android.widget.SearchView, not the AppCompat class, so listeners and
   * queries must use that class's API. The layout must declare this same class, or the typed
   * lookup fails.
   */
  @NonNull
  public final SearchView simulateSearch;

  /**
   * An AppCompat Toolbar from androidx.appcompat.widget. The view under R.id.toolbar must be that
   * class, not the framework Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances exist only through bind once all eight children are found.
   */
  private FragmentSimulateSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout simulateEmptystate,
      @NonNull TextView simulateEmptystateLocationLink,
      @NonNull TextView simulateEmptystateText, @NonNull TextView simulateEmptystateTextOr,
      @NonNull TextView simulateHistoryTitle, @NonNull RecyclerView simulateResultList,
      @NonNull SearchView simulateSearch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.simulateEmptystate = simulateEmptystate;
    this.simulateEmptystateLocationLink = simulateEmptystateLocationLink;
    this.simulateEmptystateText = simulateEmptystateText;
    this.simulateEmptystateTextOr = simulateEmptystateTextOr;
    this.simulateHistoryTitle = simulateHistoryTitle;
    this.simulateResultList = simulateResultList;
    this.simulateSearch = simulateSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimulateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimulateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. A true attachToParent leads to parent.addView,
    // so it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_simulate_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimulateSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported by the exception below.
    int id;
    missingId: {
      id = R.id.simulate_emptystate;
      LinearLayout simulateEmptystate = ViewBindings.findChildViewById(rootView, id);
      if (simulateEmptystate == null) {
        break missingId;
      }

      id = R.id.simulate_emptystate_location_link;
      TextView simulateEmptystateLocationLink = ViewBindings.findChildViewById(rootView, id);
      if (simulateEmptystateLocationLink == null) {
        break missingId;
      }

      id = R.id.simulate_emptystate_text;
      TextView simulateEmptystateText = ViewBindings.findChildViewById(rootView, id);
      if (simulateEmptystateText == null) {
        break missingId;
      }

      id = R.id.simulate_emptystate_text_or;
      TextView simulateEmptystateTextOr = ViewBindings.findChildViewById(rootView, id);
      if (simulateEmptystateTextOr == null) {
        break missingId;
      }

      id = R.id.simulate_history_title;
      TextView simulateHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (simulateHistoryTitle == null) {
        break missingId;
      }

      id = R.id.simulate_result_list;
      RecyclerView simulateResultList = ViewBindings.findChildViewById(rootView, id);
      if (simulateResultList == null) {
        break missingId;
      }

      id = R.id.simulate_search;
      SearchView simulateSearch = ViewBindings.findChildViewById(rootView, id);
      if (simulateSearch == null) {
        break missingId;
      }

      // R.id.toolbar is a generic id, but the lookup starts from rootView, so it is resolved
      // within this layout's tree.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so inflating a layout variant with another root
      // class throws ClassCastException here.
      return new FragmentSimulateSearchBinding((ConstraintLayout) rootView, simulateEmptystate,
          simulateEmptystateLocationLink, simulateEmptystateText, simulateEmptystateTextOr,
          simulateHistoryTitle, simulateResultList, simulateSearch, toolbar);
    }
    // For example, if the search view is the first child not found, id still holds
    // R.id.simulate_search and the message names it. The toolbar lookup after it never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
