/*
 * Binds the navigate-to drawer layout, exposing its container, settings image and, for each of
 * four travel modes (driving, taxi, transit, walk), a provider container paired with a placeholder
 * image. The inflate overloads inflate the layout and pass its root to bind, which also accepts an
 * already inflated view. bind resolves all ten IDs in a fixed order, placeholders first, then
 * drawer container and settings, then provider containers. It returns an instance only when every
 * view exists, and otherwise throws NullPointerException naming the first missing ID. The
 * LinearLayout root is reachable through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNavigateToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Placeholder images are looked up as ImageView, one for each mode matching a navigationProvider
   * container below.
   */
  @NonNull
  public final ImageView navProviderPlaceholderDriving;

  @NonNull
  public final ImageView navProviderPlaceholderTaxi;

  @NonNull
  public final ImageView navProviderPlaceholderTransit;

  @NonNull
  public final ImageView navProviderPlaceholderWalk;

  /**
   * Unlike the per-mode views, this container is not tied to a single travel mode.
   */
  @NonNull
  public final LinearLayout navigateToDrawerContainer;

  @NonNull
  public final ImageView navigateToSettings;

  /**
   * The four navigationProvider fields are LinearLayouts, one per mode, held separately from their
   * placeholder images.
   */
  @NonNull
  public final LinearLayout navigationProviderDriving;

  @NonNull
  public final LinearLayout navigationProviderTaxi;

  @NonNull
  public final LinearLayout navigationProviderTransit;

  @NonNull
  public final LinearLayout navigationProviderWalk;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentNavigateToBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navProviderPlaceholderDriving,
      @NonNull ImageView navProviderPlaceholderTaxi,
      @NonNull ImageView navProviderPlaceholderTransit,
      @NonNull ImageView navProviderPlaceholderWalk,
      @NonNull LinearLayout navigateToDrawerContainer, @NonNull ImageView navigateToSettings,
      @NonNull LinearLayout navigationProviderDriving,
      @NonNull LinearLayout navigationProviderTaxi,
      @NonNull LinearLayout navigationProviderTransit,
      @NonNull LinearLayout navigationProviderWalk) {
    this.rootView = rootView;
    this.navProviderPlaceholderDriving = navProviderPlaceholderDriving;
    this.navProviderPlaceholderTaxi = navProviderPlaceholderTaxi;
    this.navProviderPlaceholderTransit = navProviderPlaceholderTransit;
    this.navProviderPlaceholderWalk = navProviderPlaceholderWalk;
    this.navigateToDrawerContainer = navigateToDrawerContainer;
    this.navigateToSettings = navigateToSettings;
    this.navigationProviderDriving = navigationProviderDriving;
    this.navigationProviderTaxi = navigationProviderTaxi;
    this.navigationProviderTransit = navigationProviderTransit;
    this.navigationProviderWalk = navigationProviderWalk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigateToBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the drawer root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigateToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root rather than the parent, which
    // bind needs to search; the optional attach follows.
    View root = inflater.inflate(R.layout.fragment_navigate_to, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigateToBinding bind(@NonNull View rootView) {
    // Rewritten before each of the ten lookups so that after a break it names exactly the view
    // that was not found.
    int id;
    missingId: {
      // Placeholder lookups run first, so a layout missing both a placeholder and a provider
      // container reports the placeholder.
      id = R.id.nav_provider_placeholder_driving;
      ImageView navProviderPlaceholderDriving = ViewBindings.findChildViewById(rootView, id);
      if (navProviderPlaceholderDriving == null) {
        break missingId;
      }

      id = R.id.nav_provider_placeholder_taxi;
      ImageView navProviderPlaceholderTaxi = ViewBindings.findChildViewById(rootView, id);
      if (navProviderPlaceholderTaxi == null) {
        break missingId;
      }

      id = R.id.nav_provider_placeholder_transit;
      ImageView navProviderPlaceholderTransit = ViewBindings.findChildViewById(rootView, id);
      if (navProviderPlaceholderTransit == null) {
        break missingId;
      }

      id = R.id.nav_provider_placeholder_walk;
      ImageView navProviderPlaceholderWalk = ViewBindings.findChildViewById(rootView, id);
      if (navProviderPlaceholderWalk == null) {
        break missingId;
      }

      // Drawer container and settings are checked after the placeholders and before the provider
      // containers.
      id = R.id.navigate_to_drawer_container;
      LinearLayout navigateToDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigateToDrawerContainer == null) {
        break missingId;
      }

      id = R.id.navigate_to_settings;
      ImageView navigateToSettings = ViewBindings.findChildViewById(rootView, id);
      if (navigateToSettings == null) {
        break missingId;
      }

      // The provider containers are looked up last, in the same driving, taxi, transit, walk order
      // as the placeholders.
      id = R.id.navigation_provider_driving;
      LinearLayout navigationProviderDriving = ViewBindings.findChildViewById(rootView, id);
      if (navigationProviderDriving == null) {
        break missingId;
      }

      id = R.id.navigation_provider_taxi;
      LinearLayout navigationProviderTaxi = ViewBindings.findChildViewById(rootView, id);
      if (navigationProviderTaxi == null) {
        break missingId;
      }

      id = R.id.navigation_provider_transit;
      LinearLayout navigationProviderTransit = ViewBindings.findChildViewById(rootView, id);
      if (navigationProviderTransit == null) {
        break missingId;
      }

      id = R.id.navigation_provider_walk;
      LinearLayout navigationProviderWalk = ViewBindings.findChildViewById(rootView, id);
      if (navigationProviderWalk == null) {
        break missingId;
      }

      // Reached only when all ten views resolved; the cast requires the layout root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new FragmentNavigateToBinding((LinearLayout) rootView, navProviderPlaceholderDriving,
          navProviderPlaceholderTaxi, navProviderPlaceholderTransit, navProviderPlaceholderWalk,
          navigateToDrawerContainer, navigateToSettings, navigationProviderDriving,
          navigationProviderTaxi, navigationProviderTransit, navigationProviderWalk);
    }
    // Example: if every placeholder is present but navigate_to_drawer_container is absent, id
    // holds that ID, the remaining five lookups never run, and the message carries its
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
