/*
 * Binds the map module: inflate creates the layout and hands its root to bind, which looks up the
 * FrameLayout under R.id.map and stores it with the root. When that frame is missing, bind throws
 * a NullPointerException whose message carries the id's resource name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * The map module of the place sheet: the frame that receives the preview map fragment.
 */
public final class BottomSheetModuleMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout map;

  private BottomSheetModuleMapBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModuleMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A short form of the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModuleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the module's root; adding it to the parent is handled
    // just below.
    View root = inflater.inflate(R.layout.bottom_sheet_module_map, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModuleMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this label skips the return and lands on the throw.
    missingId: {
      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      return new BottomSheetModuleMapBinding((ConstraintLayout) rootView, map);
    }
    // getResourceName turns the failed id into its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
