/*
 * Binds the search progress layout, whose root is a FrameLayout. Under it, bind looks up a cancel
 * text, two carousel images, a title text and a type text. Both inflate methods inflate the layout
 * and then call bind. bind checks each view in a fixed order and constructs the binding only if
 * all five exist. A missing one stops binding with a NullPointerException that names it. The
 * binding holds references only; it sets no content on these views.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentSearchProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView placeSearchCancel;

  /**
   * The two carousel images are separate ids and separate fields. Each must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView placeSearchCarouselImage1;

  @NonNull
  public final ImageView placeSearchCarouselImage2;

  @NonNull
  public final TextView placeSearchTitle;

  @NonNull
  public final TextView placeSearchType;

  private FragmentSearchProgressBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placeSearchCancel, @NonNull ImageView placeSearchCarouselImage1,
      @NonNull ImageView placeSearchCarouselImage2, @NonNull TextView placeSearchTitle,
      @NonNull TextView placeSearchType) {
    this.rootView = rootView;
    this.placeSearchCancel = placeSearchCancel;
    this.placeSearchCarouselImage1 = placeSearchCarouselImage1;
    this.placeSearchCarouselImage2 = placeSearchCarouselImage2;
    this.placeSearchTitle = placeSearchTitle;
    this.placeSearchType = placeSearchType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root itself when attachToParent is true. A true
   * flag with a null parent fails at addView.
   */
  @NonNull
  public static FragmentSearchProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id holding its resource, skipping the return inside the block.
    missingId: {
      id = R.id.place_search_cancel;
      TextView placeSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchCancel == null) {
        break missingId;
      }

      id = R.id.place_search_carousel_image_1;
      ImageView placeSearchCarouselImage1 = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchCarouselImage1 == null) {
        break missingId;
      }

      id = R.id.place_search_carousel_image_2;
      ImageView placeSearchCarouselImage2 = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchCarouselImage2 == null) {
        break missingId;
      }

      id = R.id.place_search_title;
      TextView placeSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchTitle == null) {
        break missingId;
      }

      id = R.id.place_search_type;
      TextView placeSearchType = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchType == null) {
        break missingId;
      }

      return new FragmentSearchProgressBinding((FrameLayout) rootView, placeSearchCancel,
          placeSearchCarouselImage1, placeSearchCarouselImage2, placeSearchTitle, placeSearchType);
    }
    // Example: if both carousel images are absent, the break happens at
    // place_search_carousel_image_1, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
