/*
 * Wraps one review item and exposes its root and sixteen required children: text fields for name,
 * summary and comments, a picture with its card, a messaging button, a placeholder group with its
 * own title and button, a tag row inside a horizontal scroller, translation controls with a
 * loading bar, a separator and a view button. inflate builds the tree and passes it to bind, which
 * resolves every child in declaration order. The first missing child stops the search and is named
 * in a NullPointerException. On success each field refers to its view for the life of the
 * instance, so no lookups repeat.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class BottomSheetReviewItemBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns this same reference, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetReviewComments;

  /**
   * Typed CardView, separate from the ImageView in bottomSheetReviewItemPicture; bind requires
   * both to be present under their own ids.
   */
  @NonNull
  public final CardView bottomSheetReviewItemCardPicture;

  @NonNull
  public final TextView bottomSheetReviewItemName;

  @NonNull
  public final ImageView bottomSheetReviewItemPicture;

  @NonNull
  public final TextView bottomSheetReviewItemResume;

  /**
   * An ImageView, not a Button, so bind accepts only an ImageView under this id.
   */
  @NonNull
  public final ImageView bottomSheetReviewMessagingButton;

  /**
   * The placeholder group and its title and button are separate required views, so each must exist
   * in the layout even when the placeholder is not shown.
   */
  @NonNull
  public final LinearLayout bottomSheetReviewPlaceholder;

  @NonNull
  public final CardView bottomSheetReviewPlaceholderButton;

  @NonNull
  public final TextView bottomSheetReviewPlaceholderTitle;

  /**
   * A plain View, so any view type under this id satisfies bind.
   */
  @NonNull
  public final View bottomSheetReviewSeparator;

  /**
   * The tag row and its HorizontalScrollView container are bound separately; code that changes
   * tags works on this LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomSheetReviewTagsList;

  @NonNull
  public final HorizontalScrollView bottomSheetReviewTagsListContainer;

  @NonNull
  public final TextView bottomSheetReviewTranslateButton;

  /**
   * The translate button, its FrameLayout and its ProgressBar are all required, so removing any
   * one from the layout makes bind throw.
   */
  @NonNull
  public final FrameLayout bottomSheetReviewTranslateLayout;

  @NonNull
  public final ProgressBar bottomSheetReviewTranslateLoading;

  @NonNull
  public final CardView bottomSheetReviewViewButton;

  /**
   * Private; its argument order must match the return in bind exactly, since several neighbouring
   * parameters share the same type and a swap would still compile.
   */
  private BottomSheetReviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetReviewComments,
      @NonNull CardView bottomSheetReviewItemCardPicture, @NonNull TextView bottomSheetReviewItemName,
      @NonNull ImageView bottomSheetReviewItemPicture, @NonNull TextView bottomSheetReviewItemResume,
      @NonNull ImageView bottomSheetReviewMessagingButton, @NonNull LinearLayout bottomSheetReviewPlaceholder,
      @NonNull CardView bottomSheetReviewPlaceholderButton,
      @NonNull TextView bottomSheetReviewPlaceholderTitle, @NonNull View bottomSheetReviewSeparator,
      @NonNull LinearLayout bottomSheetReviewTagsList,
      @NonNull HorizontalScrollView bottomSheetReviewTagsListContainer,
      @NonNull TextView bottomSheetReviewTranslateButton,
      @NonNull FrameLayout bottomSheetReviewTranslateLayout,
      @NonNull ProgressBar bottomSheetReviewTranslateLoading,
      @NonNull CardView bottomSheetReviewViewButton) {
    this.rootView = rootView;
    this.bottomSheetReviewComments = bottomSheetReviewComments;
    this.bottomSheetReviewItemCardPicture = bottomSheetReviewItemCardPicture;
    this.bottomSheetReviewItemName = bottomSheetReviewItemName;
    this.bottomSheetReviewItemPicture = bottomSheetReviewItemPicture;
    this.bottomSheetReviewItemResume = bottomSheetReviewItemResume;
    this.bottomSheetReviewMessagingButton = bottomSheetReviewMessagingButton;
    this.bottomSheetReviewPlaceholder = bottomSheetReviewPlaceholder;
    this.bottomSheetReviewPlaceholderButton = bottomSheetReviewPlaceholderButton;
    this.bottomSheetReviewPlaceholderTitle = bottomSheetReviewPlaceholderTitle;
    this.bottomSheetReviewSeparator = bottomSheetReviewSeparator;
    this.bottomSheetReviewTagsList = bottomSheetReviewTagsList;
    this.bottomSheetReviewTagsListContainer = bottomSheetReviewTagsListContainer;
    this.bottomSheetReviewTranslateButton = bottomSheetReviewTranslateButton;
    this.bottomSheetReviewTranslateLayout = bottomSheetReviewTranslateLayout;
    this.bottomSheetReviewTranslateLoading = bottomSheetReviewTranslateLoading;
    this.bottomSheetReviewViewButton = bottomSheetReviewViewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that root is the inflated item itself; attaching, when asked,
    // happens through the addView call below.
    View root = inflater.inflate(R.layout.bottom_sheet_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetReviewItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // All sixteen ids are checked in the order of the fields, so when several views are missing
    // only the first one in that order is reported.
    missingId: {
      id = R.id.bottom_sheet_review_comments;
      TextView bottomSheetReviewComments = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewComments == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_item_card_picture;
      // Each typed assignment like this one throws ClassCastException when the view under the id
      // is of another type, which differs from the null case handled by the break.
      CardView bottomSheetReviewItemCardPicture = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewItemCardPicture == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_item_name;
      TextView bottomSheetReviewItemName = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewItemName == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_item_picture;
      ImageView bottomSheetReviewItemPicture = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewItemPicture == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_item_resume;
      TextView bottomSheetReviewItemResume = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewItemResume == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_messaging_button;
      ImageView bottomSheetReviewMessagingButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewMessagingButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_placeholder;
      // Example: if the first six lookups succeed and this one returns null, id holds the
      // placeholder id at the break, the six views already found are dropped, and the message
      // names it.
      LinearLayout bottomSheetReviewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewPlaceholder == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_placeholder_button;
      CardView bottomSheetReviewPlaceholderButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewPlaceholderButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_placeholder_title;
      TextView bottomSheetReviewPlaceholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewPlaceholderTitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_separator;
      View bottomSheetReviewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewSeparator == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_tags_list;
      LinearLayout bottomSheetReviewTagsList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewTagsList == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_tags_list_container;
      // Assigned to HorizontalScrollView, so the layout must use that class or a subclass under
      // this id.
      HorizontalScrollView bottomSheetReviewTagsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewTagsListContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_translate_button;
      TextView bottomSheetReviewTranslateButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewTranslateButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_translate_layout;
      FrameLayout bottomSheetReviewTranslateLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewTranslateLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_translate_loading;
      // Assigned to ProgressBar; a different view type under this id throws ClassCastException
      // here.
      ProgressBar bottomSheetReviewTranslateLoading = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewTranslateLoading == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_review_view_button;
      // Last lookup; if it succeeds, every required view has been found and the instance can be
      // built.
      CardView bottomSheetReviewViewButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReviewViewButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BottomSheetReviewItemBinding((ConstraintLayout) rootView,
          bottomSheetReviewComments, bottomSheetReviewItemCardPicture, bottomSheetReviewItemName,
          bottomSheetReviewItemPicture, bottomSheetReviewItemResume,
          bottomSheetReviewMessagingButton, bottomSheetReviewPlaceholder,
          bottomSheetReviewPlaceholderButton, bottomSheetReviewPlaceholderTitle,
          bottomSheetReviewSeparator, bottomSheetReviewTagsList, bottomSheetReviewTagsListContainer,
          bottomSheetReviewTranslateButton, bottomSheetReviewTranslateLayout,
          bottomSheetReviewTranslateLoading, bottomSheetReviewViewButton);
    }
    // Reached only through a break, so id names the missing view; the message joins the fixed
    // prefix with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
