/*
 * Binds the reset_password_edit_text layout: a ConstraintLayout root with one required
 * android.widget.EditText, password_reset_email. inflate creates the tree without attaching,
 * attaches it only on request and passes the root to bind. bind returns a binding only when the
 * field is found and otherwise throws a NullPointerException naming the missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ResetPasswordEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other bindings here that use the app's controllers.generics EditText, this field is
   * the platform android.widget.EditText.
   */
  @NonNull
  public final EditText passwordResetEmail;

  private ResetPasswordEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText passwordResetEmail) {
    this.rootView = rootView;
    this.passwordResetEmail = passwordResetEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reset_password_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordEditTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.password_reset_email;
      EditText passwordResetEmail = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetEmail == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing field is reported before a
      // wrong root type would be.
      return new ResetPasswordEditTextBinding((ConstraintLayout) rootView, passwordResetEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
