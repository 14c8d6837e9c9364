/*
 * Binds the podium_filter_view layout, a FrameLayout root containing a CardView and an icon
 * ImageView. bind looks both up by ID, in that order, and builds the binding only if each is
 * found. The inflate methods inflate the layout detached and then call bind.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PodiumFilterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView podiumFilterViewCard;

  @NonNull
  public final ImageView podiumFilterViewIcon;

  private PodiumFilterViewBinding(@NonNull FrameLayout rootView,
      @NonNull CardView podiumFilterViewCard, @NonNull ImageView podiumFilterViewIcon) {
    this.rootView = rootView;
    this.podiumFilterViewCard = podiumFilterViewCard;
    this.podiumFilterViewIcon = podiumFilterViewIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodiumFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodiumFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the FrameLayout root, not parent, is what bind receives;
    // parent only contributes layout parameters here.
    View root = inflater.inflate(R.layout.podium_filter_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodiumFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // If the card is found but the icon is not, id holds R.id.podium_filter_view_icon when the
    // break runs, so the exception names the icon.
    missingId: {
      id = R.id.podium_filter_view_card;
      CardView podiumFilterViewCard = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterViewCard == null) {
        break missingId;
      }

      id = R.id.podium_filter_view_icon;
      ImageView podiumFilterViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterViewIcon == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new PodiumFilterViewBinding((FrameLayout) rootView, podiumFilterViewCard,
          podiumFilterViewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
