/*
 * Wraps the yellow_place_icon layout, whose root is a single ImageView with no bound children.
 * bind only checks and casts the root, and getRoot returns that ImageView.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

public final class YellowPlaceIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private YellowPlaceIconBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static YellowPlaceIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YellowPlaceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.yellow_place_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YellowPlaceIconBinding bind(@NonNull View rootView) {
    // This check gives a null argument a NullPointerException with the message rootView. Otherwise
    // the cast below throws ClassCastException for any root that is not an ImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new YellowPlaceIconBinding((ImageView) rootView);
  }
}
