/*
 * Binds the store_map_item_view layout to five typed fields for its address count, author, buy
 * button, image and title. It is used alone through inflate and also nested, since
 * StoreMapItemMediumViewBinding calls its bind on a child view. bind looks up each child in a
 * fixed order and either returns the holder or throws a NullPointerException naming the first
 * missing id. The same ids and types appear in StoreMapItemSmallViewBinding, but that class
 * inflates a different layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreMapItemViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; when nested, that is the child view the medium binding found,
   * not a freshly inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView storeMapItemAddressCount;

  @NonNull
  public final TextView storeMapItemAuthor;

  /**
   * Typed as Button; the lookup in bind expects this widget type at that id.
   */
  @NonNull
  public final Button storeMapItemBuy;

  @NonNull
  public final ImageView storeMapItemImage;

  @NonNull
  public final TextView storeMapItemTitle;

  /**
   * Private; only bind constructs instances, after all five children are found.
   */
  private StoreMapItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView storeMapItemAddressCount, @NonNull TextView storeMapItemAuthor,
      @NonNull Button storeMapItemBuy, @NonNull ImageView storeMapItemImage,
      @NonNull TextView storeMapItemTitle) {
    this.rootView = rootView;
    this.storeMapItemAddressCount = storeMapItemAddressCount;
    this.storeMapItemAuthor = storeMapItemAuthor;
    this.storeMapItemBuy = storeMapItemBuy;
    this.storeMapItemImage = storeMapItemImage;
    this.storeMapItemTitle = storeMapItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMapItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMapItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return this layout's root; a given parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.store_map_item_view, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMapItemViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Checks run address count, author, buy, image, title, with id set before each; if the image
    // is absent, the message names store_map_item_image.
    missingId: {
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

      // Reached only when all lookups succeed; the cast throws a ClassCastException unless the
      // root, nested or not, is a ConstraintLayout.
      return new StoreMapItemViewBinding((ConstraintLayout) rootView, storeMapItemAddressCount,
          storeMapItemAuthor, storeMapItemBuy, storeMapItemImage, storeMapItemTitle);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
