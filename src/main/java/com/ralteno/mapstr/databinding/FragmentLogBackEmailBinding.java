/*
 * Inflates or wraps a ConstraintLayout-rooted layout and exposes seven typed child views, among
 * them an editable password field, an image and two card views. Inflation goes through bind, which
 * resolves each id in declaration order and stops at the first one not found, throwing a
 * NullPointerException that names it. Only after all seven lookups succeed does the private
 * constructor run, so any instance holds non-null, final references for as long as it lives.
 * Nothing else is shared or mutable.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentLogBackEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView logBackEmailBox;

  @NonNull
  public final TextView logBackEmailInfo;

  @NonNull
  public final TextView logBackEmailName;

  @NonNull
  public final EditText logBackEmailPassword;

  @NonNull
  public final ImageView logBackEmailPicture;

  @NonNull
  public final CardView loginBackEmailButton;

  @NonNull
  public final TextView loginBackEmailPasswordForgotten;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentLogBackEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView logBackEmailBox, @NonNull TextView logBackEmailInfo,
      @NonNull TextView logBackEmailName, @NonNull EditText logBackEmailPassword,
      @NonNull ImageView logBackEmailPicture, @NonNull CardView loginBackEmailButton,
      @NonNull TextView loginBackEmailPasswordForgotten) {
    this.rootView = rootView;
    this.logBackEmailBox = logBackEmailBox;
    this.logBackEmailInfo = logBackEmailInfo;
    this.logBackEmailName = logBackEmailName;
    this.logBackEmailPassword = logBackEmailPassword;
    this.logBackEmailPicture = logBackEmailPicture;
    this.loginBackEmailButton = loginBackEmailButton;
    this.loginBackEmailPasswordForgotten = loginBackEmailPasswordForgotten;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBackEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left unattached; the
    // caller adds it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBackEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; the third argument stays false
    // whatever attachToParent says.
    View root = inflater.inflate(R.layout.fragment_log_back_email, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating means a non-null parent is required whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBackEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.log_back_email_box;
      // The view's type is inferred from the local variable, so a view with this id that is not a
      // CardView fails with ClassCastException rather than taking the null branch.
      CardView logBackEmailBox = ViewBindings.findChildViewById(rootView, id);
      if (logBackEmailBox == null) {
        break missingId;
      }

      id = R.id.log_back_email_info;
      TextView logBackEmailInfo = ViewBindings.findChildViewById(rootView, id);
      if (logBackEmailInfo == null) {
        break missingId;
      }

      id = R.id.log_back_email_name;
      TextView logBackEmailName = ViewBindings.findChildViewById(rootView, id);
      if (logBackEmailName == null) {
        break missingId;
      }

      id = R.id.log_back_email_password;
      // A view with this id must be an EditText; a plain TextView under the same id would fail the
      // inferred cast.
      EditText logBackEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (logBackEmailPassword == null) {
        break missingId;
      }

      id = R.id.log_back_email_picture;
      ImageView logBackEmailPicture = ViewBindings.findChildViewById(rootView, id);
      if (logBackEmailPicture == null) {
        break missingId;
      }

      id = R.id.login_back_email_button;
      CardView loginBackEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBackEmailButton == null) {
        break missingId;
      }

      id = R.id.login_back_email_password_forgotten;
      // Checked last, so if this view and an earlier one are both missing, the message names the
      // earlier one.
      TextView loginBackEmailPasswordForgotten = ViewBindings.findChildViewById(rootView, id);
      if (loginBackEmailPasswordForgotten == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a ConstraintLayout; a different root
      // class throws ClassCastException.
      return new FragmentLogBackEmailBinding((ConstraintLayout) rootView, logBackEmailBox,
          logBackEmailInfo, logBackEmailName, logBackEmailPassword, logBackEmailPicture,
          loginBackEmailButton, loginBackEmailPasswordForgotten);
    }
    // For a missing password field the message reads like "Missing required view with ID:
    // com.ralteno.mapstr:id/log_back_email_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
