/*
 * Wraps the item_bottom layout, which exposes only its root view and no children. bind rejects a
 * null root and otherwise wraps any View without casting or looking anything up.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

public final class ItemBottomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemBottomBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomBinding bind(@NonNull View rootView) {
    // The only check bind makes, since there are no child views to look up and no cast that could
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemBottomBinding(rootView);
  }
}
