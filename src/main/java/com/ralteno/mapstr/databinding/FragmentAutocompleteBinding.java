/*
 * Collects typed references to the views of the fragment_autocomplete layout so callers can reach
 * them without repeated lookups. Both inflate methods inflate the layout and hand the root to
 * bind. bind looks up each required child by id in a fixed order and throws a NullPointerException
 * naming the first one absent. Only when all of them are found does it cast the root to
 * ConstraintLayout and build the object, which holds nothing but the view references.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;

/**
 * Only bind creates instances, through the private constructor, so every field refers to a view
 * found under the same root.
 */
public final class FragmentAutocompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPlaceAtLocationLink;

  /**
   * Typed as plain View, so callers can use only View methods, such as click listeners, without
   * casting; the lookup in bind accepts any view class for this id.
   */
  @NonNull
  public final View placesAutocompleteBack;

  /**
   * Also a plain View, while placesAutocompleteDeleteImage is bound separately as an ImageView.
   */
  @NonNull
  public final View placesAutocompleteDelete;

  @NonNull
  public final ImageView placesAutocompleteDeleteImage;

  @NonNull
  public final ConstraintLayout placesAutocompleteEmptystate;

  @NonNull
  public final LinearLayout placesAutocompleteEmptystateStaticLayout;

  @NonNull
  public final TextView placesAutocompleteEmptystateText;

  @NonNull
  public final FrameLayout placesAutocompleteHeader;

  @NonNull
  public final RecyclerView placesAutocompleteList;

  /**
   * A Material Components TabLayout; the layout must declare this class or a subclass for this id,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TabLayout placesAutocompleteModeTabs;

  @NonNull
  public final ProgressBar placesAutocompleteProgress;

  @NonNull
  public final EditText placesAutocompleteSearchBar;

  @NonNull
  public final FrameLayout placesAutocompleteSearchTitle;

  /**
   * Private so that construction only follows a successful run through every lookup in bind.
   */
  private FragmentAutocompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPlaceAtLocationLink, @NonNull View placesAutocompleteBack,
      @NonNull View placesAutocompleteDelete, @NonNull ImageView placesAutocompleteDeleteImage,
      @NonNull ConstraintLayout placesAutocompleteEmptystate,
      @NonNull LinearLayout placesAutocompleteEmptystateStaticLayout,
      @NonNull TextView placesAutocompleteEmptystateText,
      @NonNull FrameLayout placesAutocompleteHeader, @NonNull RecyclerView placesAutocompleteList,
      @NonNull TabLayout placesAutocompleteModeTabs,
      @NonNull ProgressBar placesAutocompleteProgress, @NonNull EditText placesAutocompleteSearchBar,
      @NonNull FrameLayout placesAutocompleteSearchTitle) {
    this.rootView = rootView;
    this.addPlaceAtLocationLink = addPlaceAtLocationLink;
    this.placesAutocompleteBack = placesAutocompleteBack;
    this.placesAutocompleteDelete = placesAutocompleteDelete;
    this.placesAutocompleteDeleteImage = placesAutocompleteDeleteImage;
    this.placesAutocompleteEmptystate = placesAutocompleteEmptystate;
    this.placesAutocompleteEmptystateStaticLayout = placesAutocompleteEmptystateStaticLayout;
    this.placesAutocompleteEmptystateText = placesAutocompleteEmptystateText;
    this.placesAutocompleteHeader = placesAutocompleteHeader;
    this.placesAutocompleteList = placesAutocompleteList;
    this.placesAutocompleteModeTabs = placesAutocompleteModeTabs;
    this.placesAutocompleteProgress = placesAutocompleteProgress;
    this.placesAutocompleteSearchBar = placesAutocompleteSearchBar;
    this.placesAutocompleteSearchTitle = placesAutocompleteSearchTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaching here keeps the return value the new root, which bind needs, while parent
    // still shapes the root's layout parameters; attaching, if asked for, happens next.
    View root = inflater.inflate(R.layout.fragment_autocomplete, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout; a root that is not a ViewGroup makes the first
   * lookup return null, so the error then names add_place_at_location_link.
   */
  @NonNull
  public static FragmentAutocompleteBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found; for
    // example, a layout without places_autocomplete_list stops with id equal to
    // R.id.places_autocomplete_list, and the tabs and later ids are never checked.
    missingId: {
      id = R.id.add_place_at_location_link;
      // findChildViewById returns the first match among the root's children and their subtrees;
      // the root itself is never matched.
      TextView addPlaceAtLocationLink = ViewBindings.findChildViewById(rootView, id);
      if (addPlaceAtLocationLink == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_back;
      View placesAutocompleteBack = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteBack == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_delete;
      View placesAutocompleteDelete = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteDelete == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_delete_image;
      ImageView placesAutocompleteDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteDeleteImage == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_emptystate;
      ConstraintLayout placesAutocompleteEmptystate = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteEmptystate == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_emptystate_static_layout;
      LinearLayout placesAutocompleteEmptystateStaticLayout = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteEmptystateStaticLayout == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_emptystate_text;
      TextView placesAutocompleteEmptystateText = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteEmptystateText == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_header;
      FrameLayout placesAutocompleteHeader = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteHeader == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_list;
      RecyclerView placesAutocompleteList = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteList == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_mode_tabs;
      TabLayout placesAutocompleteModeTabs = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteModeTabs == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_progress;
      ProgressBar placesAutocompleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteProgress == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_search_bar;
      EditText placesAutocompleteSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteSearchBar == null) {
        break missingId;
      }

      id = R.id.places_autocomplete_search_title;
      FrameLayout placesAutocompleteSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (placesAutocompleteSearchTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong class yields a
      // ClassCastException rather than the missing-view message.
      return new FragmentAutocompleteBinding((ConstraintLayout) rootView, addPlaceAtLocationLink,
          placesAutocompleteBack, placesAutocompleteDelete, placesAutocompleteDeleteImage,
          placesAutocompleteEmptystate, placesAutocompleteEmptystateStaticLayout,
          placesAutocompleteEmptystateText, placesAutocompleteHeader, placesAutocompleteList,
          placesAutocompleteModeTabs, placesAutocompleteProgress, placesAutocompleteSearchBar,
          placesAutocompleteSearchTitle);
    }
    // Gives the full resource name, for example "com.ralteno.mapstr:id/places_autocomplete_list",
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in the lookup order is reported, even when several views are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
