/*
 * Binds one inflated store_section_carousel layout, exposing its RecyclerView and two TextViews as
 * public final fields under a ConstraintLayout root. inflate builds the tree and calls bind. bind
 * resolves each id in turn and constructs the binding only when all three are found, otherwise
 * throwing with the first missing id's name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as RecyclerView, so the view under this id must be one, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView storeSectionCarouselList;

  @NonNull
  public final TextView storeSectionCarouselSeeMore;

  @NonNull
  public final TextView storeSectionCarouselTitle;

  private StoreSectionCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView storeSectionCarouselList,
      @NonNull TextView storeSectionCarouselSeeMore, @NonNull TextView storeSectionCarouselTitle) {
    this.rootView = rootView;
    this.storeSectionCarouselList = storeSectionCarouselList;
    this.storeSectionCarouselSeeMore = storeSectionCarouselSeeMore;
    this.storeSectionCarouselTitle = storeSectionCarouselTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSectionCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.store_section_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionCarouselBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.store_section_carousel_list;
      RecyclerView storeSectionCarouselList = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionCarouselList == null) {
        break missingId;
      }

      // Checked only after the list was found. If the list is missing, this id is never examined
      // and the message names the list id.
      id = R.id.store_section_carousel_see_more;
      TextView storeSectionCarouselSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionCarouselSeeMore == null) {
        break missingId;
      }

      id = R.id.store_section_carousel_title;
      TextView storeSectionCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionCarouselTitle == null) {
        break missingId;
      }

      return new StoreSectionCarouselBinding((ConstraintLayout) rootView, storeSectionCarouselList,
          storeSectionCarouselSeeMore, storeSectionCarouselTitle);
    }
    // id holds whichever lookup failed, and its resource name, not the raw integer, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
