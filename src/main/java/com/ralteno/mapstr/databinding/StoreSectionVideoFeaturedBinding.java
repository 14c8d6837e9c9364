/*
 * Gives typed access to the store_section_video_featured layout, which holds two ImageViews: a
 * play icon and a video preview. Callers inflate through either overload or wrap an existing view
 * with bind. bind checks that both images exist and throws NullPointerException naming the first
 * absent id, so every returned binding has both fields set.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionVideoFeaturedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeSectionVideoFeaturedPlayIcon;

  @NonNull
  public final ImageView storeSectionVideoFeaturedVideoPreview;

  private StoreSectionVideoFeaturedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView storeSectionVideoFeaturedPlayIcon,
      @NonNull ImageView storeSectionVideoFeaturedVideoPreview) {
    this.rootView = rootView;
    this.storeSectionVideoFeaturedPlayIcon = storeSectionVideoFeaturedPlayIcon;
    this.storeSectionVideoFeaturedVideoPreview = storeSectionVideoFeaturedVideoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionVideoFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches through LayoutInflater. The manual addView keeps the return value the
   * inflated root, and it needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static StoreSectionVideoFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_video_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionVideoFeaturedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The play icon is checked before the preview, so with both missing the error names the play
      // icon id.
      id = R.id.store_section_video_featured_play_icon;
      ImageView storeSectionVideoFeaturedPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionVideoFeaturedPlayIcon == null) {
        break missingId;
      }

      id = R.id.store_section_video_featured_video_preview;
      ImageView storeSectionVideoFeaturedVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionVideoFeaturedVideoPreview == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root itself must be a ConstraintLayout for
      // the cast to succeed.
      return new StoreSectionVideoFeaturedBinding((ConstraintLayout) rootView,
          storeSectionVideoFeaturedPlayIcon, storeSectionVideoFeaturedVideoPreview);
    }
    // id still holds the id of the failed lookup, because each assignment comes before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
