/*
 * Binds the suggestion row layout, whose ConstraintLayout root holds card containers, labels and
 * pictures for a header, a main body, a profile and a button. Callers get a binding either by
 * inflating the layout or by passing an existing root to bind. bind resolves twelve child ids in a
 * fixed order before building the object, and the first id it cannot find ends the call with an
 * exception naming that id. The fields are final and are set once in the private constructor, so a
 * binding keeps the views it was built with.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Holds direct references to the row's views so callers reach each child without searching the
 * tree again on every use.
 */
public final class SuggestionMainViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView suggestionMainHolderButton;

  @NonNull
  public final TextView suggestionMainHolderButtonLabel;

  @NonNull
  public final CardView suggestionMainHolderHeader;

  @NonNull
  public final CardView suggestionMainHolderHeaderLayout;

  @NonNull
  public final ImageView suggestionMainHolderHeaderPicture;

  @NonNull
  public final TextView suggestionMainHolderHeaderText;

  @NonNull
  public final TextView suggestionMainHolderMainLabel;

  @NonNull
  public final ImageView suggestionMainHolderPicture;

  @NonNull
  public final CardView suggestionMainHolderPictureLayout;

  @NonNull
  public final CardView suggestionMainHolderProfileLayout;

  @NonNull
  public final ImageView suggestionMainHolderProfilePicture;

  @NonNull
  public final TextView suggestionMainHolderSecondLabel;

  private SuggestionMainViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView suggestionMainHolderButton,
      @NonNull TextView suggestionMainHolderButtonLabel,
      @NonNull CardView suggestionMainHolderHeader,
      @NonNull CardView suggestionMainHolderHeaderLayout,
      @NonNull ImageView suggestionMainHolderHeaderPicture,
      @NonNull TextView suggestionMainHolderHeaderText,
      @NonNull TextView suggestionMainHolderMainLabel,
      @NonNull ImageView suggestionMainHolderPicture,
      @NonNull CardView suggestionMainHolderPictureLayout,
      @NonNull CardView suggestionMainHolderProfileLayout,
      @NonNull ImageView suggestionMainHolderProfilePicture,
      @NonNull TextView suggestionMainHolderSecondLabel) {
    this.rootView = rootView;
    this.suggestionMainHolderButton = suggestionMainHolderButton;
    this.suggestionMainHolderButtonLabel = suggestionMainHolderButtonLabel;
    this.suggestionMainHolderHeader = suggestionMainHolderHeader;
    this.suggestionMainHolderHeaderLayout = suggestionMainHolderHeaderLayout;
    this.suggestionMainHolderHeaderPicture = suggestionMainHolderHeaderPicture;
    this.suggestionMainHolderHeaderText = suggestionMainHolderHeaderText;
    this.suggestionMainHolderMainLabel = suggestionMainHolderMainLabel;
    this.suggestionMainHolderPicture = suggestionMainHolderPicture;
    this.suggestionMainHolderPictureLayout = suggestionMainHolderPictureLayout;
    this.suggestionMainHolderProfileLayout = suggestionMainHolderProfileLayout;
    this.suggestionMainHolderProfilePicture = suggestionMainHolderProfilePicture;
    this.suggestionMainHolderSecondLabel = suggestionMainHolderSecondLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionMainViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the new root is detached and has no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionMainViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards means bind always receives
    // the layout's own root rather than the parent it might be attached to. Passing true for
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.suggestion_main_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionMainViewHolderBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it is still in scope after a break. Each step stores
    // an id here before its lookup, so the value left behind is the id that failed.
    int id;
    missingId: {
      id = R.id.suggestion_main_holder_button;
      // findChildViewById searches the views below rootView, and the result is cast to the
      // declared type. A view with this id but of another class therefore throws
      // ClassCastException here rather than breaking out.
      CardView suggestionMainHolderButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderButton == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_button_label;
      TextView suggestionMainHolderButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderButtonLabel == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_header;
      CardView suggestionMainHolderHeader = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderHeader == null) {
        break missingId;
      }

      // The header card and the header layout card are separate views with separate ids, and both
      // must be present.
      id = R.id.suggestion_main_holder_header_layout;
      CardView suggestionMainHolderHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderHeaderLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_header_picture;
      ImageView suggestionMainHolderHeaderPicture = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderHeaderPicture == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_header_text;
      TextView suggestionMainHolderHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderHeaderText == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_main_label;
      TextView suggestionMainHolderMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderMainLabel == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_picture;
      ImageView suggestionMainHolderPicture = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderPicture == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_picture_layout;
      CardView suggestionMainHolderPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderPictureLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_profile_layout;
      CardView suggestionMainHolderProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderProfileLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_main_holder_profile_picture;
      ImageView suggestionMainHolderProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderProfilePicture == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor below therefore means all twelve views
      // were found.
      id = R.id.suggestion_main_holder_second_label;
      TextView suggestionMainHolderSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMainHolderSecondLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout. This
      // check runs only after every child lookup has succeeded.
      return new SuggestionMainViewHolderBinding((ConstraintLayout) rootView,
          suggestionMainHolderButton, suggestionMainHolderButtonLabel, suggestionMainHolderHeader,
          suggestionMainHolderHeaderLayout, suggestionMainHolderHeaderPicture,
          suggestionMainHolderHeaderText, suggestionMainHolderMainLabel,
          suggestionMainHolderPicture, suggestionMainHolderPictureLayout,
          suggestionMainHolderProfileLayout, suggestionMainHolderProfilePicture,
          suggestionMainHolderSecondLabel);
    }
    // For example, if the header text is missing, the first five lookups succeed and the sixth
    // breaks with id still set to suggestion_main_holder_header_text. getResourceName then returns
    // it in package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
