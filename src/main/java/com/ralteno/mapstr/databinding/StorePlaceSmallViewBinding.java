/*
 * Binds the store_place_small_view layout to six typed fields for the place's address, name,
 * picture and its card, a tag RecyclerView and a user count. Both inflate overloads pass the
 * inflated root to bind. bind looks up each child in turn and either returns the holder or throws
 * a NullPointerException naming the first missing id. Compared with
 * StorePlaceSmallActionViewBinding it adds the address and user count in place of the action views
 * and distance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StorePlaceSmallViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final CardView pictureLayout;

  /**
   * Only found here, not configured; the caller supplies its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final TextView userCount;

  /**
   * Private; only bind creates instances, after all six children are found.
   */
  private StorePlaceSmallViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull TextView name, @NonNull ImageView picture, @NonNull CardView pictureLayout,
      @NonNull RecyclerView tagList, @NonNull TextView userCount) {
    this.rootView = rootView;
    this.address = address;
    this.name = name;
    this.picture = picture;
    this.pictureLayout = pictureLayout;
    this.tagList = tagList;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePlaceSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePlaceSmallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; the parent, if given, only sets
    // layout params.
    View root = inflater.inflate(R.layout.store_place_small_view, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePlaceSmallViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Order is address, name, picture, picture layout, tag list, user count; id is set before each
    // lookup, so with user_count alone missing the message names user_count.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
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

      id = R.id.picture_layout;
      CardView pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      // Uses the camel-case id tagList, so the layout must declare exactly that id.
      id = R.id.tagList;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.user_count;
      TextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new StorePlaceSmallViewBinding((ConstraintLayout) rootView, address, name, picture,
          pictureLayout, tagList, userCount);
    }
    // Turns the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
