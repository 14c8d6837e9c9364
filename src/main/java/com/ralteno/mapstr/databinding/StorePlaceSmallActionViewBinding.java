/*
 * Binds the store_place_small_action_view layout to seven typed fields, among them an action
 * CardView with its label and a RecyclerView for tags. Both inflate overloads end in bind. bind
 * looks up each child in a fixed order and builds the holder, or throws a NullPointerException
 * naming the first missing id. It shares the name, picture, picture_layout and tagList ids with
 * StorePlaceSmallViewBinding, but it inflates its own layout and adds the action views and
 * distance.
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

public final class StorePlaceSmallActionViewBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CardView child separate from pictureLayout; both are found by their own ids.
   */
  @NonNull
  public final CardView action;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final CardView pictureLayout;

  /**
   * Only looked up here; nothing in this class sets its adapter or layout manager, so the caller
   * must configure it before it shows items.
   */
  @NonNull
  public final RecyclerView tagList;

  /**
   * Private; instances exist only after bind has found all seven children.
   */
  private StorePlaceSmallActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView action, @NonNull TextView actionLabel, @NonNull TextView distance,
      @NonNull TextView name, @NonNull ImageView picture, @NonNull CardView pictureLayout,
      @NonNull RecyclerView tagList) {
    this.rootView = rootView;
    this.action = action;
    this.actionLabel = actionLabel;
    this.distance = distance;
    this.name = name;
    this.picture = picture;
    this.pictureLayout = pictureLayout;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePlaceSmallActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePlaceSmallActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; a non-null parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.store_place_small_action_view, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePlaceSmallActionViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Checks run action, action label, distance, name, picture, picture layout, tag list; id is
    // updated before each, so if distance is absent the message names distance.
    missingId: {
      id = R.id.action;
      CardView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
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

      // The resource id here is tagList, unlike the underscored ids above, so the layout must use
      // exactly that name.
      id = R.id.tagList;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // Reached only once every lookup succeeded; the cast throws a ClassCastException if the root
      // is not a ConstraintLayout.
      return new StorePlaceSmallActionViewBinding((ConstraintLayout) rootView, action, actionLabel,
          distance, name, picture, pictureLayout, tagList);
    }
    // Gives the resource name of the id left in id, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
