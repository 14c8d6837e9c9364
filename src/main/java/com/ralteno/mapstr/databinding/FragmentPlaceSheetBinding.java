/*
 * Binds the place sheet layout in one pass: inflate creates the CoordinatorLayout tree and bind
 * looks up each required child by id in a fixed order before building the binding through the
 * private constructor. Two children, detail_view and review_bottom_sheet, are not kept as views
 * but handed to the bind methods of their own bindings. The first lookup that finds nothing stops
 * the pass and its id is named in a NullPointerException, so a partly filled binding is never
 * returned.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * The place sheet fragment: the dark backdrop, the sheet itself (detail_view, bound through
 * NewMainBottomDrawerBinding), the review sheet (review_bottom_sheet, bound through
 * FragmentReviewBottomSheetBinding) and the call-to-action bar with its buttons.
 */
public final class FragmentPlaceSheetBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the view it receives to CoordinatorLayout,
   * so the layout's top view must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The add action is bound as three separate views, the row, the card around it and its icon,
   * each found by its own id.
   */
  @NonNull
  public final LinearLayout bottomDrawerAddButton;

  @NonNull
  public final CardView bottomDrawerAddButtonCard;

  @NonNull
  public final ImageView bottomDrawerAddButtonIcon;

  /**
   * Declared as a plain View rather than a widget type, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View bottomDrawerBackground;

  @NonNull
  public final ImageView bottomDrawerBookingButtonIcon;

  /**
   * The call action has the most parts of any action here: row, card, icon, label and a progress
   * bar, all required by bind.
   */
  @NonNull
  public final LinearLayout bottomDrawerCallButton;

  @NonNull
  public final CardView bottomDrawerCallButtonCard;

  @NonNull
  public final ImageView bottomDrawerCallButtonIcon;

  @NonNull
  public final TextView bottomDrawerCallLabel;

  @NonNull
  public final ProgressBar bottomDrawerCallProgressbar;

  @NonNull
  public final LinearLayout bottomDrawerCallToActionLayout;

  @NonNull
  public final LinearLayout bottomDrawerEditButton;

  @NonNull
  public final LinearLayout bottomDrawerGotoButton;

  /**
   * Every field, these owner rows included, is non-null once bind succeeds, whether or not the
   * view is visible at the time.
   */
  @NonNull
  public final LinearLayout bottomDrawerOwnerEditButton;

  @NonNull
  public final LinearLayout bottomDrawerOwnerPublishButton;

  @NonNull
  public final LinearLayout bottomDrawerWebsiteButton;

  @NonNull
  public final CardView bottomDrawerWebsiteButtonCard;

  /**
   * A nested binding rather than a view: it comes from calling NewMainBottomDrawerBinding.bind on
   * the view found under detail_view.
   */
  @NonNull
  public final NewMainBottomDrawerBinding detailView;

  /**
   * Likewise built by FragmentReviewBottomSheetBinding.bind from the view found under
   * review_bottom_sheet.
   */
  @NonNull
  public final FragmentReviewBottomSheetBinding reviewBottomSheet;

  /**
   * Private so that bind is the only way in; every argument has already been checked non-null
   * there.
   */
  private FragmentPlaceSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout bottomDrawerAddButton, @NonNull CardView bottomDrawerAddButtonCard, @NonNull ImageView bottomDrawerAddButtonIcon, @NonNull View bottomDrawerBackground, @NonNull ImageView bottomDrawerBookingButtonIcon, @NonNull LinearLayout bottomDrawerCallButton, @NonNull CardView bottomDrawerCallButtonCard, @NonNull ImageView bottomDrawerCallButtonIcon, @NonNull TextView bottomDrawerCallLabel, @NonNull ProgressBar bottomDrawerCallProgressbar, @NonNull LinearLayout bottomDrawerCallToActionLayout, @NonNull LinearLayout bottomDrawerEditButton, @NonNull LinearLayout bottomDrawerGotoButton, @NonNull LinearLayout bottomDrawerOwnerEditButton, @NonNull LinearLayout bottomDrawerOwnerPublishButton, @NonNull LinearLayout bottomDrawerWebsiteButton, @NonNull CardView bottomDrawerWebsiteButtonCard, @NonNull NewMainBottomDrawerBinding detailView, @NonNull FragmentReviewBottomSheetBinding reviewBottomSheet) {
    this.rootView = rootView;
    this.bottomDrawerAddButton = bottomDrawerAddButton;
    this.bottomDrawerAddButtonCard = bottomDrawerAddButtonCard;
    this.bottomDrawerAddButtonIcon = bottomDrawerAddButtonIcon;
    this.bottomDrawerBackground = bottomDrawerBackground;
    this.bottomDrawerBookingButtonIcon = bottomDrawerBookingButtonIcon;
    this.bottomDrawerCallButton = bottomDrawerCallButton;
    this.bottomDrawerCallButtonCard = bottomDrawerCallButtonCard;
    this.bottomDrawerCallButtonIcon = bottomDrawerCallButtonIcon;
    this.bottomDrawerCallLabel = bottomDrawerCallLabel;
    this.bottomDrawerCallProgressbar = bottomDrawerCallProgressbar;
    this.bottomDrawerCallToActionLayout = bottomDrawerCallToActionLayout;
    this.bottomDrawerEditButton = bottomDrawerEditButton;
    this.bottomDrawerGotoButton = bottomDrawerGotoButton;
    this.bottomDrawerOwnerEditButton = bottomDrawerOwnerEditButton;
    this.bottomDrawerOwnerPublishButton = bottomDrawerOwnerPublishButton;
    this.bottomDrawerWebsiteButton = bottomDrawerWebsiteButton;
    this.bottomDrawerWebsiteButtonCard = bottomDrawerWebsiteButtonCard;
    this.detailView = detailView;
    this.reviewBottomSheet = reviewBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view bind received, typed as CoordinatorLayout after its cast.
    return rootView;
  }

  @NonNull
  public static FragmentPlaceSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the sheet's own root rather than
    // the parent; the add is done by hand below when asked.
    View root = inflater.inflate(R.layout.fragment_place_sheet, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup break out to the throw below, skipping the
    // constructor call at its end.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing id is ever
      // reported: if both bottom_drawer_call_label and detail_view are absent, the message names
      // bottom_drawer_call_label.
      id = R.id.bottom_drawer_add_button;
      LinearLayout bottomDrawerAddButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerAddButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_add_button_card;
      CardView bottomDrawerAddButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerAddButtonCard == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_add_button_icon;
      ImageView bottomDrawerAddButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerAddButtonIcon == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_background;
      View bottomDrawerBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerBackground == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_booking_button_icon;
      ImageView bottomDrawerBookingButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerBookingButtonIcon == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_button;
      LinearLayout bottomDrawerCallButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_button_card;
      CardView bottomDrawerCallButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallButtonCard == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_button_icon;
      ImageView bottomDrawerCallButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallButtonIcon == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_label;
      TextView bottomDrawerCallLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallLabel == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_progressbar;
      ProgressBar bottomDrawerCallProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallProgressbar == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_call_to_action_layout;
      LinearLayout bottomDrawerCallToActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerCallToActionLayout == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_edit_button;
      LinearLayout bottomDrawerEditButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerEditButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_goto_button;
      LinearLayout bottomDrawerGotoButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerGotoButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_owner_edit_button;
      LinearLayout bottomDrawerOwnerEditButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerOwnerEditButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_owner_publish_button;
      LinearLayout bottomDrawerOwnerPublishButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerOwnerPublishButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_website_button;
      LinearLayout bottomDrawerWebsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerWebsiteButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_website_button_card;
      CardView bottomDrawerWebsiteButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerWebsiteButtonCard == null) {
        break missingId;
      }

      id = R.id.detail_view;
      // Only this view is checked here; the views inside it are left to
      // NewMainBottomDrawerBinding.bind on the next line.
      View detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      NewMainBottomDrawerBinding binding_detailView = NewMainBottomDrawerBinding.bind(detailView);

      id = R.id.review_bottom_sheet;
      // Checked only after the drawer binding has been built, so a missing review sheet surfaces
      // after every earlier lookup has passed.
      View reviewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (reviewBottomSheet == null) {
        break missingId;
      }
      FragmentReviewBottomSheetBinding binding_reviewBottomSheet = FragmentReviewBottomSheetBinding.bind(reviewBottomSheet);

      // Reached only when all nineteen lookups succeeded; the arguments must follow the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new FragmentPlaceSheetBinding((CoordinatorLayout) rootView, bottomDrawerAddButton, bottomDrawerAddButtonCard, bottomDrawerAddButtonIcon, bottomDrawerBackground, bottomDrawerBookingButtonIcon, bottomDrawerCallButton, bottomDrawerCallButtonCard, bottomDrawerCallButtonIcon, bottomDrawerCallLabel, bottomDrawerCallProgressbar, bottomDrawerCallToActionLayout, bottomDrawerEditButton, bottomDrawerGotoButton, bottomDrawerOwnerEditButton, bottomDrawerOwnerPublishButton, bottomDrawerWebsiteButton, bottomDrawerWebsiteButtonCard, binding_detailView, binding_reviewBottomSheet);
    }
    // id still holds the lookup that failed, and getResourceName turns it into its full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
