/*
 * Holds typed references to the eight child views of the places_autocomplete_item layout, whose
 * root is a ConstraintLayout. Both inflate methods end in bind, which looks up each child by ID
 * and hands them all to the private constructor. bind can also be called directly on a root that
 * was inflated elsewhere. After construction the object only stores these references and returns
 * the root through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PlacesAutocompleteItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; its ConstraintLayout type relies on the cast made in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout altContainer;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final FrameLayout leftLayout;

  @NonNull
  public final View profileSettings;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAlt;

  private PlacesAutocompleteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout altContainer, @NonNull ImageView checkMark,
      @NonNull ImageView infoButton, @NonNull FrameLayout leftLayout,
      @NonNull View profileSettings, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView titleAlt) {
    this.rootView = rootView;
    this.altContainer = altContainer;
    this.checkMark = checkMark;
    this.infoButton = infoButton;
    this.leftLayout = leftLayout;
    this.profileSettings = profileSettings;
    this.subtitle = subtitle;
    this.title = title;
    this.titleAlt = titleAlt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater, which would then return the parent instead of the
    // layout root. The parent is passed only so the root gets matching layout parameters.
    View root = inflater.inflate(R.layout.places_autocomplete_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesAutocompleteItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, and the first null result breaks out of the block. If
    // alt_container through subtitle are found but title is not, id still holds R.id.title and the
    // exception below names title.
    missingId: {
      id = R.id.alt_container;
      LinearLayout altContainer = ViewBindings.findChildViewById(rootView, id);
      if (altContainer == null) {
        break missingId;
      }

      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.left_layout;
      FrameLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.profile_settings;
      View profileSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSettings == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_alt;
      TextView titleAlt = ViewBindings.findChildViewById(rootView, id);
      if (titleAlt == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new PlacesAutocompleteItemBinding((ConstraintLayout) rootView, altContainer, checkMark,
          infoButton, leftLayout, profileSettings, subtitle, title, titleAlt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
