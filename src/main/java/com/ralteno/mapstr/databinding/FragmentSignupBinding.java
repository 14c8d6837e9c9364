/*
 * Gives typed access to the eighteen child views of the fragment_signup screen: first and last
 * name inputs, email and password inputs, several card buttons, labels, an error text and two
 * divider lines. The inflate methods create the layout and pass its root to bind. bind finds each
 * child by id in declaration order, stops at the first one missing, and otherwise calls the
 * private constructor. Callers can therefore read the input fields and wire the buttons through
 * this object, and can rely on every field being non-null. The root must be a ConstraintLayout,
 * since bind casts it before constructing.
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

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginDevice;

  @NonNull
  public final TextView signupAlreadyAccountText;

  /**
   * The credential and name boxes are CardViews that group inputs in the layout. They are exposed
   * separately from the EditText fields inside them, so hiding a box and reading its fields are
   * independent operations.
   */
  @NonNull
  public final CardView signupCredentialBox;

  /**
   * The credential button is a CardView, not a Button, with its label in a separate TextView.
   * Click handling and label text are therefore set on two different fields.
   */
  @NonNull
  public final CardView signupCredentialButton;

  @NonNull
  public final TextView signupCredentialButtonText;

  /**
   * These hold the EditText views themselves, not their contents. Current input must be read
   * through getText on the view each time it is needed.
   */
  @NonNull
  public final EditText signupCredentialEmail;

  @NonNull
  public final EditText signupCredentialPassword;

  @NonNull
  public final TextView signupErrorText;

  @NonNull
  public final CardView signupFacebookButton;

  @NonNull
  public final CardView signupGoogleButton;

  @NonNull
  public final TextView signupMidText;

  /**
   * Declared as a plain View because bind asks for no narrower class. Any view under this id is
   * accepted, so this lookup can fail only on absence, never on type.
   */
  @NonNull
  public final View signupMidTextLeftLine;

  @NonNull
  public final View signupMidTextRightLine;

  @NonNull
  public final CardView signupNameBox;

  @NonNull
  public final EditText signupNameFirst;

  @NonNull
  public final EditText signupNameLast;

  @NonNull
  public final TextView signupNameWarning;

  @NonNull
  public final TextView signupTitle;

  /**
   * Private, and called only from bind after all eighteen lookups succeed. Many parameters share a
   * type (TextView, CardView, EditText), so swapping two arguments would still compile. Only the
   * order here and in bind keeps each field tied to its own id.
   */
  private FragmentSignupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loginDevice,
      @NonNull TextView signupAlreadyAccountText, @NonNull CardView signupCredentialBox,
      @NonNull CardView signupCredentialButton, @NonNull TextView signupCredentialButtonText,
      @NonNull EditText signupCredentialEmail, @NonNull EditText signupCredentialPassword,
      @NonNull TextView signupErrorText, @NonNull CardView signupFacebookButton,
      @NonNull CardView signupGoogleButton, @NonNull TextView signupMidText,
      @NonNull View signupMidTextLeftLine, @NonNull View signupMidTextRightLine,
      @NonNull CardView signupNameBox, @NonNull EditText signupNameFirst,
      @NonNull EditText signupNameLast, @NonNull TextView signupNameWarning,
      @NonNull TextView signupTitle) {
    this.rootView = rootView;
    this.loginDevice = loginDevice;
    this.signupAlreadyAccountText = signupAlreadyAccountText;
    this.signupCredentialBox = signupCredentialBox;
    this.signupCredentialButton = signupCredentialButton;
    this.signupCredentialButtonText = signupCredentialButtonText;
    this.signupCredentialEmail = signupCredentialEmail;
    this.signupCredentialPassword = signupCredentialPassword;
    this.signupErrorText = signupErrorText;
    this.signupFacebookButton = signupFacebookButton;
    this.signupGoogleButton = signupGoogleButton;
    this.signupMidText = signupMidText;
    this.signupMidTextLeftLine = signupMidTextLeftLine;
    this.signupMidTextRightLine = signupMidTextRightLine;
    this.signupNameBox = signupNameBox;
    this.signupNameFirst = signupNameFirst;
    this.signupNameLast = signupNameLast;
    this.signupNameWarning = signupNameWarning;
    this.signupTitle = signupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, for callers that add the root themselves.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added with addView below
    // instead, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported by the exception below.
    int id;
    missingId: {
      id = R.id.login_device;
      // The declared type is the cast target. An ImageView is required here, so a different widget
      // under login_device throws ClassCastException instead of returning null.
      ImageView loginDevice = ViewBindings.findChildViewById(rootView, id);
      if (loginDevice == null) {
        break missingId;
      }

      id = R.id.signup_already_account_text;
      TextView signupAlreadyAccountText = ViewBindings.findChildViewById(rootView, id);
      if (signupAlreadyAccountText == null) {
        break missingId;
      }

      id = R.id.signup_credential_box;
      CardView signupCredentialBox = ViewBindings.findChildViewById(rootView, id);
      if (signupCredentialBox == null) {
        break missingId;
      }

      id = R.id.signup_credential_button;
      CardView signupCredentialButton = ViewBindings.findChildViewById(rootView, id);
      if (signupCredentialButton == null) {
        break missingId;
      }

      id = R.id.signup_credential_button_text;
      TextView signupCredentialButtonText = ViewBindings.findChildViewById(rootView, id);
      if (signupCredentialButtonText == null) {
        break missingId;
      }

      id = R.id.signup_credential_email;
      // Email and password are both EditText, so exchanging their ids would still bind without
      // error. Only the id named on each line decides which field receives which view.
      EditText signupCredentialEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupCredentialEmail == null) {
        break missingId;
      }

      id = R.id.signup_credential_password;
      EditText signupCredentialPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupCredentialPassword == null) {
        break missingId;
      }

      id = R.id.signup_error_text;
      TextView signupErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signupErrorText == null) {
        break missingId;
      }

      id = R.id.signup_facebook_button;
      CardView signupFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (signupFacebookButton == null) {
        break missingId;
      }

      id = R.id.signup_google_button;
      CardView signupGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signupGoogleButton == null) {
        break missingId;
      }

      id = R.id.signup_mid_text;
      TextView signupMidText = ViewBindings.findChildViewById(rootView, id);
      if (signupMidText == null) {
        break missingId;
      }

      id = R.id.signup_mid_text_left_line;
      // Both divider lines are requested as View, so their layout element can change class freely
      // without touching this binding.
      View signupMidTextLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (signupMidTextLeftLine == null) {
        break missingId;
      }

      id = R.id.signup_mid_text_right_line;
      View signupMidTextRightLine = ViewBindings.findChildViewById(rootView, id);
      if (signupMidTextRightLine == null) {
        break missingId;
      }

      id = R.id.signup_name_box;
      CardView signupNameBox = ViewBindings.findChildViewById(rootView, id);
      if (signupNameBox == null) {
        break missingId;
      }

      id = R.id.signup_name_first;
      EditText signupNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (signupNameFirst == null) {
        break missingId;
      }

      id = R.id.signup_name_last;
      EditText signupNameLast = ViewBindings.findChildViewById(rootView, id);
      if (signupNameLast == null) {
        break missingId;
      }

      id = R.id.signup_name_warning;
      TextView signupNameWarning = ViewBindings.findChildViewById(rootView, id);
      if (signupNameWarning == null) {
        break missingId;
      }

      id = R.id.signup_title;
      TextView signupTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupTitle == null) {
        break missingId;
      }

      // The argument order follows the constructor's parameter list exactly. The root is cast to
      // ConstraintLayout only here, after every child was found.
      return new FragmentSignupBinding((ConstraintLayout) rootView, loginDevice,
          signupAlreadyAccountText, signupCredentialBox, signupCredentialButton,
          signupCredentialButtonText, signupCredentialEmail, signupCredentialPassword,
          signupErrorText, signupFacebookButton, signupGoogleButton, signupMidText,
          signupMidTextLeftLine, signupMidTextRightLine, signupNameBox, signupNameFirst,
          signupNameLast, signupNameWarning, signupTitle);
    }
    // For example, if every view through signup_mid_text_right_line is found but signup_name_box
    // is absent, the later lookups never run and the message names signup_name_box.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind throws, a layout variant lacking any of the eighteen ids fails as soon as it is
    // bound, rather than at the first use of the missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
