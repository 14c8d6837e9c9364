/*
 * Binds a card layout whose CardView root holds three TextViews and an ImageView. inflate creates
 * the views and sends the root to bind, which looks up alias, info, name and picture in that order
 * and stops at the first one missing with an exception naming it. When all four are found, the
 * root is cast to CardView and every view is stored in a final field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class NearbyUserCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * All four child fields are assigned once in the constructor, which only bind calls, after each
   * lookup has returned a view.
   */
  @NonNull
  public final TextView alias;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  private NearbyUserCardBinding(@NonNull CardView rootView, @NonNull TextView alias,
      @NonNull TextView info, @NonNull TextView name, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.alias = alias;
    this.info = info;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params here; attaching stays separate so a root
    // is never added to it twice.
    View root = inflater.inflate(R.layout.nearby_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyUserCardBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order: with info and picture both missing, the break happens at
      // info, so the message names info and picture is never checked.
      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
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

      // The cast runs only after the four children are found, so a root that is not a CardView
      // fails here rather than in the error path.
      return new NearbyUserCardBinding((CardView) rootView, alias, info, name, picture);
    }
    // id is set before every lookup, so at this point it holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
