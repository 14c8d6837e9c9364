/*
 * Inflates or wraps a ConstraintLayout-rooted layout and exposes seventeen typed views, including
 * two editable fields, three progress bars, nested containers of several layout classes and a card
 * view. The two inflate overloads call bind, which resolves the ids in a fixed sequence and throws
 * a NullPointerException naming the first one it cannot find. Only after all seventeen lookups
 * succeed does the private constructor store the references, so an instance never has a null
 * field. The fields are final and public; the root is private and handed out through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentLoginSetAliasBinding implements ViewBinding {
  /**
   * Private; getRoot returns this exact view every time, the one bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText alias;

  /**
   * A FrameLayout container; bind requires the view with this id to be a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout aliasEditLayout;

  @NonNull
  public final ImageView aliasTick;

  @NonNull
  public final CardView go;

  @NonNull
  public final ProgressBar goProgress;

  @NonNull
  public final TextView goText;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView referralButton;

  @NonNull
  public final EditText referralCode;

  /**
   * Typed as LinearLayout, unlike the FrameLayout containers around it, so the view for this id
   * must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout referralEditLayout;

  @NonNull
  public final FrameLayout referralEditTextLayout;

  /**
   * A nested ConstraintLayout distinct from rootView; getRoot does not return it.
   */
  @NonNull
  public final ConstraintLayout referralLayout;

  @NonNull
  public final ProgressBar referralProgress;

  @NonNull
  public final ImageView referralTick;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView welcomeAlias;

  /**
   * Private, so instances are built only by bind after every lookup has returned a view; no
   * argument can be null.
   */
  private FragmentLoginSetAliasBinding(@NonNull ConstraintLayout rootView, @NonNull EditText alias,
      @NonNull FrameLayout aliasEditLayout, @NonNull ImageView aliasTick, @NonNull CardView go,
      @NonNull ProgressBar goProgress, @NonNull TextView goText, @NonNull ImageView picture,
      @NonNull ProgressBar progress, @NonNull TextView referralButton,
      @NonNull EditText referralCode, @NonNull LinearLayout referralEditLayout,
      @NonNull FrameLayout referralEditTextLayout, @NonNull ConstraintLayout referralLayout,
      @NonNull ProgressBar referralProgress, @NonNull ImageView referralTick,
      @NonNull TextView subtitle, @NonNull TextView welcomeAlias) {
    this.rootView = rootView;
    this.alias = alias;
    this.aliasEditLayout = aliasEditLayout;
    this.aliasTick = aliasTick;
    this.go = go;
    this.goProgress = goProgress;
    this.goText = goText;
    this.picture = picture;
    this.progress = progress;
    this.referralButton = referralButton;
    this.referralCode = referralCode;
    this.referralEditLayout = referralEditLayout;
    this.referralEditTextLayout = referralEditTextLayout;
    this.referralLayout = referralLayout;
    this.referralProgress = referralProgress;
    this.referralTick = referralTick;
    this.subtitle = subtitle;
    this.welcomeAlias = welcomeAlias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSetAliasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached; the caller adds
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSetAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot is
    // always false here.
    View root = inflater.inflate(R.layout.fragment_login_set_alias, parent, false);
    if (attachToParent) {
      // Adding the root by hand means attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSetAliasBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor and keeping id at
    // the view that was not found.
    missingId: {
      id = R.id.alias;
      // If this first lookup fails, id already equals R.id.alias, so the error names the alias
      // field.
      EditText alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.alias_edit_layout;
      FrameLayout aliasEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliasEditLayout == null) {
        break missingId;
      }

      id = R.id.alias_tick;
      ImageView aliasTick = ViewBindings.findChildViewById(rootView, id);
      if (aliasTick == null) {
        break missingId;
      }

      id = R.id.go;
      CardView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.go_progress;
      ProgressBar goProgress = ViewBindings.findChildViewById(rootView, id);
      if (goProgress == null) {
        break missingId;
      }

      id = R.id.go_text;
      TextView goText = ViewBindings.findChildViewById(rootView, id);
      if (goText == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.progress;
      // The local type makes the inferred cast target ProgressBar; a view of another class under
      // this id throws ClassCastException rather than breaking out.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.referral_button;
      TextView referralButton = ViewBindings.findChildViewById(rootView, id);
      if (referralButton == null) {
        break missingId;
      }

      id = R.id.referral_code;
      EditText referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }

      id = R.id.referral_edit_layout;
      LinearLayout referralEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralEditLayout == null) {
        break missingId;
      }

      id = R.id.referral_edit_text_layout;
      FrameLayout referralEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralEditTextLayout == null) {
        break missingId;
      }

      id = R.id.referral_layout;
      ConstraintLayout referralLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralLayout == null) {
        break missingId;
      }

      id = R.id.referral_progress;
      ProgressBar referralProgress = ViewBindings.findChildViewById(rootView, id);
      if (referralProgress == null) {
        break missingId;
      }

      id = R.id.referral_tick;
      ImageView referralTick = ViewBindings.findChildViewById(rootView, id);
      if (referralTick == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.welcome_alias;
      // Checked last; if this and any earlier view are both absent, the message names the earlier
      // one, so fixing one error may expose the next.
      TextView welcomeAlias = ViewBindings.findChildViewById(rootView, id);
      if (welcomeAlias == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top element to be a ConstraintLayout; any other
      // root class throws ClassCastException.
      return new FragmentLoginSetAliasBinding((ConstraintLayout) rootView, alias, aliasEditLayout,
          aliasTick, go, goProgress, goText, picture, progress, referralButton, referralCode,
          referralEditLayout, referralEditTextLayout, referralLayout, referralProgress,
          referralTick, subtitle, welcomeAlias);
    }
    // Built from the package:type/entry name, for example "Missing required view with ID:
    // com.ralteno.mapstr:id/referral_code" when that field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
