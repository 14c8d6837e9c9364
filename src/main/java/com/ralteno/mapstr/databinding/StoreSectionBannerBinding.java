/*
 * Gives typed access to the five required descendants of one inflated store_section_banner layout,
 * three ImageViews and two TextViews, under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind finds each child by id and only then constructs the binding, throwing
 * with the resource name of the first missing id.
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

public final class StoreSectionBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeSectionBannerBack;

  @NonNull
  public final ImageView storeSectionBannerPicture;

  @NonNull
  public final ImageView storeSectionBannerShare;

  @NonNull
  public final TextView storeSectionBannerSubtitle;

  @NonNull
  public final TextView storeSectionBannerTitle;

  private StoreSectionBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView storeSectionBannerBack, @NonNull ImageView storeSectionBannerPicture,
      @NonNull ImageView storeSectionBannerShare, @NonNull TextView storeSectionBannerSubtitle,
      @NonNull TextView storeSectionBannerTitle) {
    this.rootView = rootView;
    this.storeSectionBannerBack = storeSectionBannerBack;
    this.storeSectionBannerPicture = storeSectionBannerPicture;
    this.storeSectionBannerShare = storeSectionBannerShare;
    this.storeSectionBannerSubtitle = storeSectionBannerSubtitle;
    this.storeSectionBannerTitle = storeSectionBannerTitle;
  }

  /**
   * Same object that was passed to bind, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSectionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params even when attachToParent is false. When the flag is
    // true, addView below attaches the root, so parent must then be non-null.
    View root = inflater.inflate(R.layout.store_section_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If, say, back and picture exist but share does not, id stops
      // at R.id.store_section_banner_share and the subtitle and title are not looked up.
      id = R.id.store_section_banner_back;
      ImageView storeSectionBannerBack = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionBannerBack == null) {
        break missingId;
      }

      id = R.id.store_section_banner_picture;
      ImageView storeSectionBannerPicture = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionBannerPicture == null) {
        break missingId;
      }

      id = R.id.store_section_banner_share;
      ImageView storeSectionBannerShare = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionBannerShare == null) {
        break missingId;
      }

      id = R.id.store_section_banner_subtitle;
      TextView storeSectionBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.store_section_banner_title;
      TextView storeSectionBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionBannerTitle == null) {
        break missingId;
      }

      // Only reached when all five lookups returned views. A root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new StoreSectionBannerBinding((ConstraintLayout) rootView, storeSectionBannerBack,
          storeSectionBannerPicture, storeSectionBannerShare, storeSectionBannerSubtitle,
          storeSectionBannerTitle);
    }
    // Turns the failed id into its resource name, so the message identifies the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
