/*
 * Wraps the import_place_view layout: a ConstraintLayout root with a check icon, a picture inside
 * a CardView container, a subtitle and a title. Both inflate overloads end in bind. bind resolves
 * the five children in a fixed order and calls the private constructor only once all of them are
 * found. The caller therefore never sees a binding with a missing view, and gets an exception
 * naming the first absent id instead.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ImportPlaceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView importPlaceCheck;

  @NonNull
  public final ImageView importPlacePicture;

  @NonNull
  public final CardView importPlacePictureContainer;

  @NonNull
  public final TextView importPlaceSubtitle;

  @NonNull
  public final TextView importPlaceTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ImportPlaceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView importPlaceCheck, @NonNull ImageView importPlacePicture,
      @NonNull CardView importPlacePictureContainer, @NonNull TextView importPlaceSubtitle,
      @NonNull TextView importPlaceTitle) {
    this.rootView = rootView;
    this.importPlaceCheck = importPlaceCheck;
    this.importPlacePicture = importPlacePicture;
    this.importPlacePictureContainer = importPlacePictureContainer;
    this.importPlaceSubtitle = importPlaceSubtitle;
    this.importPlaceTitle = importPlaceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportPlaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportPlaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params without attaching. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.import_place_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportPlaceViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // Order is check, picture, picture container, subtitle, title. For example, if only the
      // subtitle and title are missing, id stops at R.id.import_place_subtitle and the title is
      // never looked up.
      id = R.id.import_place_check;
      ImageView importPlaceCheck = ViewBindings.findChildViewById(rootView, id);
      if (importPlaceCheck == null) {
        break missingId;
      }

      id = R.id.import_place_picture;
      ImageView importPlacePicture = ViewBindings.findChildViewById(rootView, id);
      if (importPlacePicture == null) {
        break missingId;
      }

      id = R.id.import_place_picture_container;
      // The picture and its container are looked up separately by id, so each must carry its own
      // id in the layout.
      CardView importPlacePictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (importPlacePictureContainer == null) {
        break missingId;
      }

      id = R.id.import_place_subtitle;
      TextView importPlaceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (importPlaceSubtitle == null) {
        break missingId;
      }

      id = R.id.import_place_title;
      TextView importPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (importPlaceTitle == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups pass. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new ImportPlaceViewBinding((ConstraintLayout) rootView, importPlaceCheck,
          importPlacePicture, importPlacePictureContainer, importPlaceSubtitle, importPlaceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
