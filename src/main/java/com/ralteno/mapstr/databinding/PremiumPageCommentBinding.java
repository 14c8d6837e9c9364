/*
 * Gives typed access to the icon, title and subtitle views of the premium_page_comment layout,
 * whose root is a ConstraintLayout. The inflate methods inflate that layout and hand its root to
 * bind. bind resolves all three children by ID before building the binding, and throws naming the
 * first one it cannot find.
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

public final class PremiumPageCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView premiumPageIcon;

  @NonNull
  public final TextView premiumPageSubtitle;

  @NonNull
  public final TextView premiumPageTitle;

  private PremiumPageCommentBinding(@NonNull ConstraintLayout rootView,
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
  public static PremiumPageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root that bind needs.
    // Attaching, when asked, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_page_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPageCommentBinding bind(@NonNull View rootView) {
    int id;
    // Searches icon, subtitle, then title. If only the title view is absent, id equals
    // R.id.premium_page_title at the break and the message names it.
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

      return new PremiumPageCommentBinding((ConstraintLayout) rootView, premiumPageIcon,
          premiumPageSubtitle, premiumPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
