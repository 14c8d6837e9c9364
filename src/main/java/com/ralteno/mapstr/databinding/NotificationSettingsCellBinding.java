/*
 * Wraps a layout with a ConstraintLayout root, looking up a title TextView and a SwitchCompat once
 * and exposing them as final fields. Both inflate overloads end in bind, which also accepts a view
 * inflated elsewhere. bind either returns a binding with both fields set or throws.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Binds R.layout.notification_settings_cell.
 */
public final class NotificationSettingsCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cellSettingsTitle;

  @NonNull
  public final SwitchCompat cellSettingsSwitch;

  private NotificationSettingsCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cellSettingsTitle, @NonNull SwitchCompat cellSettingsSwitch) {
    this.rootView = rootView;
    this.cellSettingsTitle = cellSettingsTitle;
    this.cellSettingsSwitch = cellSettingsSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached below, and only when
    // attachToParent is true, in which case the parent must not be null.
    View root = inflater.inflate(R.layout.notification_settings_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsCellBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a failed lookup breaks out to a message naming that view. The
    // title is checked before the switch.
    missingId: {
      id = R.id.cell_settings_title;
      TextView cellSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsTitle == null) {
        break missingId;
      }
      id = R.id.cell_settings_switch;
      SwitchCompat cellSettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsSwitch == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both children
      // were found.
      return new NotificationSettingsCellBinding((ConstraintLayout) rootView, cellSettingsTitle, cellSettingsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
