/*
 * Binds a feed_map_unique_view layout with a ConstraintLayout root to a footer text, a FrameLayout
 * and two nested bindings. These are a FeedMapCardBinding for the map_card subtree and a
 * FeedTitleViewBinding for title. bind checks footer, map_card, map_card_layout and title in that
 * order, and builds each nested binding as soon as its view is found. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedMapUniqueViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footer;

  @NonNull
  public final FeedMapCardBinding mapCard;

  @NonNull
  public final FrameLayout mapCardLayout;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedMapUniqueViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footer,
      @NonNull FeedMapCardBinding mapCard, @NonNull FrameLayout mapCardLayout,
      @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.footer = footer;
    this.mapCard = mapCard;
    this.mapCardLayout = mapCardLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedMapUniqueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedMapUniqueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root; with attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.feed_map_unique_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedMapUniqueViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.map_card;
      View mapCard = ViewBindings.findChildViewById(rootView, id);
      if (mapCard == null) {
        break missingId;
      }
      // FeedMapCardBinding.bind needs the found view to be a CardView holding all six card IDs;
      // its exception propagates from here before map_card_layout or title are looked up.
      FeedMapCardBinding binding_mapCard = FeedMapCardBinding.bind(mapCard);

      id = R.id.map_card_layout;
      FrameLayout mapCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapCardLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FeedMapUniqueViewBinding((ConstraintLayout) rootView, footer, binding_mapCard,
          mapCardLayout, binding_title);
    }
    // For example, if map_card_layout is missing, the map card binding has already been built and
    // is dropped, and the message names map_card_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
