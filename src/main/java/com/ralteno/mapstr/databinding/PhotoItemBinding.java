/*
 * Wraps the photo_item layout, which exposes only its FrameLayout root and has no named children.
 * inflate creates the view and bind wraps it after a null check. Because there are no lookups,
 * bind fails only on a null view or on a root of another type.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

public final class PhotoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PhotoItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching to it is a separate step that needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check gives a null view a named
    // exception instead of a failed cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PhotoItemBinding((FrameLayout) rootView);
  }
}
