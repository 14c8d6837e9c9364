/*
 * Gives typed access to the views of the fragment_collaboration_settings_off layout, which has a
 * toolbar with a back button, a toggle row with a switch, an enabled section with title, subtitle
 * and collaborator count, an empty state, and contact text. inflate inflates that layout and
 * passes its root to bind, which can also wrap an already inflated view. bind looks up each id in
 * a fixed order and returns an instance only when all are present. At the first missing id it
 * throws, so callers never see a partly filled binding.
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

/**
 * All fields are final and set once, in the private constructor, which bind alone calls after
 * checking every view.
 */
public final class FragmentCollaborationSettingsOffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView contactUsDescription;

  @NonNull
  public final ImageView fragmentCollaborationSettingsEmptyIcon;

  /**
   * Groups the empty-state icon and title found below; a caller can show or hide that whole group
   * through this one view.
   */
  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEmptyState;

  @NonNull
  public final TextView fragmentCollaborationSettingsEmptyTitle;

  /**
   * Its id has a double underscore, enabled__collaborator_count, while the field name reads as
   * plain camel case; lookups must keep using the underscored id.
   */
  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledCollaboratorCount;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEnabledCollaboratorLayout;

  /**
   * Container for the enabled section; the enabled title, subtitle and collaborator views are
   * bound as separate fields.
   */
  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEnabledLayout;

  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledSubtitle;

  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledTitle;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsToggleLayout;

  /**
   * Typed as SwitchCompat, so callers get its checked state and listeners without a cast.
   */
  @NonNull
  public final SwitchCompat fragmentCollaborationSettingsToggleSwitch;

  @NonNull
  public final TextView info;

  /**
   * In this layout the toolbar id is bound as a ConstraintLayout, not a Toolbar; the type follows
   * whatever class carries that id here.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBackButton;

  /**
   * Private; taking every view as a parameter lets each field be final and never null after
   * construction.
   */
  private FragmentCollaborationSettingsOffBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactUs, @NonNull TextView contactUsDescription,
      @NonNull ImageView fragmentCollaborationSettingsEmptyIcon,
      @NonNull ConstraintLayout fragmentCollaborationSettingsEmptyState,
      @NonNull TextView fragmentCollaborationSettingsEmptyTitle,
      @NonNull TextView fragmentCollaborationSettingsEnabledCollaboratorCount,
      @NonNull ConstraintLayout fragmentCollaborationSettingsEnabledCollaboratorLayout,
      @NonNull ConstraintLayout fragmentCollaborationSettingsEnabledLayout,
      @NonNull TextView fragmentCollaborationSettingsEnabledSubtitle,
      @NonNull TextView fragmentCollaborationSettingsEnabledTitle,
      @NonNull ConstraintLayout fragmentCollaborationSettingsToggleLayout,
      @NonNull SwitchCompat fragmentCollaborationSettingsToggleSwitch, @NonNull TextView info,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarBackButton) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.contactUsDescription = contactUsDescription;
    this.fragmentCollaborationSettingsEmptyIcon = fragmentCollaborationSettingsEmptyIcon;
    this.fragmentCollaborationSettingsEmptyState = fragmentCollaborationSettingsEmptyState;
    this.fragmentCollaborationSettingsEmptyTitle = fragmentCollaborationSettingsEmptyTitle;
    this.fragmentCollaborationSettingsEnabledCollaboratorCount = fragmentCollaborationSettingsEnabledCollaboratorCount;
    this.fragmentCollaborationSettingsEnabledCollaboratorLayout = fragmentCollaborationSettingsEnabledCollaboratorLayout;
    this.fragmentCollaborationSettingsEnabledLayout = fragmentCollaborationSettingsEnabledLayout;
    this.fragmentCollaborationSettingsEnabledSubtitle = fragmentCollaborationSettingsEnabledSubtitle;
    this.fragmentCollaborationSettingsEnabledTitle = fragmentCollaborationSettingsEnabledTitle;
    this.fragmentCollaborationSettingsToggleLayout = fragmentCollaborationSettingsToggleLayout;
    this.fragmentCollaborationSettingsToggleSwitch = fragmentCollaborationSettingsToggleSwitch;
    this.info = info;
    this.toolbar = toolbar;
    this.toolbarBackButton = toolbarBackButton;
  }

  /**
   * Returns the ConstraintLayout cast from the view given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollaborationSettingsOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since the addView call below
   * dereferences it.
   */
  @NonNull
  public static FragmentCollaborationSettingsOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root rather than the parent; attachment is
    // handled by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_collaboration_settings_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollaborationSettingsOffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id the exception reports. For example, if contact_us and
      // info are both absent, the break happens at contact_us, the first check, so info is never
      // tested.
      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.contact_us_description;
      TextView contactUsDescription = ViewBindings.findChildViewById(rootView, id);
      if (contactUsDescription == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_empty_icon;
      ImageView fragmentCollaborationSettingsEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEmptyIcon == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_empty_state;
      ConstraintLayout fragmentCollaborationSettingsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEmptyState == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_empty_title;
      TextView fragmentCollaborationSettingsEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEmptyTitle == null) {
        break missingId;
      }

      // The underscored id must match the layout's id exactly; a view under any other spelling is
      // not found, and bind throws here.
      id = R.id.fragment_collaboration_settings_enabled__collaborator_count;
      TextView fragmentCollaborationSettingsEnabledCollaboratorCount = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEnabledCollaboratorCount == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_enabled__collaborator_layout;
      ConstraintLayout fragmentCollaborationSettingsEnabledCollaboratorLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEnabledCollaboratorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_enabled_layout;
      ConstraintLayout fragmentCollaborationSettingsEnabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEnabledLayout == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_enabled_subtitle;
      TextView fragmentCollaborationSettingsEnabledSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEnabledSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_enabled_title;
      TextView fragmentCollaborationSettingsEnabledTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsEnabledTitle == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_settings_toggle_layout;
      ConstraintLayout fragmentCollaborationSettingsToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsToggleLayout == null) {
        break missingId;
      }

      // If this id is on a view that is not a SwitchCompat, the cast at this call fails with
      // ClassCastException rather than breaking to the missing-id path.
      id = R.id.fragment_collaboration_settings_toggle_switch;
      SwitchCompat fragmentCollaborationSettingsToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSettingsToggleSwitch == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The same toolbar id name maps to a ConstraintLayout here; a Toolbar under this id would
      // fail the cast at this lookup.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      ImageView toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root cast runs last and throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCollaborationSettingsOffBinding((ConstraintLayout) rootView, contactUs,
          contactUsDescription, fragmentCollaborationSettingsEmptyIcon,
          fragmentCollaborationSettingsEmptyState, fragmentCollaborationSettingsEmptyTitle,
          fragmentCollaborationSettingsEnabledCollaboratorCount,
          fragmentCollaborationSettingsEnabledCollaboratorLayout,
          fragmentCollaborationSettingsEnabledLayout,
          fragmentCollaborationSettingsEnabledSubtitle, fragmentCollaborationSettingsEnabledTitle,
          fragmentCollaborationSettingsToggleLayout, fragmentCollaborationSettingsToggleSwitch,
          info, toolbar, toolbarBackButton);
    }
    // The exception reports the resource name of the last id assigned before the break, which is
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown, so a layout without one of these ids fails at
    // bind time and not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
