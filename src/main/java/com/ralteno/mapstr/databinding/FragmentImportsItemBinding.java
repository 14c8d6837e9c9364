/*
 * Gives typed access to the address, icon, name and selection checkbox of one imports list item.
 * The inflate methods inflate the item layout without attaching it, add it to the parent on
 * request and pass it to bind. bind resolves the four ids in the order address, icon, name,
 * selected. It wraps them with the LinearLayout root only if all are present, and otherwise throws
 * a NullPointerException for the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentImportsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView importsAddress;

  @NonNull
  public final ImageView importsIcon;

  @NonNull
  public final TextView importsName;

  @NonNull
  public final CheckBox importsSelected;

  /**
   * Private: bind is the only source of instances, so all four public fields are non-null after
   * construction.
   */
  private FragmentImportsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView importsAddress, @NonNull ImageView importsIcon,
      @NonNull TextView importsName, @NonNull CheckBox importsSelected) {
    this.rootView = rootView;
    this.importsAddress = importsAddress;
    this.importsIcon = importsIcon;
    this.importsName = importsName;
    this.importsSelected = importsSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_imports_item, parent, false);
    // With attachToParent true the parent must be given; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.imports_address;
      TextView importsAddress = ViewBindings.findChildViewById(rootView, id);
      if (importsAddress == null) {
        break missingId;
      }

      id = R.id.imports_icon;
      ImageView importsIcon = ViewBindings.findChildViewById(rootView, id);
      if (importsIcon == null) {
        break missingId;
      }

      id = R.id.imports_name;
      TextView importsName = ViewBindings.findChildViewById(rootView, id);
      if (importsName == null) {
        break missingId;
      }

      id = R.id.imports_selected;
      // A view under this id that is not a CheckBox makes this assignment throw ClassCastException
      // rather than leave the block.
      CheckBox importsSelected = ViewBindings.findChildViewById(rootView, id);
      if (importsSelected == null) {
        break missingId;
      }

      return new FragmentImportsItemBinding((LinearLayout) rootView, importsAddress, importsIcon,
          importsName, importsSelected);
    }
    // For a missing checkbox the message ends in id/imports_selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
