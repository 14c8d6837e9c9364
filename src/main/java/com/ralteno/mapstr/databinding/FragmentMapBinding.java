/*
 * Inflates or wraps a ConstraintLayout-rooted layout that holds a Google Maps MapView, a nested
 * button container and two image views, and exposes them as typed fields. Both inflate overloads
 * end in bind, which resolves the four ids in order and throws a NullPointerException naming the
 * first one missing. Only when all four are found does the private constructor run, so every field
 * is non-null and final.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.ralteno.mapstr.R;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Private; getRoot returns this same view, the one passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, separate from rootView and not what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView fragmentMapFollow;

  /**
   * Only a reference is stored; this binding forwards no lifecycle calls to the MapView.
   */
  @NonNull
  public final MapView fragmentMapMap;

  @NonNull
  public final ImageView fragmentMapTp;

  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull ImageView fragmentMapFollow,
      @NonNull MapView fragmentMapMap, @NonNull ImageView fragmentMapTp) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.fragmentMapFollow = fragmentMapFollow;
    this.fragmentMapMap = fragmentMapMap;
    this.fragmentMapTp = fragmentMapTp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachToRoot stays false.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      // Attachment is done by hand, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.fragment_map_follow;
      ImageView fragmentMapFollow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapFollow == null) {
        break missingId;
      }

      id = R.id.fragment_map_map;
      MapView fragmentMapMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapMap == null) {
        break missingId;
      }

      id = R.id.fragment_map_tp;
      ImageView fragmentMapTp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapTp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root class throws
      // ClassCastException.
      return new FragmentMapBinding((ConstraintLayout) rootView, buttonLayout, fragmentMapFollow,
          fragmentMapMap, fragmentMapTp);
    }
    // id holds the failed lookup, for example com.ralteno.mapstr:id/fragment_map_map when the
    // MapView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
