/*
 * Wraps the post-view sheet layout and gives typed references to its root, its added-by text and a
 * nested binding for the included post section. An instance comes either from inflate, which
 * builds the view tree and then calls bind, or from bind directly on a tree that already exists.
 * bind looks up each required child once and throws if any is absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class BottomSheetModulePostViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final PostLayoutBinding post;

  /**
   * Private, so instances come only from bind, after every reference it passes has been checked
   * for null.
   */
  private BottomSheetModulePostViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addedBy, @NonNull PostLayoutBinding post) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.post = post;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModulePostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModulePostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the inflated layout rather than
    // parent; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_module_post_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModulePostViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.added_By;
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.post;
      View post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }
      // The view found under the post id is wrapped by PostLayoutBinding.bind, and anything that
      // call throws propagates out of this method.
      PostLayoutBinding binding_post = PostLayoutBinding.bind(post);

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new BottomSheetModulePostViewBinding((ConstraintLayout) rootView, addedBy,
          binding_post);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
