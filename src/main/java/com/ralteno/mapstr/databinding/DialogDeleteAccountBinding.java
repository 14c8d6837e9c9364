/*
 * Binds the delete-account dialog layout to its title, subtitle, username input, cancel and delete
 * text views, and two border views, all under a ConstraintLayout root. inflate builds the tree and
 * passes the root to bind. bind resolves all seven ids in a fixed order and returns the holder, or
 * throws naming the first id it could not find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class DialogDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts a view of any class for this id; this border and
   * the top one are never cast further.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBorder;

  /**
   * An EditText, so callers can read and watch the entered text directly through this field.
   */
  @NonNull
  public final EditText usernameInput;

  private DialogDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBorder, @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View topBorder,
      @NonNull EditText usernameInput) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.subtitle = subtitle;
    this.title = title;
    this.topBorder = topBorder;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the dialog root; attaching, if requested, is done
    // separately below.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Lookups run alphabetically by id. If the title and the username input are both absent, bind
    // stops at title, the fifth lookup, and the input is never checked or reported.
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      id = R.id.username_input;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new DialogDeleteAccountBinding((ConstraintLayout) rootView, bottomBorder, cancelButton,
          deleteButton, subtitle, title, topBorder, usernameInput);
    }
    // Only reached through a break, when id holds the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
