package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

/**
 * Only the root of new_main_bottom_drawer is bound: PlaceSheetDialog finds the views it fills
 * (photos, name, tags, note, hours, rating, alert, deal, social module, modules) by id.
 */
public final class NewMainBottomDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NewMainBottomDrawerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMainBottomDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMainBottomDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_main_bottom_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMainBottomDrawerBinding bind(@NonNull View rootView) {
    // Only the root is bound, so a null root is the only case checked here. A root of any
    // other type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewMainBottomDrawerBinding((ConstraintLayout) rootView);
  }
}
