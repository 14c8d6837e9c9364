/*
 * Wraps one inflated store_section_button layout and exposes its two required children, a CardView
 * and a TextView, as fields. inflate creates the tree and hands it to bind, and bind refuses to
 * build the binding if either id is absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView storeSectionButtonButton;

  @NonNull
  public final TextView storeSectionButtonText;

  private StoreSectionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView storeSectionButtonButton, @NonNull TextView storeSectionButtonText) {
    this.rootView = rootView;
    this.storeSectionButtonButton = storeSectionButtonButton;
    this.storeSectionButtonText = storeSectionButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSectionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than through the inflater, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.store_section_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // If the CardView is missing, the text lookup is skipped and only
      // store_section_button_button is reported.
      id = R.id.store_section_button_button;
      CardView storeSectionButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionButtonButton == null) {
        break missingId;
      }

      id = R.id.store_section_button_text;
      TextView storeSectionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionButtonText == null) {
        break missingId;
      }

      // Both children were found by this point. The root itself must be a ConstraintLayout for
      // this cast to succeed.
      return new StoreSectionButtonBinding((ConstraintLayout) rootView, storeSectionButtonButton,
          storeSectionButtonText);
    }
    // Resolves the failed id to its resource name. An id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
