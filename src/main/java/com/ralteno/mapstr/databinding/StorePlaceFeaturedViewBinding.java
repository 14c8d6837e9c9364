/*
 * Binds the store_place_featured_view layout, rooted at a CardView, to six typed fields for its
 * address and title text, three images and an inner ConstraintLayout. Both inflate overloads route
 * through bind. bind checks every child in a fixed order and either creates the holder or throws a
 * NullPointerException naming the first one not found. getRoot hands back the CardView for callers
 * to display.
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

public final class StorePlaceFeaturedViewBinding implements ViewBinding {
  /**
   * The CardView root given to bind, returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  /**
   * An inner ConstraintLayout found by id; it is a child of the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final ImageView pinPicture;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the sole caller and passes only views that were found.
   */
  private StorePlaceFeaturedViewBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull ConstraintLayout infoLayout, @NonNull ImageView picture, @NonNull ImageView pinIcon,
      @NonNull ImageView pinPicture, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.infoLayout = infoLayout;
    this.picture = picture;
    this.pinIcon = pinIcon;
    this.pinPicture = pinPicture;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePlaceFeaturedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePlaceFeaturedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the CardView root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.store_place_featured_view, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePlaceFeaturedViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Lookups go address, info layout, picture, pin icon, pin picture, title; id is set first each
    // time, so with only pin_icon missing the message names pin_icon.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.pin_picture;
      ImageView pinPicture = ViewBindings.findChildViewById(rootView, id);
      if (pinPicture == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all six views exist; the cast throws a ClassCastException if the root is
      // not a CardView.
      return new StorePlaceFeaturedViewBinding((CardView) rootView, address, infoLayout, picture,
          pinIcon, pinPicture, title);
    }
    // Converts the id of the missing view to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
