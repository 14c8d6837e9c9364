/*
 * Wraps the feed_place_view_holder layout: a ConstraintLayout root with text views for the name,
 * the address and who added the place, plus a picture, a pin icon, two card views and a
 * RecyclerView of tags. bind resolves all eight children by id in a fixed order and keeps them in
 * final public fields. A missing child stops bind with a NullPointerException naming that id. The
 * inflate methods inflate the layout and call bind, and FeedPlaceUniqueViewBinding reuses bind on
 * a nested view. Any view passed there must therefore contain these eight ids as well.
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

public final class FeedPlaceViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final CardView pinLayout;

  @NonNull
  public final CardView placeCard;

  @NonNull
  public final RecyclerView tags;

  private FeedPlaceViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addedBy, @NonNull TextView address, @NonNull TextView name,
      @NonNull ImageView picture, @NonNull ImageView pinIcon, @NonNull CardView pinLayout,
      @NonNull CardView placeCard, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.address = address;
    this.name = name;
    this.picture = picture;
    this.pinIcon = pinIcon;
    this.pinLayout = pinLayout;
    this.placeCard = placeCard;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPlaceViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedPlaceViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_place_view_holder, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPlaceViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // The order is added_By, address, name, picture, pin_icon, pin_layout, place_card, tags. The
    // first null ends the search: if picture and tags are both absent, only picture is reported.
    missingId: {
      id = R.id.added_By;
      // The same added_By id is also looked up by FeedPlacePostViewBinding and
      // FeedProfileCardBinding, each within its own root.
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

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

      id = R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      // pinLayout and placeCard are both CardView, but they are told apart only by their ids,
      // pin_layout and place_card.
      CardView pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.place_card;
      CardView placeCard = ViewBindings.findChildViewById(rootView, id);
      if (placeCard == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast holds only for a ConstraintLayout root, whether it comes from this layout's own
      // inflate or from the view FeedPlaceUniqueViewBinding passes in.
      return new FeedPlaceViewHolderBinding((ConstraintLayout) rootView, addedBy, address, name,
          picture, pinIcon, pinLayout, placeCard, tags);
    }
    // The message gives the full resource name of the missing id, such as package:id/pin_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
