/*
 * Gives typed access to sixteen child views of a ConstraintLayout: six TextViews, four CardViews,
 * an ImageView, two plain Views, a DeactivatableViewPager, a LinearLayout and a
 * HorizontalScrollView. It shares fourteen field names and types with the collapsed item's
 * binding. It differs in having no TabLayout and in holding tags in a LinearLayout and a
 * HorizontalScrollView instead of a RecyclerView. Inflating or binding an existing view both end
 * in bind, which resolves the ids in order and throws on the first one missing.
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

public final class PlaceListItemExpandedBinding implements ViewBinding {
  /**
   * Private and final; getRoot returns this same view, typed as ConstraintLayout.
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
   * The view under this id must be a DeactivatableViewPager or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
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

  /**
   * Plain View, so without a cast only generic View members such as visibility and layout params
   * are available to callers.
   */
  @NonNull
  public final View placeListItemOpeningStartMargin;

  @NonNull
  public final View placeListItemSeparator;

  /**
   * A LinearLayout instead of the collapsed item's RecyclerView, so tag views are added to it
   * directly and no adapter is involved.
   */
  @NonNull
  public final LinearLayout placeListItemTagsList;

  /**
   * Has no counterpart in the collapsed binding; callers can use it to scroll the tag row.
   */
  @NonNull
  public final HorizontalScrollView placeListItemTagsScrollView;

  /**
   * Private, so every instance comes from bind, which has already resolved all sixteen views as
   * non-null.
   */
  private PlaceListItemExpandedBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant override of the ViewBinding root, so no cast is needed to reach ConstraintLayout
    // methods.
    return rootView;
  }

  @NonNull
  public static PlaceListItemExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToParent false: the row is built without container layout params and
    // not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; the manual addView that follows needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.place_list_item_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceListItemExpandedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides the error: if both the tags list and the tags scroll
      // view are absent, the break at the tags list fires first and the message names
      // place_list_item_tags_list.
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
      // The generic lookup makes this assignment the type check, so a view of another class under
      // this id throws ClassCastException instead of the missing-id error.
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
      // Accepted as any View class, since only the id has to match.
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
      // The view under this id must be a LinearLayout or a subclass; if it is the RecyclerView the
      // collapsed layout uses, the assignment throws ClassCastException.
      LinearLayout placeListItemTagsList = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemTagsList == null) {
        break missingId;
      }

      id = R.id.place_list_item_tags_scroll_view;
      HorizontalScrollView placeListItemTagsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (placeListItemTagsScrollView == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed; the cast needs the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new PlaceListItemExpandedBinding((ConstraintLayout) rootView, placeListItemAddedOn,
          placeListItemAddress, placeListItemCard, placeListItemCardPicturePager,
          placeListItemDistance, placeListItemGradient, placeListItemHeaderText, placeListItemIcon,
          placeListItemIconCard, placeListItemName, placeListItemOpening,
          placeListItemOpeningBackground, placeListItemOpeningStartMargin, placeListItemSeparator,
          placeListItemTagsList, placeListItemTagsScrollView);
    }
    // Reached only through a break, so id holds the first resource id that was not found;
    // getResourceName gives it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that name, so the missing id can be matched directly
    // against the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
