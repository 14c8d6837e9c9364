/*
 * Gives typed access to the seven views of the store_section_wide_verticlal_item layout. These are
 * the image, title, author and address count of a map item, plus a buy Button, a purchase CardView
 * and a purchase space view. Either inflate overload inflates the layout and passes its root to
 * bind, the sole creator of instances. bind looks up each child in turn, jumps out of its labeled
 * block at the first null, and throws NullPointerException with that id's resource name.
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

public final class StoreSectionWideVerticlalItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView storeMapItemAddressCount;

  @NonNull
  public final TextView storeMapItemAuthor;

  /**
   * Declared as Button, so the layout must use a Button or subclass at this id, or the typed
   * lookup throws ClassCastException.
   */
  @NonNull
  public final Button storeMapItemBuy;

  @NonNull
  public final ImageView storeMapItemImage;

  @NonNull
  public final TextView storeMapItemTitle;

  @NonNull
  public final CardView storePurchaseItemCardView;

  /**
   * Typed as a plain View, so the lookup accepts any widget at this id; only its presence is
   * checked.
   */
  @NonNull
  public final View storePurchaseItemSpace;

  private StoreSectionWideVerticlalItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView storeMapItemAddressCount, @NonNull TextView storeMapItemAuthor,
      @NonNull Button storeMapItemBuy, @NonNull ImageView storeMapItemImage,
      @NonNull TextView storeMapItemTitle, @NonNull CardView storePurchaseItemCardView,
      @NonNull View storePurchaseItemSpace) {
    this.rootView = rootView;
    this.storeMapItemAddressCount = storeMapItemAddressCount;
    this.storeMapItemAuthor = storeMapItemAuthor;
    this.storeMapItemBuy = storeMapItemBuy;
    this.storeMapItemImage = storeMapItemImage;
    this.storeMapItemTitle = storeMapItemTitle;
    this.storePurchaseItemCardView = storePurchaseItemCardView;
    this.storePurchaseItemSpace = storePurchaseItemSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionWideVerticlalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params to the inflater. When attachToParent is true the root is added
   * by hand, which needs a non-null parent.
   */
  @NonNull
  public static StoreSectionWideVerticlalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_wide_verticlal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionWideVerticlalItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, store_map_item ids before store_purchase_item ids.
      // For example, if image and space are both missing, id stops at store_map_item_image and
      // that is the name reported.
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

      // Every argument passed its null check, so all seven public fields of the result are
      // non-null.
      return new StoreSectionWideVerticlalItemBinding((ConstraintLayout) rootView,
          storeMapItemAddressCount, storeMapItemAuthor, storeMapItemBuy, storeMapItemImage,
          storeMapItemTitle, storePurchaseItemCardView, storePurchaseItemSpace);
    }
    // Runs only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
