/*
 * Binds the profile_line_item layout to typed fields for its ConstraintLayout root, alias and name
 * text views and a picture ImageView. Both inflate overloads pass the new root to bind, which
 * looks up alias, name and picture in that order and throws on the first that is missing, so a
 * built instance holds three non-null views.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ProfileLineItemBinding implements ViewBinding {
  /**
   * Typed by the cast in bind; any other root class makes bind throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  private ProfileLineItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
      @NonNull TextView name, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.alias = alias;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent only lends layout params, and attaching happens just
    // below when asked.
    View root = inflater.inflate(R.layout.profile_line_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileLineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      return new ProfileLineItemBinding((ConstraintLayout) rootView, alias, name, picture);
    }
    // If alias and name exist but picture does not, id is R.id.picture and the message gives its
    // full name, package:id/picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
