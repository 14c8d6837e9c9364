/*
 * Binds the tag delete layout, which has no children to look up, so the binding holds only its
 * FrameLayout root. Inflating and binding an existing view both end in bind, which checks only
 * that the root is non-null and of the right class.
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

public final class TagDeleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The private constructor leaves bind as the only way in, so the root has passed bind's null
   * check.
   */
  private TagDeleteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView, and a null parent with attachToParent set fails
    // there.
    View root = inflater.inflate(R.layout.tag_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagDeleteBinding bind(@NonNull View rootView) {
    // With no child lookups to produce a message, this explicit check is the only named failure. A
    // null root throws here with the parameter name instead of passing through the cast unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException here.
    return new TagDeleteBinding((FrameLayout) rootView);
  }
}
