/*
 * Wraps the info_panel layout: a FrameLayout root holding an inner FrameLayout container, title,
 * description and validate TextViews, and a places_add_modify_save ImageView. The inflate
 * overloads end in bind. bind resolves the five children in a fixed order and calls the private
 * constructor only after all of them are found. If any is absent, bind throws with that id's
 * resource name and skips the remaining lookups.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An inner FrameLayout distinct from the FrameLayout root, found by its own id.
   */
  @NonNull
  public final FrameLayout infoPanelContainer;

  @NonNull
  public final TextView infoPanelDescription;

  @NonNull
  public final TextView infoPanelTitle;

  @NonNull
  public final TextView infoPanelValidate;

  @NonNull
  public final ImageView placesAddModifySave;

  /**
   * Private, so bind is the only source of instances and supplies only views it has found.
   */
  private InfoPanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout infoPanelContainer, @NonNull TextView infoPanelDescription,
      @NonNull TextView infoPanelTitle, @NonNull TextView infoPanelValidate,
      @NonNull ImageView placesAddModifySave) {
    this.rootView = rootView;
    this.infoPanelContainer = infoPanelContainer;
    this.infoPanelDescription = infoPanelDescription;
    this.infoPanelTitle = infoPanelTitle;
    this.infoPanelValidate = infoPanelValidate;
    this.placesAddModifySave = placesAddModifySave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // Order is container, description, title, validate, save icon. For example, if only the
      // validate view is missing, id stops at R.id.info_panel_validate and places_add_modify_save
      // is not looked up.
      id = R.id.info_panel_container;
      FrameLayout infoPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelContainer == null) {
        break missingId;
      }

      id = R.id.info_panel_description;
      TextView infoPanelDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelDescription == null) {
        break missingId;
      }

      id = R.id.info_panel_title;
      TextView infoPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelTitle == null) {
        break missingId;
      }

      id = R.id.info_panel_validate;
      TextView infoPanelValidate = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelValidate == null) {
        break missingId;
      }

      // Unlike the other children, this id does not use the info_panel prefix, so the layout must
      // keep it under this exact name for the lookup to succeed.
      id = R.id.places_add_modify_save;
      ImageView placesAddModifySave = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifySave == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout happens only after every lookup passes. A root of
      // another type throws ClassCastException.
      return new InfoPanelBinding((FrameLayout) rootView, infoPanelContainer, infoPanelDescription,
          infoPanelTitle, infoPanelValidate, placesAddModifySave);
    }
    // The int id is turned into its package:type/entry name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
