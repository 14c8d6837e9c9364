/*
 * Gives typed access to the views of the store_section_map_featured layout: a title TextView and
 * an embedded map item wrapped in its own binding. Either inflate overload inflates the layout and
 * hands its root to bind, the only place instances are made. bind looks up each required child and
 * throws NullPointerException naming the first id it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionMapFeaturedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the nested item layout rather than a raw View, so the item's own views are
   * reached through that binding's fields.
   */
  @NonNull
  public final StoreMapItemViewBinding storeSectionFeaturedItem;

  @NonNull
  public final TextView storeSectionFeaturedTitle;

  private StoreSectionMapFeaturedBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreMapItemViewBinding storeSectionFeaturedItem,
      @NonNull TextView storeSectionFeaturedTitle) {
    this.rootView = rootView;
    this.storeSectionFeaturedItem = storeSectionFeaturedItem;
    this.storeSectionFeaturedTitle = storeSectionFeaturedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionMapFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater lets parent supply only layout params and keeps the return
   * value the inflated root rather than parent. When attachToParent is true, parent must be
   * non-null for addView.
   */
  @NonNull
  public static StoreSectionMapFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_map_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionMapFeaturedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View storeSectionFeaturedItem;
      id = R.id.store_section_featured_item;
      storeSectionFeaturedItem = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionFeaturedItem == null) {
        break missingId;
      }
      // The item is bound before the title lookup, so a view missing inside the item throws from
      // the nested bind first, even when the title is also absent.
      StoreMapItemViewBinding binding = StoreMapItemViewBinding.bind(storeSectionFeaturedItem);

      id = R.id.store_section_featured_title;
      TextView storeSectionFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionFeaturedTitle == null) {
        break missingId;
      }

      return new StoreSectionMapFeaturedBinding((ConstraintLayout) rootView, binding,
          storeSectionFeaturedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
