/*
 * Binds one inflated store_purchase_item layout, a ConstraintLayout root with nine required
 * descendants, to public final fields that callers read instead of calling findViewById. The view
 * tree comes either from an inflate overload, which inflates and then delegates, or from a caller
 * that already has it and calls bind directly. bind finds all nine views, in field order, before
 * the constructor runs. A binding is therefore either created with every field set or not created
 * at all.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StorePurchaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView storeMapItemAddButton;

  @NonNull
  public final TextView storeMapItemAddressCount;

  @NonNull
  public final TextView storeMapItemAuthor;

  @NonNull
  public final Button storeMapItemBuy;

  @NonNull
  public final ImageView storeMapItemImage;

  @NonNull
  public final ImageView storeMapItemMarker;

  @NonNull
  public final TextView storeMapItemTitle;

  @NonNull
  public final CardView storePurchaseItemCardView;

  /**
   * Declared as plain View, so its lookup accepts any view class the layout uses for this id.
   */
  @NonNull
  public final View storePurchaseItemSpace;

  private StorePurchaseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView storeMapItemAddButton, @NonNull TextView storeMapItemAddressCount,
      @NonNull TextView storeMapItemAuthor, @NonNull Button storeMapItemBuy,
      @NonNull ImageView storeMapItemImage, @NonNull ImageView storeMapItemMarker,
      @NonNull TextView storeMapItemTitle, @NonNull CardView storePurchaseItemCardView,
      @NonNull View storePurchaseItemSpace) {
    this.rootView = rootView;
    this.storeMapItemAddButton = storeMapItemAddButton;
    this.storeMapItemAddressCount = storeMapItemAddressCount;
    this.storeMapItemAuthor = storeMapItemAuthor;
    this.storeMapItemBuy = storeMapItemBuy;
    this.storeMapItemImage = storeMapItemImage;
    this.storeMapItemMarker = storeMapItemMarker;
    this.storeMapItemTitle = storeMapItemTitle;
    this.storePurchaseItemCardView = storePurchaseItemCardView;
    this.storePurchaseItemSpace = storePurchaseItemSpace;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed so that no cast is needed.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached and the root takes no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call and done with addView below. A true flag
    // therefore needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.store_purchase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns the found view to a typed local. A view that exists but has a different
   * class raises ClassCastException at that assignment, not the missing-view exception.
   */
  @NonNull
  public static StorePurchaseItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The order of these checks fixes which id is reported when several are missing. Only the
      // first absent one, starting with store_map_item_add_button, reaches the message.
      id = R.id.store_map_item_add_button;
      CardView storeMapItemAddButton = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemAddButton == null) {
        break missingId;
      }

      id = R.id.store_map_item_address_count;
      TextView storeMapItemAddressCount = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemAddressCount == null) {
        break missingId;
      }

      id = R.id.store_map_item_author;
      TextView storeMapItemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemAuthor == null) {
        break missingId;
      }

      id = R.id.store_map_item_buy;
      Button storeMapItemBuy = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemBuy == null) {
        break missingId;
      }

      id = R.id.store_map_item_image;
      ImageView storeMapItemImage = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemImage == null) {
        break missingId;
      }

      id = R.id.store_map_item_marker;
      ImageView storeMapItemMarker = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemMarker == null) {
        break missingId;
      }

      id = R.id.store_map_item_title;
      TextView storeMapItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeMapItemTitle == null) {
        break missingId;
      }

      id = R.id.store_purchase_item_card_view;
      CardView storePurchaseItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseItemCardView == null) {
        break missingId;
      }

      id = R.id.store_purchase_item_space;
      View storePurchaseItemSpace = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseItemSpace == null) {
        break missingId;
      }

      // Runs only when none of the nine checks broke out. rootView must itself be a
      // ConstraintLayout for this cast to succeed.
      return new StorePurchaseItemBinding((ConstraintLayout) rootView, storeMapItemAddButton,
          storeMapItemAddressCount, storeMapItemAuthor, storeMapItemBuy, storeMapItemImage,
          storeMapItemMarker, storeMapItemTitle, storePurchaseItemCardView, storePurchaseItemSpace);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
