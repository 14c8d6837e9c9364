/*
 * Binds the profile_suggestion_view layout to typed fields: a ConstraintLayout root, two
 * CardViews, a ProgressBar, an ImageView and four TextViews. The inflate overloads build the tree
 * and pass it to bind, which resolves all eight children by id in a fixed order and builds the
 * binding only when each lookup succeeds. The first missing id stops the search and becomes the
 * exception message, so a built instance never holds a null field.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ProfileSuggestionViewBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; its type comes from the cast at the end of bind's lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView profileSuggestionViewButton;

  @NonNull
  public final ProgressBar profileSuggestionViewButtonLoading;

  @NonNull
  public final TextView profileSuggestionViewButtonText;

  @NonNull
  public final CardView profileSuggestionViewCardPicture;

  @NonNull
  public final TextView profileSuggestionViewCount;

  @NonNull
  public final ImageView profileSuggestionViewPicture;

  @NonNull
  public final TextView profileSuggestionViewSubtitle;

  @NonNull
  public final TextView profileSuggestionViewTitle;

  /**
   * Private so that instances come only from bind, after every view has been checked.
   */
  private ProfileSuggestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView profileSuggestionViewButton,
      @NonNull ProgressBar profileSuggestionViewButtonLoading,
      @NonNull TextView profileSuggestionViewButtonText,
      @NonNull CardView profileSuggestionViewCardPicture,
      @NonNull TextView profileSuggestionViewCount,
      @NonNull ImageView profileSuggestionViewPicture,
      @NonNull TextView profileSuggestionViewSubtitle, @NonNull TextView profileSuggestionViewTitle) {
    this.rootView = rootView;
    this.profileSuggestionViewButton = profileSuggestionViewButton;
    this.profileSuggestionViewButtonLoading = profileSuggestionViewButtonLoading;
    this.profileSuggestionViewButtonText = profileSuggestionViewButtonText;
    this.profileSuggestionViewCardPicture = profileSuggestionViewCardPicture;
    this.profileSuggestionViewCount = profileSuggestionViewCount;
    this.profileSuggestionViewPicture = profileSuggestionViewPicture;
    this.profileSuggestionViewSubtitle = profileSuggestionViewSubtitle;
    this.profileSuggestionViewTitle = profileSuggestionViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSuggestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSuggestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent only supplies layout params.
    View root = inflater.inflate(R.layout.profile_suggestion_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSuggestionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Order of checks: button, button loading, button text, card picture, count, picture,
    // subtitle, title; the first failure decides the reported id.
    missingId: {
      id = R.id.profile_suggestion_view_button;
      CardView profileSuggestionViewButton = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewButton == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_button_loading;
      // The generic lookup result is cast to ProgressBar on assignment, so an id found on another
      // view type throws ClassCastException rather than breaking out.
      ProgressBar profileSuggestionViewButtonLoading = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewButtonLoading == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_button_text;
      TextView profileSuggestionViewButtonText = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewButtonText == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_card_picture;
      CardView profileSuggestionViewCardPicture = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewCardPicture == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_count;
      TextView profileSuggestionViewCount = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewCount == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_picture;
      ImageView profileSuggestionViewPicture = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewPicture == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_subtitle;
      TextView profileSuggestionViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewSubtitle == null) {
        break missingId;
      }

      id = R.id.profile_suggestion_view_title;
      TextView profileSuggestionViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileSuggestionViewTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups; the root cast throws ClassCastException if it is not
      // a ConstraintLayout.
      return new ProfileSuggestionViewBinding((ConstraintLayout) rootView,
          profileSuggestionViewButton, profileSuggestionViewButtonLoading,
          profileSuggestionViewButtonText, profileSuggestionViewCardPicture,
          profileSuggestionViewCount, profileSuggestionViewPicture, profileSuggestionViewSubtitle,
          profileSuggestionViewTitle);
    }
    // For example, a tree that has the button and loading views but no button text leaves id at
    // R.id.profile_suggestion_view_button_text, so the message ends in
    // package:id/profile_suggestion_view_button_text even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
