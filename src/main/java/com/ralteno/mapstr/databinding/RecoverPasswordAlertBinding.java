/*
 * Binds the recover_password_alert layout: a LinearLayout root, exposed both by getRoot and as
 * addFriendDialogView, and one required field of the app's own EditText class from
 * controllers.generics. inflate creates the view tree and attaches it if asked. bind casts the
 * root, looks up the email field and throws if it is absent, so a returned binding never holds a
 * null field.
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

public final class RecoverPasswordAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addFriendDialogView;

  /**
   * Typed as the app's EditText, not android.widget.EditText. The generic lookup in bind assigns
   * to this type, so the view with this id must be that class or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final EditText recoverPwEmailField;

  private RecoverPasswordAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addFriendDialogView, @NonNull EditText recoverPwEmailField) {
    this.rootView = rootView;
    this.addFriendDialogView = addFriendDialogView;
    this.recoverPwEmailField = recoverPwEmailField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverPasswordAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoverPasswordAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recover_password_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverPasswordAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as addFriendDialogView. The cast runs before any lookup, so a root that
      // is not a LinearLayout throws ClassCastException rather than the missing-view error.
      LinearLayout addFriendDialogView = (LinearLayout) rootView;

      id = R.id.recover_pw_email_field;
      EditText recoverPwEmailField = ViewBindings.findChildViewById(rootView, id);
      if (recoverPwEmailField == null) {
        break missingId;
      }

      return new RecoverPasswordAlertBinding((LinearLayout) rootView, addFriendDialogView,
          recoverPwEmailField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
