/*
 * Wraps one inflated store_section_header layout with a ConstraintLayout root and a single
 * required TextView. inflate builds the tree and passes it to bind, which throws if that text view
 * is absent.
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

public final class StoreSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView storeSectionHeaderText;

  private StoreSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView storeSectionHeaderText) {
    this.rootView = rootView;
    this.storeSectionHeaderText = storeSectionHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. Attaching happens through addView, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.store_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.store_section_header_text;
      TextView storeSectionHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionHeaderText == null) {
        break missingId;
      }

      // The text view was found. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new StoreSectionHeaderBinding((ConstraintLayout) rootView, storeSectionHeaderText);
    }
    // The only id that can fail is store_section_header_text, so its resource name is what the
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
