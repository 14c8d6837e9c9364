/*
 * Binds one row of the fragment_navigation_provider_settings_item layout: an icon image, a text
 * label and a tick image inside a ConstraintLayout root. inflate creates the row and delegates to
 * bind, which checks the three children by id and throws on the first one missing.
 * fragmentSettingsThirdItinerary is not looked up at all; it is the root itself, so it and getRoot
 * refer to the same view.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNavigationProviderSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, set from the cast in bind and not from an id lookup, so changes made
   * through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout fragmentSettingsThirdItinerary;

  @NonNull
  public final ImageView navProviderSettingsIcon;

  @NonNull
  public final TextView navProviderSettingsText;

  @NonNull
  public final ImageView navProviderSettingsTick;

  private FragmentNavigationProviderSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentSettingsThirdItinerary,
      @NonNull ImageView navProviderSettingsIcon, @NonNull TextView navProviderSettingsText,
      @NonNull ImageView navProviderSettingsTick) {
    this.rootView = rootView;
    this.fragmentSettingsThirdItinerary = fragmentSettingsThirdItinerary;
    this.navProviderSettingsIcon = navProviderSettingsIcon;
    this.navProviderSettingsText = navProviderSettingsText;
    this.navProviderSettingsTick = navProviderSettingsTick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationProviderSettingsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationProviderSettingsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's own root is returned rather than the parent; attaching
    // below happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigation_provider_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationProviderSettingsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing id could be reported.
      ConstraintLayout fragmentSettingsThirdItinerary = (ConstraintLayout) rootView;

      id = R.id.nav_provider_settings_icon;
      ImageView navProviderSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (navProviderSettingsIcon == null) {
        break missingId;
      }

      id = R.id.nav_provider_settings_text;
      TextView navProviderSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (navProviderSettingsText == null) {
        break missingId;
      }

      id = R.id.nav_provider_settings_tick;
      ImageView navProviderSettingsTick = ViewBindings.findChildViewById(rootView, id);
      if (navProviderSettingsTick == null) {
        break missingId;
      }

      return new FragmentNavigationProviderSettingsItemBinding((ConstraintLayout) rootView,
          fragmentSettingsThirdItinerary, navProviderSettingsIcon, navProviderSettingsText,
          navProviderSettingsTick);
    }
    // Only the icon, text and tick ids can reach this point; the root can never be reported
    // missing because it is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
