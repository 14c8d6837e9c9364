/*
 * Inflates or wraps a ConstraintLayout-rooted layout and gives typed access to fourteen of its
 * views: two nested ConstraintLayouts, four card views, two editable fields, an image and five
 * text views. Either inflate overload leads to bind, which resolves the ids one after another and
 * stops at the first missing one with a NullPointerException naming it. The private constructor
 * runs only once all fourteen views are found, so every field of an instance is non-null. The
 * fields are final, and no state is kept besides these references.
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view passed to bind, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, separate from rootView; getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout loginBottomContent;

  @NonNull
  public final CardView loginCredentialBox;

  @NonNull
  public final CardView loginCredentialButton;

  @NonNull
  public final EditText loginCredentialEmail;

  /**
   * Another nested ConstraintLayout found by id, typed as ConstraintLayout, so bind requires that
   * class for this id.
   */
  @NonNull
  public final ConstraintLayout loginCredentialLayout;

  @NonNull
  public final EditText loginCredentialPassword;

  @NonNull
  public final TextView loginCredentialPasswordForgotten;

  @NonNull
  public final ImageView loginDevice;

  @NonNull
  public final CardView loginEmailButton;

  @NonNull
  public final CardView loginFacebookButton;

  @NonNull
  public final CardView loginGoogleButton;

  @NonNull
  public final TextView loginSignupText;

  @NonNull
  public final TextView loginSubtitle;

  @NonNull
  public final TextView loginTitle;

  /**
   * Private, so the only way to get an instance is bind, which guarantees all fifteen arguments
   * are non-null.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loginBottomContent, @NonNull CardView loginCredentialBox,
      @NonNull CardView loginCredentialButton, @NonNull EditText loginCredentialEmail,
      @NonNull ConstraintLayout loginCredentialLayout, @NonNull EditText loginCredentialPassword,
      @NonNull TextView loginCredentialPasswordForgotten, @NonNull ImageView loginDevice,
      @NonNull CardView loginEmailButton, @NonNull CardView loginFacebookButton,
      @NonNull CardView loginGoogleButton, @NonNull TextView loginSignupText,
      @NonNull TextView loginSubtitle, @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.loginBottomContent = loginBottomContent;
    this.loginCredentialBox = loginCredentialBox;
    this.loginCredentialButton = loginCredentialButton;
    this.loginCredentialEmail = loginCredentialEmail;
    this.loginCredentialLayout = loginCredentialLayout;
    this.loginCredentialPassword = loginCredentialPassword;
    this.loginCredentialPasswordForgotten = loginCredentialPasswordForgotten;
    this.loginDevice = loginDevice;
    this.loginEmailButton = loginEmailButton;
    this.loginFacebookButton = loginFacebookButton;
    this.loginGoogleButton = loginGoogleButton;
    this.loginSignupText = loginSignupText;
    this.loginSubtitle = loginSubtitle;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root has no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but false lets the inflater size the root's layout params for that parent
    // without attaching it yet.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Attached by hand only when asked; this call needs a non-null parent, so pass one whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and jumping to
    // the error path with id still set.
    missingId: {
      id = R.id.login_bottom_content;
      // If this first lookup fails, id already holds R.id.login_bottom_content, so the message
      // names that view.
      ConstraintLayout loginBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (loginBottomContent == null) {
        break missingId;
      }

      id = R.id.login_credential_box;
      CardView loginCredentialBox = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialBox == null) {
        break missingId;
      }

      id = R.id.login_credential_button;
      CardView loginCredentialButton = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialButton == null) {
        break missingId;
      }

      id = R.id.login_credential_email;
      // The returned view is cast to EditText through type inference; a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      EditText loginCredentialEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialEmail == null) {
        break missingId;
      }

      id = R.id.login_credential_layout;
      ConstraintLayout loginCredentialLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialLayout == null) {
        break missingId;
      }

      id = R.id.login_credential_password;
      EditText loginCredentialPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialPassword == null) {
        break missingId;
      }

      id = R.id.login_credential_password_forgotten;
      TextView loginCredentialPasswordForgotten = ViewBindings.findChildViewById(rootView, id);
      if (loginCredentialPasswordForgotten == null) {
        break missingId;
      }

      id = R.id.login_device;
      // Typed as ImageView, so the layout must place an ImageView or a subclass under this id.
      ImageView loginDevice = ViewBindings.findChildViewById(rootView, id);
      if (loginDevice == null) {
        break missingId;
      }

      id = R.id.login_email_button;
      CardView loginEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailButton == null) {
        break missingId;
      }

      id = R.id.login_facebook_button;
      CardView loginFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebookButton == null) {
        break missingId;
      }

      id = R.id.login_google_button;
      CardView loginGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogleButton == null) {
        break missingId;
      }

      id = R.id.login_signup_text;
      TextView loginSignupText = ViewBindings.findChildViewById(rootView, id);
      if (loginSignupText == null) {
        break missingId;
      }

      id = R.id.login_subtitle;
      TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSubtitle == null) {
        break missingId;
      }

      id = R.id.login_title;
      // Last lookup; when several views are missing the error names only the earliest in this
      // sequence, so fixing one may reveal the next.
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new FragmentLoginBinding((ConstraintLayout) rootView, loginBottomContent,
          loginCredentialBox, loginCredentialButton, loginCredentialEmail, loginCredentialLayout,
          loginCredentialPassword, loginCredentialPasswordForgotten, loginDevice, loginEmailButton,
          loginFacebookButton, loginGoogleButton, loginSignupText, loginSubtitle, loginTitle);
    }
    // The name comes from the resources as package:type/entry, for example
    // com.ralteno.mapstr:id/login_google_button for the Google button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
