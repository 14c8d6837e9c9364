/*
 * Holds typed references to the views of the fragment_settings_map layout, so callers can reach
 * them without their own id lookups. Either inflate method builds the layout and hands its root to
 * bind. A caller can also pass an already inflated root straight to bind. bind looks up six
 * required children by id in a fixed order and only then calls the private constructor, so every
 * public field is non-null on any instance. If any of those ids is missing, bind throws instead of
 * returning.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentSettingsMapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ConstraintLayout return type depends on the
   * cast that bind performs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentMapSettingsSatellite;

  /**
   * The two checkboxes sit inside the satellite and standard containers in this layout, but the
   * binding holds both independently. Nothing here keeps their checked states in step with each
   * other.
   */
  @NonNull
  public final CheckBox fragmentMapSettingsSatelliteRadio;

  @NonNull
  public final ConstraintLayout fragmentMapSettingsStandard;

  @NonNull
  public final CheckBox fragmentMapSettingsStandardRadio;

  @NonNull
  public final ConstraintLayout fragmentMapSettingsToolbar;

  @NonNull
  public final ImageView fragmentMapSettingsToolbarBackButton;

  /**
   * Private, so bind is the only source of instances, and it calls this only after every lookup
   * has returned a view.
   */
  private FragmentSettingsMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentMapSettingsSatellite,
      @NonNull CheckBox fragmentMapSettingsSatelliteRadio,
      @NonNull ConstraintLayout fragmentMapSettingsStandard,
      @NonNull CheckBox fragmentMapSettingsStandardRadio,
      @NonNull ConstraintLayout fragmentMapSettingsToolbar,
      @NonNull ImageView fragmentMapSettingsToolbarBackButton) {
    this.rootView = rootView;
    this.fragmentMapSettingsSatellite = fragmentMapSettingsSatellite;
    this.fragmentMapSettingsSatelliteRadio = fragmentMapSettingsSatelliteRadio;
    this.fragmentMapSettingsStandard = fragmentMapSettingsStandard;
    this.fragmentMapSettingsStandardRadio = fragmentMapSettingsStandardRadio;
    this.fragmentMapSettingsToolbar = fragmentMapSettingsToolbar;
    this.fragmentMapSettingsToolbarBackButton = fragmentMapSettingsToolbarBackButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root takes no layout parameters from a parent
   * and is returned detached.
   */
  @NonNull
  public static FragmentSettingsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters; attaching is done separately below. With attachToParent true the parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_settings_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsMapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported by the exception below.
    int id;
    missingId: {
      id = R.id.fragment_map_settings_satellite;
      // findChildViewById is generic, so the declared variable type decides the cast. A view with
      // this id but of another class fails here with ClassCastException rather than yielding null.
      ConstraintLayout fragmentMapSettingsSatellite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsSatellite == null) {
        break missingId;
      }

      id = R.id.fragment_map_settings_satellite_radio;
      CheckBox fragmentMapSettingsSatelliteRadio = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsSatelliteRadio == null) {
        break missingId;
      }

      id = R.id.fragment_map_settings_standard;
      ConstraintLayout fragmentMapSettingsStandard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsStandard == null) {
        break missingId;
      }

      id = R.id.fragment_map_settings_standard_radio;
      CheckBox fragmentMapSettingsStandardRadio = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsStandardRadio == null) {
        break missingId;
      }

      id = R.id.fragment_map_settings_toolbar;
      ConstraintLayout fragmentMapSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_map_settings_toolbar_back_button;
      ImageView fragmentMapSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapSettingsToolbarBackButton == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException, and only after all six children were found.
      return new FragmentSettingsMapBinding((ConstraintLayout) rootView,
          fragmentMapSettingsSatellite, fragmentMapSettingsSatelliteRadio,
          fragmentMapSettingsStandard, fragmentMapSettingsStandardRadio,
          fragmentMapSettingsToolbar, fragmentMapSettingsToolbarBackButton);
    }
    // Reached only through a break, so id holds the first lookup that failed. For example, if both
    // satellite views are found but fragment_map_settings_standard is not, id still holds that id.
    // The message then carries its full resource name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
