/*
 * Binds the dialog_review_prompt layout: a LinearLayout root containing an email field and a
 * message field of the app's own EditText type. bind looks up the two fields by id and takes the
 * root itself as reviewDialogView. It passes the root twice to the private constructor, so
 * getRoot() and reviewDialogView return the same object. A missing field stops bind with a
 * NullPointerException naming that field's id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.EditText;

/**
 * Binds dialog_review_prompt. EditText here is com.ralteno.mapstr.controllers.generics.EditText, not
 * android.widget.EditText.
 */
public final class DialogReviewPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText reviewDialogEmailField;

  @NonNull
  public final EditText reviewDialogMessageField;

  /**
   * Holds the same instance as rootView. The public field exposes the root under its layout name,
   * while getRoot() exposes it through the ViewBinding interface.
   */
  @NonNull
  public final LinearLayout reviewDialogView;

  private DialogReviewPromptBinding(@NonNull LinearLayout rootView,
      @NonNull EditText reviewDialogEmailField, @NonNull EditText reviewDialogMessageField,
      @NonNull LinearLayout reviewDialogView) {
    this.rootView = rootView;
    this.reviewDialogEmailField = reviewDialogEmailField;
    this.reviewDialogMessageField = reviewDialogMessageField;
    this.reviewDialogView = reviewDialogView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_review_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewPromptBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.review_dialog_email_field;
      // The lookup is typed by the target variable, so the found view is used as the app's
      // EditText. A view of another class under this id fails the implicit cast with
      // ClassCastException.
      EditText reviewDialogEmailField = ViewBindings.findChildViewById(rootView, id);
      if (reviewDialogEmailField == null) {
        break missingId;
      }

      id = R.id.review_dialog_message_field;
      EditText reviewDialogMessageField = ViewBindings.findChildViewById(rootView, id);
      if (reviewDialogMessageField == null) {
        break missingId;
      }

      // Not looked up by id, because findChildViewById searches only the root's children. The root
      // is cast directly instead.
      LinearLayout reviewDialogView = (LinearLayout) rootView;

      return new DialogReviewPromptBinding((LinearLayout) rootView, reviewDialogEmailField,
          reviewDialogMessageField, reviewDialogView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
