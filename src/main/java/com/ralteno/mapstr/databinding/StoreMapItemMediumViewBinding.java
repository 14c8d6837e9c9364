/*
 * Binds store_map_item_medium_view, a ConstraintLayout whose single required child is itself bound
 * as a StoreMapItemViewBinding. Callers reach that inner item's views through the nested binding
 * rather than through fields here. bind finds the child, delegates to
 * StoreMapItemViewBinding.bind, and fails if the child or any view that inner bind requires is
 * missing.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreMapItemMediumViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View; its getRoot is the child found under
   * store_section_featured_item.
   */
  @NonNull
  public final StoreMapItemViewBinding storeSectionFeaturedItem;

  private StoreMapItemMediumViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreMapItemViewBinding storeSectionFeaturedItem) {
    this.rootView = rootView;
    this.storeSectionFeaturedItem = storeSectionFeaturedItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMapItemMediumViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMapItemMediumViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's root; attaching, if asked, is done
    // by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.store_map_item_medium_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMapItemMediumViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.store_section_featured_item;
      // Kept as a plain View because it is only handed on to the nested bind, which does its own
      // cast.
      View storeSectionFeaturedItem = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionFeaturedItem == null) {
        break missingId;
      }
      // The nested bind casts this child to ConstraintLayout and requires its five children; if
      // one is missing it throws from inside that call, naming the inner id, and never reaches the
      // break.
      StoreMapItemViewBinding binding_storeSectionFeaturedItem = StoreMapItemViewBinding.bind(storeSectionFeaturedItem);

      return new StoreMapItemMediumViewBinding((ConstraintLayout) rootView,
          binding_storeSectionFeaturedItem);
    }
    // Only the outer child id can reach here, since inner failures throw earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
