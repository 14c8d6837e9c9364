/*
 * Holds typed references to the views of the fragment_email_settings layout so callers can reach
 * them without their own id lookups. Either inflate overload produces a root view and hands it to
 * bind. bind finds sixteen required children by id and stops at the first absent one, throwing
 * with that id's name; when all are present it passes them, with the root, to the private
 * constructor. The resulting object never changes: every field is set once, and getRoot returns
 * the ConstraintLayout the layout was bound from. Six SwitchCompat fields are each paired with a
 * section ConstraintLayout field, and the other four are two titles, a toolbar and its back
 * button.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentEmailSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it was given,
   * so it is the very object passed in, not a child of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is non-null once the object exists, because bind refuses to
   * construct it when any lookup returns null.
   */
  @NonNull
  public final TextView fragmentEmailSettingsNewsTitle;

  @NonNull
  public final TextView fragmentEmailSettingsSocialTitle;

  /**
   * bind asks for a ConstraintLayout here and an ImageView for the back button. Because
   * findChildViewById's generic result is cast on assignment, a view of another class at either id
   * fails with ClassCastException rather than reaching the null check.
   */
  @NonNull
  public final ConstraintLayout fragmentEmailSettingsToolbar;

  @NonNull
  public final ImageView fragmentEmailSettingsToolbarBackButton;

  /**
   * Each of the six notification settings has two fields: a ConstraintLayout section and a
   * SwitchCompat. bind checks both, so a layout that has a section but lacks its switch still
   * fails.
   */
  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsActivitySection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsActivitySwitch;

  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsFbSection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsFbSwitch;

  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsFriendsInviteSection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsFriendsInviteSwitch;

  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsNewFeaturesSection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsNewFeaturesSwitch;

  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsNewReleasesSection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsNewReleasesSwitch;

  /**
   * The unsubscribe pair is last in both the field list and bind's lookup order, so its switch is
   * the last id bind can ever report as missing.
   */
  @NonNull
  public final ConstraintLayout fragmentNotificationEmailSettingsUnsubscribeSection;

  @NonNull
  public final SwitchCompat fragmentNotificationEmailSettingsUnsubscribeSwitch;

  /**
   * Private, so bind is the only way to get an instance. It just stores its arguments, in the
   * order bind passes them, and checks nothing itself because bind has already rejected nulls.
   */
  private FragmentEmailSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentEmailSettingsNewsTitle,
      @NonNull TextView fragmentEmailSettingsSocialTitle,
      @NonNull ConstraintLayout fragmentEmailSettingsToolbar,
      @NonNull ImageView fragmentEmailSettingsToolbarBackButton,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsActivitySection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsActivitySwitch,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsFbSection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsFbSwitch,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsFriendsInviteSection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsFriendsInviteSwitch,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsNewFeaturesSection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsNewFeaturesSwitch,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsNewReleasesSection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsNewReleasesSwitch,
      @NonNull ConstraintLayout fragmentNotificationEmailSettingsUnsubscribeSection,
      @NonNull SwitchCompat fragmentNotificationEmailSettingsUnsubscribeSwitch) {
    this.rootView = rootView;
    this.fragmentEmailSettingsNewsTitle = fragmentEmailSettingsNewsTitle;
    this.fragmentEmailSettingsSocialTitle = fragmentEmailSettingsSocialTitle;
    this.fragmentEmailSettingsToolbar = fragmentEmailSettingsToolbar;
    this.fragmentEmailSettingsToolbarBackButton = fragmentEmailSettingsToolbarBackButton;
    this.fragmentNotificationEmailSettingsActivitySection = fragmentNotificationEmailSettingsActivitySection;
    this.fragmentNotificationEmailSettingsActivitySwitch = fragmentNotificationEmailSettingsActivitySwitch;
    this.fragmentNotificationEmailSettingsFbSection = fragmentNotificationEmailSettingsFbSection;
    this.fragmentNotificationEmailSettingsFbSwitch = fragmentNotificationEmailSettingsFbSwitch;
    this.fragmentNotificationEmailSettingsFriendsInviteSection = fragmentNotificationEmailSettingsFriendsInviteSection;
    this.fragmentNotificationEmailSettingsFriendsInviteSwitch = fragmentNotificationEmailSettingsFriendsInviteSwitch;
    this.fragmentNotificationEmailSettingsNewFeaturesSection = fragmentNotificationEmailSettingsNewFeaturesSection;
    this.fragmentNotificationEmailSettingsNewFeaturesSwitch = fragmentNotificationEmailSettingsNewFeaturesSwitch;
    this.fragmentNotificationEmailSettingsNewReleasesSection = fragmentNotificationEmailSettingsNewReleasesSection;
    this.fragmentNotificationEmailSettingsNewReleasesSwitch = fragmentNotificationEmailSettingsNewReleasesSwitch;
    this.fragmentNotificationEmailSettingsUnsubscribeSection = fragmentNotificationEmailSettingsUnsubscribeSection;
    this.fragmentNotificationEmailSettingsUnsubscribeSwitch = fragmentNotificationEmailSettingsUnsubscribeSwitch;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type, ConstraintLayout instead of View, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching; with no parent, the
   * inflater has no ViewGroup from which to build layout params for the root.
   */
  @NonNull
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. With true, the inflater would return
    // the parent instead of the layout's root, so the parent here only supplies layout params and
    // the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_email_settings, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing this throws with the inflated root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on an already inflated view and requires it to be a ConstraintLayout, because the final
   * cast throws ClassCastException otherwise.
   */
  @NonNull
  public static FragmentEmailSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Labeled block: every lookup assigns id before searching, so a break leaves id holding the
    // one that failed. The return inside the block skips the code after it, so that code runs only
    // on failure.
    missingId: {
      id = R.id.fragment_email_settings_news_title;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches.
      TextView fragmentEmailSettingsNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailSettingsNewsTitle == null) {
        break missingId;
      }

      id = R.id.fragment_email_settings_social_title;
      TextView fragmentEmailSettingsSocialTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailSettingsSocialTitle == null) {
        break missingId;
      }

      id = R.id.fragment_email_settings_toolbar;
      ConstraintLayout fragmentEmailSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_email_settings_toolbar_back_button;
      ImageView fragmentEmailSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailSettingsToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_activity_section;
      ConstraintLayout fragmentNotificationEmailSettingsActivitySection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsActivitySection == null) {
        break missingId;
      }

      // Example: if the layout had the activity section but not its switch, the previous check
      // passes, id now holds the activity switch's id, and the break makes the message name
      // fragment_notification_email_settings_activity_switch.
      id = R.id.fragment_notification_email_settings_activity_switch;
      SwitchCompat fragmentNotificationEmailSettingsActivitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsActivitySwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_fb_section;
      ConstraintLayout fragmentNotificationEmailSettingsFbSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsFbSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_fb_switch;
      SwitchCompat fragmentNotificationEmailSettingsFbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsFbSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_friends_invite_section;
      ConstraintLayout fragmentNotificationEmailSettingsFriendsInviteSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsFriendsInviteSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_friends_invite_switch;
      SwitchCompat fragmentNotificationEmailSettingsFriendsInviteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsFriendsInviteSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_new_features_section;
      ConstraintLayout fragmentNotificationEmailSettingsNewFeaturesSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsNewFeaturesSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_new_features_switch;
      SwitchCompat fragmentNotificationEmailSettingsNewFeaturesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsNewFeaturesSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_new_releases_section;
      ConstraintLayout fragmentNotificationEmailSettingsNewReleasesSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsNewReleasesSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_new_releases_switch;
      SwitchCompat fragmentNotificationEmailSettingsNewReleasesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsNewReleasesSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_unsubscribe_section;
      ConstraintLayout fragmentNotificationEmailSettingsUnsubscribeSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsUnsubscribeSection == null) {
        break missingId;
      }

      id = R.id.fragment_notification_email_settings_unsubscribe_switch;
      SwitchCompat fragmentNotificationEmailSettingsUnsubscribeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotificationEmailSettingsUnsubscribeSwitch == null) {
        break missingId;
      }

      // All sixteen locals are non-null at this point, matching the @NonNull fields. The cast
      // relies on the root being a ConstraintLayout.
      return new FragmentEmailSettingsBinding((ConstraintLayout) rootView, fragmentEmailSettingsNewsTitle,
          fragmentEmailSettingsSocialTitle, fragmentEmailSettingsToolbar,
          fragmentEmailSettingsToolbarBackButton, fragmentNotificationEmailSettingsActivitySection,
          fragmentNotificationEmailSettingsActivitySwitch, fragmentNotificationEmailSettingsFbSection,
          fragmentNotificationEmailSettingsFbSwitch, fragmentNotificationEmailSettingsFriendsInviteSection,
          fragmentNotificationEmailSettingsFriendsInviteSwitch, fragmentNotificationEmailSettingsNewFeaturesSection,
          fragmentNotificationEmailSettingsNewFeaturesSwitch, fragmentNotificationEmailSettingsNewReleasesSection,
          fragmentNotificationEmailSettingsNewReleasesSwitch, fragmentNotificationEmailSettingsUnsubscribeSection,
          fragmentNotificationEmailSettingsUnsubscribeSwitch);
    }
    // getResourceName turns the failing integer id into its full package:type/entry name, which
    // reads better in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
