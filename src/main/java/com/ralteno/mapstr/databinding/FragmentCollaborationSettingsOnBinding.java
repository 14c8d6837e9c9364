/*
 * Gives callers typed, non-null references to the views of the fragment_collaboration_settings_on
 * layout, so they use fields instead of looking each view up by id. Both inflate overloads end in
 * bind. bind is the only caller of the private constructor: it resolves every required child by
 * id, then either builds the binding or throws naming the first id it could not find. The root is
 * kept privately and returned through getRoot, typed as the layout's ConstraintLayout. An instance
 * holds only these final references, so it stays tied to the one view tree it was built from.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentCollaborationSettingsOnBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private, so callers reach it only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentCollaborationSettingsEmptyIcon;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEmptyState;

  @NonNull
  public final TextView fragmentCollaborationSettingsEmptyTitle;

  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledCollaboratorCount;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEnabledCollaboratorLayout;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsEnabledLayout;

  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledSubtitle;

  @NonNull
  public final TextView fragmentCollaborationSettingsEnabledTitle;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSettingsToggleLayout;

  /**
   * Non-null once bind returns, because bind throws rather than build a binding whose layout has
   * no view with this id; code reading or setting the checked state need not test for null.
   */
  @NonNull
  public final SwitchCompat fragmentCollaborationSettingsToggleSwitch;

  @NonNull
  public final TextView info;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only copies references and checks nothing.
   */
  private FragmentCollaborationSettingsOnBinding(@NonNull ConstraintLayout rootView,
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
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollaborationSettingsOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollaborationSettingsOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater uses parent only to build layout params for the
    // root; the explicit addView below does the attaching, and bind then runs on the same root
    // either way.
    View root = inflater.inflate(R.layout.fragment_collaboration_settings_on, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollaborationSettingsOnBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; each step assigns it before its lookup, so after a
    // break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; control reaches the
    // return only when all twelve views were found.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the exception reports the
      // earliest in this sequence; for example, a missing empty icon is reported ahead of a
      // missing toolbar.
      id = R.id.fragment_collaboration_settings_empty_icon;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // a view found with this id but of another class fails the assignment with
      // ClassCastException rather than producing null.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout, so a root of any other class fails here with
      // ClassCastException even though every child was found.
      return new FragmentCollaborationSettingsOnBinding((ConstraintLayout) rootView,
          fragmentCollaborationSettingsEmptyIcon, fragmentCollaborationSettingsEmptyState,
          fragmentCollaborationSettingsEmptyTitle,
          fragmentCollaborationSettingsEnabledCollaboratorCount,
          fragmentCollaborationSettingsEnabledCollaboratorLayout,
          fragmentCollaborationSettingsEnabledLayout, fragmentCollaborationSettingsEnabledSubtitle,
          fragmentCollaborationSettingsEnabledTitle, fragmentCollaborationSettingsToggleLayout,
          fragmentCollaborationSettingsToggleSwitch, info, toolbar);
    }
    // Reached only after a break; getResourceName turns the integer id into its package:type/name
    // form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
