/*
 * Gives typed access to the store_section_small_cover layout: a RecyclerView for the cover list
 * and a title TextView. Both inflate overloads end in bind, which requires both children and
 * throws NullPointerException naming the first absent id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionSmallCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as is: the binding sets no adapter or layout manager on it, so the caller must supply
   * them before the list can show items.
   */
  @NonNull
  public final RecyclerView storeSmallCoverList;

  @NonNull
  public final TextView storeSmallCoverTitle;

  private StoreSectionSmallCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView storeSmallCoverList, @NonNull TextView storeSmallCoverTitle) {
    this.rootView = rootView;
    this.storeSmallCoverList = storeSmallCoverList;
    this.storeSmallCoverTitle = storeSmallCoverTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionSmallCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout params. The view is attached by addView when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static StoreSectionSmallCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_small_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionSmallCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first, so if the list and the title are both missing, the exception
      // reports the list id.
      id = R.id.store_small_cover_list;
      RecyclerView storeSmallCoverList = ViewBindings.findChildViewById(rootView, id);
      if (storeSmallCoverList == null) {
        break missingId;
      }

      id = R.id.store_small_cover_title;
      TextView storeSmallCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSmallCoverTitle == null) {
        break missingId;
      }

      return new StoreSectionSmallCoverBinding((ConstraintLayout) rootView, storeSmallCoverList,
          storeSmallCoverTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
