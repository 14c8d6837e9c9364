/*
 * Gives typed access to the tag list and its horizontal scroll container in the imports header
 * item layout. Inflation ends in bind, which looks up the list first and the scroll view second
 * below a LinearLayout root. It builds the holder only when both exist; a missing one raises a
 * NullPointerException naming its id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentImportsHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tagsChooseList;

  @NonNull
  public final HorizontalScrollView tagsChooseListContainer;

  private FragmentImportsHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tagsChooseList,
      @NonNull HorizontalScrollView tagsChooseListContainer) {
    this.rootView = rootView;
    this.tagsChooseList = tagsChooseList;
    this.tagsChooseListContainer = tagsChooseListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_imports_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportsHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // If both children are missing, only tags_choose_list is reported, because the block is left
    // at the first failed lookup.
    missingId: {
      id = R.id.tags_choose_list;
      LinearLayout tagsChooseList = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseList == null) {
        break missingId;
      }

      id = R.id.tags_choose_list_container;
      HorizontalScrollView tagsChooseListContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseListContainer == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is another
      // type.
      return new FragmentImportsHeaderItemBinding((LinearLayout) rootView, tagsChooseList,
          tagsChooseListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
