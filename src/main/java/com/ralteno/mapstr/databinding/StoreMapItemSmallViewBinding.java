/*
 * Binds the store_map_item_small_view layout to five typed fields for its address count, author,
 * buy button, image and title. The ids and widget types match StoreMapItemViewBinding, but each
 * class inflates its own layout, so the two bindings are not interchangeable. Both inflate
 * overloads call bind. bind checks each child in turn and either builds the holder or throws a
 * NullPointerException naming the first missing id.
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

public final class StoreMapItemSmallViewBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView storeMapItemAddressCount;

  @NonNull
  public final TextView storeMapItemAuthor;

  /**
   * Typed as Button, so a view with this id of another type would fail the typed lookup in bind
   * rather than bind silently.
   */
  @NonNull
  public final Button storeMapItemBuy;

  @NonNull
  public final ImageView storeMapItemImage;

  @NonNull
  public final TextView storeMapItemTitle;

  /**
   * Private, reached only from bind after all five children are known to be non-null.
   */
  private StoreMapItemSmallViewBinding(@NonNull ConstraintLayout rootView,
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
  public static StoreMapItemSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMapItemSmallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachToRoot false, so the returned view
    // is this layout's root.
    View root = inflater.inflate(R.layout.store_map_item_small_view, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMapItemSmallViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Order is address count, author, buy, image, title; id is reassigned before each lookup, so
    // with the author view absent the message names store_map_item_author no matter what follows.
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

      // Only reached when every lookup succeeded; the cast throws a ClassCastException if the root
      // is not a ConstraintLayout.
      return new StoreMapItemSmallViewBinding((ConstraintLayout) rootView,
          storeMapItemAddressCount, storeMapItemAuthor, storeMapItemBuy, storeMapItemImage,
          storeMapItemTitle);
    }
    // Turns the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
