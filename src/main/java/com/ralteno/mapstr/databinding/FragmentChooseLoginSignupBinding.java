/*
 * Gives typed access to the views of the fragment_choose_login_signup layout. The inflate
 * overloads inflate that layout and hand its root to bind; bind can also wrap a view inflated
 * elsewhere. bind resolves each required id in order and returns an instance only when every one
 * is present. Otherwise it throws, naming the first id it could not find.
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
 * Instances come only from bind, so every public field holds a view that was found under its id.
 */
public final class FragmentChooseLoginSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView onboardingChooseDevice;

  @NonNull
  public final ImageView onboardingChooseLogo;

  /**
   * Typed as CardView, so callers get CardView methods on the sign-in and sign-up entries without
   * casting.
   */
  @NonNull
  public final CardView onboardingChooseSigninButton;

  @NonNull
  public final CardView onboardingChooseSignupButton;

  @NonNull
  public final TextView onboardingChooseTerms;

  @NonNull
  public final TextView privacyLabel;

  /**
   * Private: bind is the single entry point and passes only views it has checked for null.
   */
  private FragmentChooseLoginSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView onboardingChooseDevice, @NonNull ImageView onboardingChooseLogo,
      @NonNull CardView onboardingChooseSigninButton,
      @NonNull CardView onboardingChooseSignupButton, @NonNull TextView onboardingChooseTerms,
      @NonNull TextView privacyLabel) {
    this.rootView = rootView;
    this.onboardingChooseDevice = onboardingChooseDevice;
    this.onboardingChooseLogo = onboardingChooseLogo;
    this.onboardingChooseSigninButton = onboardingChooseSigninButton;
    this.onboardingChooseSignupButton = onboardingChooseSignupButton;
    this.onboardingChooseTerms = onboardingChooseTerms;
    this.privacyLabel = privacyLabel;
  }

  /**
   * Returns the ConstraintLayout that bind cast from the passed root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseLoginSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentChooseLoginSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent instead of
    // the layout root when asked to attach; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_choose_login_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseLoginSignupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are checked top to bottom, so the reported id is the earliest missing one in this
      // sequence.
      id = R.id.onboarding_choose_device;
      ImageView onboardingChooseDevice = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseDevice == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_logo;
      ImageView onboardingChooseLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_signin_button;
      CardView onboardingChooseSigninButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseSigninButton == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_signup_button;
      CardView onboardingChooseSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseSignupButton == null) {
        break missingId;
      }

      id = R.id.onboarding_choose_terms;
      TextView onboardingChooseTerms = ViewBindings.findChildViewById(rootView, id);
      if (onboardingChooseTerms == null) {
        break missingId;
      }

      id = R.id.privacy_label;
      TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another type passes every lookup and
      // then throws ClassCastException here.
      return new FragmentChooseLoginSignupBinding((ConstraintLayout) rootView,
          onboardingChooseDevice, onboardingChooseLogo, onboardingChooseSigninButton,
          onboardingChooseSignupButton, onboardingChooseTerms, privacyLabel);
    }
    // The resource name is used rather than the raw integer id, so the message is readable in a
    // stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
