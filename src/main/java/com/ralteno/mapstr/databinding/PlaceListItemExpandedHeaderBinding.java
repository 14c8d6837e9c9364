/*
 * Wraps the views of the place_list_item_expanded_header layout in one object, so callers reach
 * each child through a typed final field instead of repeated id lookups. Both inflate methods
 * build the view tree and then hand it to bind. bind can also be called on a view tree already
 * inflated from that layout. bind finds sixteen child views in a fixed order and passes them, with
 * the root cast to ConstraintLayout, to the private constructor. The resulting object only holds
 * these references and keeps no other state.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.extensions.DeactivatableViewPager;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * all sixteen lookups.
 */
public final class PlaceListItemExpandedHeaderBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its ConstraintLayout type, so callers can place the
   * whole header in a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeListItemAddedOn;

  @NonNull
  public final TextView placeListItemAddress;

  @NonNull
  public final CardView placeListItemCard;

  /**
   * Declared as the project's DeactivatableViewPager, so the view under this id must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DeactivatableViewPager placeListItemCardPicturePager;

  @NonNull
  public final TextView placeListItemDistance;

  @NonNull
  public final CardView placeListItemGradient;

  @NonNull
  public final TextView placeListItemHeaderText;

  @NonNull
  public final ImageView placeListItemIcon;

  @NonNull
  public final CardView placeListItemIconCard;

  @NonNull
  public final TextView placeListItemName;

  @NonNull
  public final TextView placeListItemOpening;

  @NonNull
  public final CardView placeListItemOpeningBackground;

  @NonNull
  public final View placeListItemOpeningStartMargin;

  @NonNull
  public final View placeListItemSeparator;

  @NonNull
  public final LinearLayout placeListItemTagsList;

  @NonNull
  public final HorizontalScrollView placeListItemTagsScrollView;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so the non-null promise
   * on every field depends on bind.
   */
  private PlaceListItemExpandedHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placeListItemAddedOn, @NonNull TextView placeListItemAddress,
      @NonNull CardView placeListItemCard,
      @NonNull DeactivatableViewPager placeListItemCardPicturePager,
      @NonNull TextView placeListItemDistance, @NonNull CardView placeListItemGradient,
      @NonNull TextView placeListItemHeaderText, @NonNull ImageView placeListItemIcon,
      @NonNull CardView placeListItemIconCard, @NonNull TextView placeListItemName,
      @NonNull TextView placeListItemOpening, @NonNull CardView placeListItemOpeningBackground,
      @NonNull View placeListItemOpeningStartMargin, @NonNull View placeListItemSeparator,
      @NonNull LinearLayout placeListItemTagsList,
      @NonNull HorizontalScrollView placeListItemTagsScrollView) {
    this.rootView = rootView;
    this.placeListItemAddedOn = placeListItemAddedOn;
    this.placeListItemAddress = placeListItemAddress;
    this.placeListItemCard = placeListItemCard;
    this.placeListItemCardPicturePager = placeListItemCardPicturePager;
    this.placeListItemDistance = placeListItemDistance;
    this.placeListItemGradient = placeListItemGradient;
    this.placeListItemHeaderText = placeListItemHeaderText;
    this.placeListItemIcon = placeListItemIcon;
    this.placeListItemIconCard = placeListItemIconCard;
    this.placeListItemName = placeListItemName;
    this.placeListItemOpening = placeListItemOpening;
    this.placeListItemOpeningBackground = placeListItemOpeningBackground;
    this.placeListItemOpeningStartMargin = placeListItemOpeningStartMargin;
    this.placeListItemSeparator = placeListItemSeparator;
    this.placeListItemTagsList = placeListItemTagsList;
    this.placeListItemTagsScrollView = placeListItemTagsScrollView;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to ConstraintLayout by the cast made
   * there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached, so the
   * caller must add it somewhere itself.
   */
  @NonNull
  public static PlaceListItemExpandedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListItemExpandedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the header's own root
    // rather than the parent; when a parent is given, the root still receives layout params
    // created by that parent.
    View root = inflater.inflate(R.layout.place_list_item_expanded_header, parent, false);
    // Attaching here, after inflation, keeps root pointing at the header itself; attachToParent
    // true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all sixteen ids; the root must be a ConstraintLayout, or
   * the cast at the end throws ClassCastException.
   */
  @NonNull
  public static PlaceListItemExpandedHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step writes id before its lookup, so when a lookup returns null and breaks out of this
    // labeled block, id still holds the id that failed. For example, if place_list_item_distance
    // is absent, the first four lookups succeed and id ends as R.id.place_list_item_distance.
    missingId: {
      id = R.id.place_list_item_added_on;
      TextView placeListItemAddedOn = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemAddedOn == null) {
        break missingId;
      }

      id = R.id.place_list_item_address;
      TextView placeListItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemAddress == null) {
        break missingId;
      }

      id = R.id.place_list_item_card;
      CardView placeListItemCard = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemCard == null) {
        break missingId;
      }

      id = R.id.place_list_item_card_picture_pager;
      DeactivatableViewPager placeListItemCardPicturePager = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemCardPicturePager == null) {
        break missingId;
      }

      id = R.id.place_list_item_distance;
      TextView placeListItemDistance = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemDistance == null) {
        break missingId;
      }

      id = R.id.place_list_item_gradient;
      CardView placeListItemGradient = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemGradient == null) {
        break missingId;
      }

      id = R.id.place_list_item_header_text;
      TextView placeListItemHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemHeaderText == null) {
        break missingId;
      }

      id = R.id.place_list_item_icon;
      ImageView placeListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemIcon == null) {
        break missingId;
      }

      id = R.id.place_list_item_icon_card;
      CardView placeListItemIconCard = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemIconCard == null) {
        break missingId;
      }

      id = R.id.place_list_item_name;
      TextView placeListItemName = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemName == null) {
        break missingId;
      }

      id = R.id.place_list_item_opening;
      TextView placeListItemOpening = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemOpening == null) {
        break missingId;
      }

      id = R.id.place_list_item_opening_background;
      CardView placeListItemOpeningBackground = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemOpeningBackground == null) {
        break missingId;
      }

      id = R.id.place_list_item_opening_start_margin;
      View placeListItemOpeningStartMargin = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemOpeningStartMargin == null) {
        break missingId;
      }

      id = R.id.place_list_item_separator;
      View placeListItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemSeparator == null) {
        break missingId;
      }

      id = R.id.place_list_item_tags_list;
      LinearLayout placeListItemTagsList = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemTagsList == null) {
        break missingId;
      }

      id = R.id.place_list_item_tags_scroll_view;
      HorizontalScrollView placeListItemTagsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemTagsScrollView == null) {
        break missingId;
      }

      // Reached only when every one of the sixteen lookups returned a view, which is what lets the
      // fields be marked non-null.
      return new PlaceListItemExpandedHeaderBinding((ConstraintLayout) rootView,
          placeListItemAddedOn, placeListItemAddress, placeListItemCard,
          placeListItemCardPicturePager, placeListItemDistance, placeListItemGradient,
          placeListItemHeaderText, placeListItemIcon, placeListItemIconCard, placeListItemName,
          placeListItemOpening, placeListItemOpeningBackground, placeListItemOpeningStartMargin,
          placeListItemSeparator, placeListItemTagsList, placeListItemTagsScrollView);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
