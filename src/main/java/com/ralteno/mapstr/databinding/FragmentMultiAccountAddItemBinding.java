/*
 * Binds one row of the multi-account add-item layout, exposing its display-name text and image as
 * typed fields. inflate creates the row and passes it to bind, which requires both child IDs and
 * otherwise throws NullPointerException naming the first one missing. The row's LinearLayout root
 * is available through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentMultiAccountAddItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView multiAccountDisplayName;

  @NonNull
  public final ImageView multiAccountImage;

  private FragmentMultiAccountAddItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView multiAccountDisplayName, @NonNull ImageView multiAccountImage) {
    this.rootView = rootView;
    this.multiAccountDisplayName = multiAccountDisplayName;
    this.multiAccountImage = multiAccountImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiAccountAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated row gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiAccountAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_multi_account_add_item, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiAccountAddItemBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that a break leaves the missing view's ID in place.
    int id;
    missingId: {
      id = R.id.multi_account_display_name;
      TextView multiAccountDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountDisplayName == null) {
        break missingId;
      }

      id = R.id.multi_account_image;
      ImageView multiAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type fails here with
      // ClassCastException.
      return new FragmentMultiAccountAddItemBinding((LinearLayout) rootView,
          multiAccountDisplayName, multiAccountImage);
    }
    // E.g. if multi_account_display_name is present but multi_account_image is not, id holds
    // R.id.multi_account_image and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
