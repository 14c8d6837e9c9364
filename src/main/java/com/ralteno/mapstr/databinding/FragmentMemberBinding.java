/*
 * Inflates the member screen layout, or wraps a view already inflated from it, and exposes its
 * five required child views as typed fields. Both inflate overloads end in bind, and bind is also
 * the entry point for an existing view. bind looks up every child by ID and builds the object only
 * when all five are found, so a constructed binding never holds a null view field. The root is
 * kept private and handed out through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView memberButton;

  @NonNull
  public final TextView memberDescription;

  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final TextView memberTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * presence.
   */
  private FragmentMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView memberButton, @NonNull TextView memberDescription,
      @NonNull ImageView memberIcon, @NonNull TextView memberTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.memberButton = memberButton;
    this.memberDescription = memberDescription;
    this.memberIcon = memberIcon;
    this.memberTitle = memberTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached anywhere and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false, so it only supplies layout parameters; attaching
    // happens separately below, and bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_member, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.member_button;
      CardView memberButton = ViewBindings.findChildViewById(rootView, id);
      if (memberButton == null) {
        break missingId;
      }

      id = R.id.member_description;
      TextView memberDescription = ViewBindings.findChildViewById(rootView, id);
      if (memberDescription == null) {
        break missingId;
      }

      id = R.id.member_icon;
      ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_title;
      TextView memberTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMemberBinding((ConstraintLayout) rootView, memberButton, memberDescription,
          memberIcon, memberTitle, toolbar);
    }
    // Example: if member_button is found but member_description is not, id is
    // R.id.member_description, the three later lookups are skipped, and the message carries that
    // ID's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
