/*
 * Gives typed access to the views of the fragment_notifications_settings layout: a toolbar with a
 * back image, a main section with its switch, a proximity-alert group with its own text and
 * switch, and a RecyclerView. inflate creates the tree and hands the root to bind. bind looks up
 * eight ids in a fixed order, assigns each to a variable of its declared widget class, and throws
 * NullPointerException with the resource name of the first id that has no match. Only a binding
 * with all eight views set can be built, because the constructor is private and bind is its only
 * caller.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNotificationsSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout there and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentNotificationSettingsMainSection;

  /**
   * Both switches are SwitchCompat, so an element under these ids must be SwitchCompat or a
   * subclass; a platform Switch is not one and would fail the cast in bind.
   */
  @NonNull
  public final SwitchCompat fragmentNotificationSettingsMainSwitch;

  /**
   * fragmentNotificationSettingsProximityAlert and
   * fragmentNotificationSettingsProximityAlertSection are distinct views with distinct ids: the
   * first must be a ConstraintLayout, the second a TextView.
   */
  @NonNull
  public final ConstraintLayout fragmentNotificationSettingsProximityAlert;

  @NonNull
  public final TextView fragmentNotificationSettingsProximityAlertSection;

  @NonNull
  public final SwitchCompat fragmentNotificationSettingsProximityAlertSwitch;

  @NonNull
  public final ConstraintLayout fragmentNotificationSettingsToolbar;

  @NonNull
  public final ImageView fragmentNotificationSettingsToolbarBackButton;

  /**
   * Named without the prefix the other fields share, but looked up the same way, by id among the
   * root's descendants.
   */
  @NonNull
  public final RecyclerView notificationSettingsList;

  /**
   * Only stores references; bind has already rejected every null, so no field can be null after
   * construction.
   */
  private FragmentNotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentNotificationSettingsMainSection,
      @NonNull SwitchCompat fragmentNotificationSettingsMainSwitch,
      @NonNull ConstraintLayout fragmentNotificationSettingsProximityAlert,
      @NonNull TextView fragmentNotificationSettingsProximityAlertSection,
      @NonNull SwitchCompat fragmentNotificationSettingsProximityAlertSwitch,
      @NonNull ConstraintLayout fragmentNotificationSettingsToolbar,
      @NonNull ImageView fragmentNotificationSettingsToolbarBackButton,
      @NonNull RecyclerView notificationSettingsList) {
    this.rootView = rootView;
    this.fragmentNotificationSettingsMainSection = fragmentNotificationSettingsMainSection;
    this.fragmentNotificationSettingsMainSwitch = fragmentNotificationSettingsMainSwitch;
    this.fragmentNotificationSettingsProximityAlert = fragmentNotificationSettingsProximityAlert;
    this.fragmentNotificationSettingsProximityAlertSection = fragmentNotificationSettingsProximityAlertSection;
    this.fragmentNotificationSettingsProximityAlertSwitch = fragmentNotificationSettingsProximityAlertSwitch;
    this.fragmentNotificationSettingsToolbar = fragmentNotificationSettingsToolbar;
    this.fragmentNotificationSettingsToolbarBackButton = fragmentNotificationSettingsToolbarBackButton;
    this.notificationSettingsList = notificationSettingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; the root's layout params are
    // still built from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_notifications_settings, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if the main section and main switch exist but the proximity-alert group does not,
    // the third check breaks with id set to R.id.fragment_notification_settings_proximity_alert,
    // and the message names that id even if later views are missing too.
    missingId: {
      id = R.id.fragment_notification_settings_main_section;
      // findChildViewById returns null both when the id is absent and when rootView is not a
      // ViewGroup, so a leaf view passed as root fails on this first id.
      ConstraintLayout fragmentNotificationSettingsMainSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsMainSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_main_switch;
      SwitchCompat fragmentNotificationSettingsMainSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsMainSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_proximity_alert;
      ConstraintLayout fragmentNotificationSettingsProximityAlert = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsProximityAlert == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_proximity_alert_section;
      TextView fragmentNotificationSettingsProximityAlertSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsProximityAlertSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_proximity_alert_switch;
      SwitchCompat fragmentNotificationSettingsProximityAlertSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsProximityAlertSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_toolbar;
      ConstraintLayout fragmentNotificationSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_notification_settings_toolbar_back_button;
      ImageView fragmentNotificationSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationSettingsToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.notification_settings_list;
      RecyclerView notificationSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsList == null) {
        break missingId;
      }

      // Reached only with all eight views found; the cast of rootView still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNotificationsSettingsBinding((ConstraintLayout) rootView,
          fragmentNotificationSettingsMainSection, fragmentNotificationSettingsMainSwitch,
          fragmentNotificationSettingsProximityAlert,
          fragmentNotificationSettingsProximityAlertSection,
          fragmentNotificationSettingsProximityAlertSwitch, fragmentNotificationSettingsToolbar,
          fragmentNotificationSettingsToolbarBackButton, notificationSettingsList);
    }
    // getResourceName gives the full name of the id left by the last break, and itself throws
    // Resources.NotFoundException if that id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so inflate and bind either produce a complete binding or
    // none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
