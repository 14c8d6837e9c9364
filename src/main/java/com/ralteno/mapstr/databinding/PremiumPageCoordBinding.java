/*
 * Wraps the premium_page_coord layout in an object with typed handles on its root
 * ConstraintLayout, one icon and two text views. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order and builds the object only if all three exist, so every field
 * of a built instance is non-null.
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

public final class PremiumPageCoordBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout because bind casts the root to that type; a root of any other class
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView premiumPageIcon;

  @NonNull
  public final TextView premiumPageSubtitle;

  @NonNull
  public final TextView premiumPageTitle;

  private PremiumPageCoordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView premiumPageIcon, @NonNull TextView premiumPageSubtitle,
      @NonNull TextView premiumPageTitle) {
    this.rootView = rootView;
    this.premiumPageIcon = premiumPageIcon;
    this.premiumPageSubtitle = premiumPageSubtitle;
    this.premiumPageTitle = premiumPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPageCoordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPageCoordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent only supply layout params; attaching, if asked for, is done by
    // hand just below.
    View root = inflater.inflate(R.layout.premium_page_coord, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPageCoordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.premium_page_icon;
      ImageView premiumPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumPageIcon == null) {
        break missingId;
      }

      id = R.id.premium_page_subtitle;
      TextView premiumPageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumPageSubtitle == null) {
        break missingId;
      }

      id = R.id.premium_page_title;
      TextView premiumPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumPageTitle == null) {
        break missingId;
      }

      return new PremiumPageCoordBinding((ConstraintLayout) rootView, premiumPageIcon,
          premiumPageSubtitle, premiumPageTitle);
    }
    // If the icon is found but the subtitle is not, id still holds R.id.premium_page_subtitle, so
    // the message ends in that id's full name, package:id/premium_page_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
