/*
 * Binds one account row of the multi-account list, exposing its check image, display-name text and
 * account image as typed fields. Each inflate overload produces a row and passes it to bind, which
 * also serves views inflated elsewhere. bind requires all three IDs, checked in the order listed,
 * and throws NullPointerException naming the first absent one. The LinearLayout root is returned
 * by getRoot.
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

public final class FragmentMultiAccountItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView multiAccountCheck;

  @NonNull
  public final TextView multiAccountDisplayName;

  @NonNull
  public final ImageView multiAccountImage;

  /**
   * Reached only from bind, so all three view arguments have been found by then.
   */
  private FragmentMultiAccountItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView multiAccountCheck, @NonNull TextView multiAccountDisplayName,
      @NonNull ImageView multiAccountImage) {
    this.rootView = rootView;
    this.multiAccountCheck = multiAccountCheck;
    this.multiAccountDisplayName = multiAccountDisplayName;
    this.multiAccountImage = multiAccountImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters because attachToRoot is false; attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.fragment_multi_account_item, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiAccountItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break leaves the failing ID here for the error
    // message.
    int id;
    missingId: {
      id = R.id.multi_account_check;
      ImageView multiAccountCheck = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountCheck == null) {
        break missingId;
      }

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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentMultiAccountItemBinding((LinearLayout) rootView, multiAccountCheck,
          multiAccountDisplayName, multiAccountImage);
    }
    // Example: if multi_account_check is found but multi_account_display_name is not, the image
    // lookup is skipped and the message names multi_account_display_name by its package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
