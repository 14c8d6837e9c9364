/*
 * Gives typed, non-null access to the views of the fragment_navigation_provider_settings layout: a
 * toolbar with back and save controls, and title texts, switches and NonScrollableListView lists
 * for drive, taxi, transit and walk. Callers get an instance either from inflate, which inflates
 * the layout and hands the new root to bind, or from bind directly when the view tree already
 * exists. bind looks up every required id in a fixed order. It either returns a fully populated
 * binding or throws on the first id it cannot find, so a binding object never holds a null view.
 * All fields are final and set once in the private constructor.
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
import com.ralteno.mapstr.controllers.generics.NonScrollableListView;

/**
 * Holds one reference per view that bind requires; instances can only come from bind, since the
 * constructor is private and bind is its only caller.
 */
public final class FragmentNavigationProviderSettingsBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot; bind casts the passed view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentNavigationDriveTitle;

  /**
   * The four provider lists are typed as NonScrollableListView, so the element with each id must
   * be that class or a subclass, or the assignment in bind throws ClassCastException instead of
   * reporting a missing id.
   */
  @NonNull
  public final NonScrollableListView fragmentNavigationProvidersDrive;

  @NonNull
  public final NonScrollableListView fragmentNavigationProvidersTaxi;

  @NonNull
  public final NonScrollableListView fragmentNavigationProvidersTransit;

  @NonNull
  public final NonScrollableListView fragmentNavigationProvidersWalk;

  @NonNull
  public final SwitchCompat fragmentNavigationSwitchDrive;

  @NonNull
  public final SwitchCompat fragmentNavigationSwitchTaxi;

  @NonNull
  public final SwitchCompat fragmentNavigationSwitchTransit;

  @NonNull
  public final SwitchCompat fragmentNavigationSwitchWalk;

  @NonNull
  public final TextView fragmentNavigationTaxiTitle;

  /**
   * Found by id among the root's descendants, so it is a separate ConstraintLayout from rootView
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout fragmentNavigationToolbar;

  @NonNull
  public final ImageView fragmentNavigationToolbarBackButton;

  @NonNull
  public final TextView fragmentNavigationToolbarSaveButton;

  @NonNull
  public final TextView fragmentNavigationTransitTitle;

  @NonNull
  public final TextView fragmentNavigationWalkTitle;

  private FragmentNavigationProviderSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentNavigationDriveTitle,
      @NonNull NonScrollableListView fragmentNavigationProvidersDrive,
      @NonNull NonScrollableListView fragmentNavigationProvidersTaxi,
      @NonNull NonScrollableListView fragmentNavigationProvidersTransit,
      @NonNull NonScrollableListView fragmentNavigationProvidersWalk,
      @NonNull SwitchCompat fragmentNavigationSwitchDrive,
      @NonNull SwitchCompat fragmentNavigationSwitchTaxi,
      @NonNull SwitchCompat fragmentNavigationSwitchTransit,
      @NonNull SwitchCompat fragmentNavigationSwitchWalk,
      @NonNull TextView fragmentNavigationTaxiTitle,
      @NonNull ConstraintLayout fragmentNavigationToolbar,
      @NonNull ImageView fragmentNavigationToolbarBackButton,
      @NonNull TextView fragmentNavigationToolbarSaveButton,
      @NonNull TextView fragmentNavigationTransitTitle, @NonNull TextView fragmentNavigationWalkTitle) {
    this.rootView = rootView;
    this.fragmentNavigationDriveTitle = fragmentNavigationDriveTitle;
    this.fragmentNavigationProvidersDrive = fragmentNavigationProvidersDrive;
    this.fragmentNavigationProvidersTaxi = fragmentNavigationProvidersTaxi;
    this.fragmentNavigationProvidersTransit = fragmentNavigationProvidersTransit;
    this.fragmentNavigationProvidersWalk = fragmentNavigationProvidersWalk;
    this.fragmentNavigationSwitchDrive = fragmentNavigationSwitchDrive;
    this.fragmentNavigationSwitchTaxi = fragmentNavigationSwitchTaxi;
    this.fragmentNavigationSwitchTransit = fragmentNavigationSwitchTransit;
    this.fragmentNavigationSwitchWalk = fragmentNavigationSwitchWalk;
    this.fragmentNavigationTaxiTitle = fragmentNavigationTaxiTitle;
    this.fragmentNavigationToolbar = fragmentNavigationToolbar;
    this.fragmentNavigationToolbarBackButton = fragmentNavigationToolbarBackButton;
    this.fragmentNavigationToolbarSaveButton = fragmentNavigationToolbarSaveButton;
    this.fragmentNavigationTransitTitle = fragmentNavigationTransitTitle;
    this.fragmentNavigationWalkTitle = fragmentNavigationWalkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, whether or not it has since been
    // attached to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentNavigationProviderSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's XML layout attributes
    // against; use the three-argument form when the future parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationProviderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is always false so that inflate returns the layout's own root rather than the parent;
    // attaching, if requested, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_navigation_provider_settings, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly and
    // a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationProviderSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break always leaves the id just found
    // missing, and the order of these checks decides which id is reported when several are absent.
    // Example: if the drive title and drive list exist but the taxi list does not, the third check
    // breaks with id equal to R.id.fragment_navigation_providers_taxi and no later id is looked
    // up.
    missingId: {
      id = R.id.fragment_navigation_drive_title;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing carries the id; its generic result is cast to the local's type,
      // so a view of the wrong class throws ClassCastException at this assignment.
      TextView fragmentNavigationDriveTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationDriveTitle == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_providers_drive;
      NonScrollableListView fragmentNavigationProvidersDrive = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationProvidersDrive == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_providers_taxi;
      NonScrollableListView fragmentNavigationProvidersTaxi = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationProvidersTaxi == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_providers_transit;
      NonScrollableListView fragmentNavigationProvidersTransit = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationProvidersTransit == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_providers_walk;
      NonScrollableListView fragmentNavigationProvidersWalk = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationProvidersWalk == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_switch_drive;
      SwitchCompat fragmentNavigationSwitchDrive = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationSwitchDrive == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_switch_taxi;
      SwitchCompat fragmentNavigationSwitchTaxi = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationSwitchTaxi == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_switch_transit;
      SwitchCompat fragmentNavigationSwitchTransit = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationSwitchTransit == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_switch_walk;
      SwitchCompat fragmentNavigationSwitchWalk = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationSwitchWalk == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_taxi_title;
      TextView fragmentNavigationTaxiTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationTaxiTitle == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_toolbar;
      ConstraintLayout fragmentNavigationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_toolbar_back_button;
      ImageView fragmentNavigationToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_toolbar_save_button;
      TextView fragmentNavigationToolbarSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationToolbarSaveButton == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_transit_title;
      TextView fragmentNavigationTransitTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationTransitTitle == null) {
        break missingId;
      }

      id = R.id.fragment_navigation_walk_title;
      TextView fragmentNavigationWalkTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigationWalkTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast of rootView comes last, so a root
      // that is not a ConstraintLayout throws ClassCastException only after every child was found.
      return new FragmentNavigationProviderSettingsBinding((ConstraintLayout) rootView,
          fragmentNavigationDriveTitle, fragmentNavigationProvidersDrive,
          fragmentNavigationProvidersTaxi, fragmentNavigationProvidersTransit,
          fragmentNavigationProvidersWalk, fragmentNavigationSwitchDrive,
          fragmentNavigationSwitchTaxi, fragmentNavigationSwitchTransit,
          fragmentNavigationSwitchWalk, fragmentNavigationTaxiTitle, fragmentNavigationToolbar,
          fragmentNavigationToolbarBackButton, fragmentNavigationToolbarSaveButton,
          fragmentNavigationTransitTitle, fragmentNavigationWalkTitle);
    }
    // Turns the numeric id into its full resource name, ending for example in
    // id/fragment_navigation_providers_taxi, so the message names the layout element rather than a
    // number; getResourceName throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
