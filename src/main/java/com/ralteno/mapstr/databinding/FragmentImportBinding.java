/*
 * Gives typed access to the twelve views of the fragment_import layout: a toolbar, a search field
 * and its card, the list, two progress bars, a middle view, left and right buttons with their
 * cards, and a TextView. Both inflate methods inflate the layout without attaching it, attach it
 * themselves when asked, and pass the root to bind. bind checks the ids one by one in a fixed
 * order. Only when all twelve are present does it build the holder around a ConstraintLayout root;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view under this id may be any TextView subclass in the layout, a
   * Button included.
   */
  @NonNull
  public final TextView fragmentImportButton;

  @NonNull
  public final Button fragmentImportLeftButton;

  @NonNull
  public final CardView fragmentImportLeftButtonContainer;

  @NonNull
  public final RecyclerView fragmentImportList;

  @NonNull
  public final ProgressBar fragmentImportLoading;

  @NonNull
  public final ProgressBar fragmentImportLoadingOutro;

  @NonNull
  public final View fragmentImportMiddle;

  @NonNull
  public final Button fragmentImportRightButton;

  @NonNull
  public final CardView fragmentImportRightButtonContainer;

  @NonNull
  public final SearchView fragmentImportSearch;

  @NonNull
  public final CardView fragmentImportSearchContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * field.
   */
  private FragmentImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentImportButton,
      @NonNull Button fragmentImportLeftButton,
      @NonNull CardView fragmentImportLeftButtonContainer,
      @NonNull RecyclerView fragmentImportList, @NonNull ProgressBar fragmentImportLoading,
      @NonNull ProgressBar fragmentImportLoadingOutro, @NonNull View fragmentImportMiddle,
      @NonNull Button fragmentImportRightButton,
      @NonNull CardView fragmentImportRightButtonContainer,
      @NonNull SearchView fragmentImportSearch,
      @NonNull CardView fragmentImportSearchContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentImportButton = fragmentImportButton;
    this.fragmentImportLeftButton = fragmentImportLeftButton;
    this.fragmentImportLeftButtonContainer = fragmentImportLeftButtonContainer;
    this.fragmentImportList = fragmentImportList;
    this.fragmentImportLoading = fragmentImportLoading;
    this.fragmentImportLoadingOutro = fragmentImportLoadingOutro;
    this.fragmentImportMiddle = fragmentImportMiddle;
    this.fragmentImportRightButton = fragmentImportRightButton;
    this.fragmentImportRightButtonContainer = fragmentImportRightButtonContainer;
    this.fragmentImportSearch = fragmentImportSearch;
    this.fragmentImportSearchContainer = fragmentImportSearchContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching inside inflate would make it return the
    // parent, and bind would then look for these ids in the wrong tree.
    View root = inflater.inflate(R.layout.fragment_import, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The lookups run in field order, and id always holds the one just tried, so a layout lacking
    // both the list and the toolbar reports only fragment_import_list, the earlier of the two.
    missingId: {
      id = R.id.fragment_import_button;
      TextView fragmentImportButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportButton == null) {
        break missingId;
      }

      id = R.id.fragment_import_left_button;
      Button fragmentImportLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportLeftButton == null) {
        break missingId;
      }

      id = R.id.fragment_import_left_button_container;
      CardView fragmentImportLeftButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportLeftButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_import_list;
      RecyclerView fragmentImportList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportList == null) {
        break missingId;
      }

      id = R.id.fragment_import_loading;
      // The assignment casts the found view to ProgressBar; a view of another class under this id
      // throws ClassCastException instead of leaving the block, and the same holds for every typed
      // lookup here.
      ProgressBar fragmentImportLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportLoading == null) {
        break missingId;
      }

      id = R.id.fragment_import_loading_outro;
      ProgressBar fragmentImportLoadingOutro = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportLoadingOutro == null) {
        break missingId;
      }

      id = R.id.fragment_import_middle;
      // Kept as a plain View, so any widget type is accepted under this id.
      View fragmentImportMiddle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportMiddle == null) {
        break missingId;
      }

      id = R.id.fragment_import_right_button;
      Button fragmentImportRightButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportRightButton == null) {
        break missingId;
      }

      id = R.id.fragment_import_right_button_container;
      CardView fragmentImportRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportRightButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_import_search;
      SearchView fragmentImportSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportSearch == null) {
        break missingId;
      }

      id = R.id.fragment_import_search_container;
      CardView fragmentImportSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImportSearchContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the AndroidX Toolbar; a platform android.widget.Toolbar under this id would fail
      // the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root must be a ConstraintLayout, or
      // this cast throws.
      return new FragmentImportBinding((ConstraintLayout) rootView,
          fragmentImportButton, fragmentImportLeftButton, fragmentImportLeftButtonContainer,
          fragmentImportList, fragmentImportLoading, fragmentImportLoadingOutro,
          fragmentImportMiddle, fragmentImportRightButton, fragmentImportRightButtonContainer,
          fragmentImportSearch, fragmentImportSearchContainer, toolbar);
    }
    // getResourceName gives the package:type/entry form, so the message ends, for example, in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
