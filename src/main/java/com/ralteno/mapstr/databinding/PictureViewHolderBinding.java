/*
 * Wraps the picture_view_holder layout, whose root is itself an ImageView. bind does no child
 * lookup: it casts the given view and stores that one object both as the root and as
 * imageViewHolderView. The two references therefore always point to the same view.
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

public final class PictureViewHolderBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView; it is reachable as a public field, while getRoot returns it through
   * the ViewBinding interface.
   */
  @NonNull
  public final ImageView imageViewHolderView;

  private PictureViewHolderBinding(@NonNull ImageView rootView,
      @NonNull ImageView imageViewHolderView) {
    this.rootView = rootView;
    this.imageViewHolderView = imageViewHolderView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching follows by hand if asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.picture_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureViewHolderBinding bind(@NonNull View rootView) {
    // Checks at runtime what the @NonNull annotation only declares.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the image view, so a view that is not an ImageView fails here with
    // ClassCastException.
    ImageView imageViewHolderView = (ImageView) rootView;

    return new PictureViewHolderBinding((ImageView) rootView, imageViewHolderView);
  }
}
