/*
 * Wraps a feed_end_view layout whose root is itself an ImageView with no children to look up, so
 * bind only checks for null and casts.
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

public final class FeedEndViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private FeedEndViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedEndViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedEndViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the returned view is the ImageView itself; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.feed_end_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedEndViewBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, this is the only check; a null root fails here, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView.
    return new FeedEndViewBinding((ImageView) rootView);
  }
}
