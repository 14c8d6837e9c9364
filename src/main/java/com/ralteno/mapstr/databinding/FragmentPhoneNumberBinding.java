/*
 * Binds the phone-number layout, rooted in a ConstraintLayout, to eleven typed children: an
 * EditText, a Spinner, two CardViews, two ProgressBars and five TextViews. inflate creates the
 * tree and hands it to bind. bind resolves each id in field order and builds the binding through
 * the private constructor only when all eleven are present. A missing child ends binding with a
 * NullPointerException naming the first id that was not found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a TextView, so the view carrying this id must be a TextView or a subclass, or bind
   * throws ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final TextView discoverFriendsHeadPic;

  @NonNull
  public final EditText phone;

  @NonNull
  public final CardView phoneContainer;

  @NonNull
  public final CardView phoneNumberNext;

  @NonNull
  public final ProgressBar phoneNumberNextProgress;

  @NonNull
  public final TextView phoneNumberNextText;

  @NonNull
  public final TextView phoneNumberSkip;

  @NonNull
  public final ProgressBar phoneNumberSkipProgress;

  @NonNull
  public final TextView phoneNumberSubtitle;

  @NonNull
  public final TextView phoneNumberTitle;

  @NonNull
  public final Spinner spinner;

  /**
   * Private, so every instance comes from bind with all eleven views already checked for null.
   */
  private FragmentPhoneNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discoverFriendsHeadPic, @NonNull EditText phone,
      @NonNull CardView phoneContainer, @NonNull CardView phoneNumberNext,
      @NonNull ProgressBar phoneNumberNextProgress, @NonNull TextView phoneNumberNextText,
      @NonNull TextView phoneNumberSkip, @NonNull ProgressBar phoneNumberSkipProgress,
      @NonNull TextView phoneNumberSubtitle, @NonNull TextView phoneNumberTitle,
      @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.discoverFriendsHeadPic = discoverFriendsHeadPic;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.phoneNumberNext = phoneNumberNext;
    this.phoneNumberNextProgress = phoneNumberNextProgress;
    this.phoneNumberNextText = phoneNumberNextText;
    this.phoneNumberSkip = phoneNumberSkip;
    this.phoneNumberSkipProgress = phoneNumberSkipProgress;
    this.phoneNumberSubtitle = phoneNumberSubtitle;
    this.phoneNumberTitle = phoneNumberTitle;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and parent only lets the inflater build layout params; the
    // manual addView below needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.discover_friends_head_pic;
      TextView discoverFriendsHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (discoverFriendsHeadPic == null) {
        break missingId;
      }

      id = R.id.phone;
      // The generic lookup is cast to EditText on assignment; a view with this id of another class
      // throws ClassCastException here and is not reported as missing.
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_container;
      CardView phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_next;
      CardView phoneNumberNext = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberNext == null) {
        break missingId;
      }

      id = R.id.phone_number_next_progress;
      ProgressBar phoneNumberNextProgress = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberNextProgress == null) {
        break missingId;
      }

      id = R.id.phone_number_next_text;
      TextView phoneNumberNextText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberNextText == null) {
        break missingId;
      }

      id = R.id.phone_number_skip;
      TextView phoneNumberSkip = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSkip == null) {
        break missingId;
      }

      id = R.id.phone_number_skip_progress;
      ProgressBar phoneNumberSkipProgress = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSkipProgress == null) {
        break missingId;
      }

      id = R.id.phone_number_subtitle;
      TextView phoneNumberSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSubtitle == null) {
        break missingId;
      }

      id = R.id.phone_number_title;
      TextView phoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every child is found, so a root of the
      // wrong type fails only after all lookups pass.
      return new FragmentPhoneNumberBinding((ConstraintLayout) rootView, discoverFriendsHeadPic,
          phone, phoneContainer, phoneNumberNext, phoneNumberNextProgress, phoneNumberNextText,
          phoneNumberSkip, phoneNumberSkipProgress, phoneNumberSubtitle, phoneNumberTitle, spinner);
    }
    // Converts the numeric id to its package:id/name form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
