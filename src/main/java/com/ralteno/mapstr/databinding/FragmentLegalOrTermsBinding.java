/*
 * Gives typed access to four views of the legal or terms layout: a toolbar container, a back
 * button image, a text view and a title view. The inflate methods inflate the layout without
 * attaching it, attach it on request and pass the root to bind. bind looks up the four ids in
 * order and wraps them with the ConstraintLayout root. If any is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentLegalOrTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view under this id must be one, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fragmentLegalToolbar;

  @NonNull
  public final ImageView fragmentLegalToolbarBackButton;

  @NonNull
  public final TextView fragmentLegalToolbarText;

  @NonNull
  public final TextView fragmentLegalToolbarTitle;

  /**
   * Private; bind is the only caller and passes a found view for each field.
   */
  private FragmentLegalOrTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentLegalToolbar,
      @NonNull ImageView fragmentLegalToolbarBackButton,
      @NonNull TextView fragmentLegalToolbarText, @NonNull TextView fragmentLegalToolbarTitle) {
    this.rootView = rootView;
    this.fragmentLegalToolbar = fragmentLegalToolbar;
    this.fragmentLegalToolbarBackButton = fragmentLegalToolbarBackButton;
    this.fragmentLegalToolbarText = fragmentLegalToolbarText;
    this.fragmentLegalToolbarTitle = fragmentLegalToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalOrTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalOrTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the root as the returned view, so bind searches the
    // layout's own tree; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_legal_or_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalOrTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // If both the back button and the title are missing, only fragment_legal_toolbar_back_button
    // is reported, since it is checked first.
    missingId: {
      id = R.id.fragment_legal_toolbar;
      ConstraintLayout fragmentLegalToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLegalToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_legal_toolbar_back_button;
      ImageView fragmentLegalToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLegalToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_legal_toolbar_text;
      TextView fragmentLegalToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLegalToolbarText == null) {
        break missingId;
      }

      id = R.id.fragment_legal_toolbar_title;
      TextView fragmentLegalToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLegalToolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentLegalOrTermsBinding((ConstraintLayout) rootView, fragmentLegalToolbar,
          fragmentLegalToolbarBackButton, fragmentLegalToolbarText, fragmentLegalToolbarTitle);
    }
    // The message ends in the entry name of the failed id, for example
    // id/fragment_legal_toolbar_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
