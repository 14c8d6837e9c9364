/*
 * Wraps one remarkable item, whose root is a CardView rather than a ConstraintLayout, and exposes
 * its address and title text, two images, an inner CardView and a nested binding for the included
 * recommendation footer. inflate builds the tree and passes it to bind, which resolves the six
 * children in a fixed order. The first child it cannot find ends the search and is reported by
 * name. The nested footer binding is created partway through, before the remaining lookups.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class BottomSheetRemarkableItemBinding implements ViewBinding {
  /**
   * Typed CardView because this layout's root is a card; getRoot returns this same type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final FeedFooterRecommendationBinding footerRecommendation;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final CardView pinLayout;

  @NonNull
  public final TextView title;

  private BottomSheetRemarkableItemBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull FeedFooterRecommendationBinding footerRecommendation, @NonNull ImageView picture,
      @NonNull ImageView pinIcon, @NonNull CardView pinLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.footerRecommendation = footerRecommendation;
    this.picture = picture;
    this.pinIcon = pinIcon;
    this.pinLayout = pinLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRemarkableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRemarkableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the card itself; a non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_remarkable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRemarkableItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.footer_recommendation;
      // Held as a plain View first because it is only a host for the footer, whose own children
      // are resolved by FeedFooterRecommendationBinding.bind.
      View footerRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (footerRecommendation == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates, so a footer that is broken stops binding
      // before picture, pin_icon, pin_layout and title are checked.
      FeedFooterRecommendationBinding binding_footerRecommendation = FeedFooterRecommendationBinding.bind(footerRecommendation);

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      // Assigned to a CardView, so a view of another type under this id throws ClassCastException.
      CardView pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws
      // ClassCastException.
      return new BottomSheetRemarkableItemBinding((CardView) rootView, address,
          binding_footerRecommendation, picture, pinIcon, pinLayout, title);
    }
    // Example: if address and the footer are found but picture is missing, id holds the picture
    // value here, and the footer binding already built is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
