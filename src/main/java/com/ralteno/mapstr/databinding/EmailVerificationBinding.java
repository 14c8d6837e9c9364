/*
 * Binds the email_verification layout: a FrameLayout root with two Buttons, cancel and ok, and two
 * TextViews, emailCorrection and emailError. inflate hands the inflated root to bind, which looks
 * up cancel, email_correction, email_error and ok in that order and builds the binding from the
 * cast root and the four views. The first view not found ends bind with a NullPointerException
 * naming its id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class EmailVerificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is android.widget.Button, which is itself a TextView subclass.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView emailCorrection;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final Button ok;

  private EmailVerificationBinding(@NonNull FrameLayout rootView, @NonNull Button cancel,
      @NonNull TextView emailCorrection, @NonNull TextView emailError, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.emailCorrection = emailCorrection;
    this.emailError = emailError;
    this.ok = ok;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to build layout params for the root, so they
    // are dropped, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailVerificationBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.email_correction;
      TextView emailCorrection = ViewBindings.findChildViewById(rootView, id);
      if (emailCorrection == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The FrameLayout cast is the last check and
      // throws ClassCastException for any other root type.
      return new EmailVerificationBinding((FrameLayout) rootView, cancel, emailCorrection, emailError,
          ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
