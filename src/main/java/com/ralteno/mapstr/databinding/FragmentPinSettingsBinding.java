/*
 * Binds the pin settings layout, rooted in a ConstraintLayout, to six children: a toolbar
 * ConstraintLayout, four ImageViews and a SeekBar. Both inflate overloads end in bind, which
 * resolves the six ids in field order and calls the private constructor only when all of them are
 * found. When one is missing, binding stops with a NullPointerException naming the first missing
 * id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentPinSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same type as the root but a separate child found by its own id; the root itself is reached
   * through getRoot, not through this field.
   */
  @NonNull
  public final ConstraintLayout fragmentPinSettingsToolbar;

  @NonNull
  public final ImageView fragmentPinSettingsToolbarBackButton;

  @NonNull
  public final ImageView fragmentPinSettingsToolbarSaveButton;

  @NonNull
  public final ImageView pinSizeBigIcon;

  @NonNull
  public final SeekBar pinSizeSeekBar;

  @NonNull
  public final ImageView pinSizeSmallIcon;

  /**
   * Private, so instances come only from bind after all six lookups have passed.
   */
  private FragmentPinSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentPinSettingsToolbar,
      @NonNull ImageView fragmentPinSettingsToolbarBackButton,
      @NonNull ImageView fragmentPinSettingsToolbarSaveButton, @NonNull ImageView pinSizeBigIcon,
      @NonNull SeekBar pinSizeSeekBar, @NonNull ImageView pinSizeSmallIcon) {
    this.rootView = rootView;
    this.fragmentPinSettingsToolbar = fragmentPinSettingsToolbar;
    this.fragmentPinSettingsToolbarBackButton = fragmentPinSettingsToolbarBackButton;
    this.fragmentPinSettingsToolbarSaveButton = fragmentPinSettingsToolbarSaveButton;
    this.pinSizeBigIcon = pinSizeBigIcon;
    this.pinSizeSeekBar = pinSizeSeekBar;
    this.pinSizeSmallIcon = pinSizeSmallIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false; attaching happens below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.fragment_pin_settings_toolbar;
      ConstraintLayout fragmentPinSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPinSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_pin_settings_toolbar_back_button;
      ImageView fragmentPinSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPinSettingsToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_pin_settings_toolbar_save_button;
      ImageView fragmentPinSettingsToolbarSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPinSettingsToolbarSaveButton == null) {
        break missingId;
      }

      id = R.id.pin_size_big_icon;
      ImageView pinSizeBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinSizeBigIcon == null) {
        break missingId;
      }

      id = R.id.pin_size_seek_bar;
      SeekBar pinSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (pinSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.pin_size_small_icon;
      ImageView pinSizeSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinSizeSmallIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child is found, so a root of another
      // type throws ClassCastException here and not the missing-view error.
      return new FragmentPinSettingsBinding((ConstraintLayout) rootView, fragmentPinSettingsToolbar,
          fragmentPinSettingsToolbarBackButton, fragmentPinSettingsToolbarSaveButton, pinSizeBigIcon,
          pinSizeSeekBar, pinSizeSmallIcon);
    }
    // getResourceName maps the numeric id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
