/*
 * Binds the views of the edit-profile layout into one object of typed, final references, so
 * callers need no lookups of their own. Either inflate overload inflates
 * R.layout.fragment_edit_profile and hands the root to bind. bind looks up each required child by
 * id in a fixed order and passes them all to the private constructor. The object holds nothing
 * beyond these references, and getRoot returns the root it was bound to. If any required view is
 * absent, bind stops at the first one and throws a NullPointerException naming its resource
 * instead of returning a partial binding.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to ConstraintLayout. getRoot returns it unchanged, so it
   * is the same object the caller inflated or passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three separators are typed as plain View, so callers get only View methods on them. The
   * inputs, labels and indicators keep their widget types.
   */
  @NonNull
  public final View fragmentEditBottomSeparator;

  @NonNull
  public final View fragmentEditMiddleSeparator;

  @NonNull
  public final EditText fragmentEditProfileBiographyInput;

  @NonNull
  public final TextView fragmentEditProfileBiographyLabel;

  @NonNull
  public final EditText fragmentEditProfileEmailInput;

  @NonNull
  public final TextView fragmentEditProfileEmailLabel;

  @NonNull
  public final ConstraintLayout fragmentEditProfileEmailLayout;

  /**
   * Each progress bar and tick image is bound whatever its visibility in the layout. The binding
   * only holds the reference and sets nothing on it.
   */
  @NonNull
  public final ProgressBar fragmentEditProfileEmailProgress;

  @NonNull
  public final ImageView fragmentEditProfileEmailTick;

  @NonNull
  public final EditText fragmentEditProfileFirstNameInput;

  @NonNull
  public final TextView fragmentEditProfileFirstNameLabel;

  @NonNull
  public final ConstraintLayout fragmentEditProfileFirstNameLayout;

  @NonNull
  public final EditText fragmentEditProfileLastNameInput;

  @NonNull
  public final TextView fragmentEditProfileLastNameLabel;

  @NonNull
  public final ConstraintLayout fragmentEditProfileLastNameLayout;

  @NonNull
  public final ImageView fragmentEditProfilePicture;

  @NonNull
  public final ConstraintLayout fragmentEditProfileToolbar;

  @NonNull
  public final TextView fragmentEditProfileToolbarBackButton;

  @NonNull
  public final TextView fragmentEditProfileToolbarSaveButton;

  @NonNull
  public final EditText fragmentEditProfileUsernameInput;

  @NonNull
  public final TextView fragmentEditProfileUsernameLabel;

  @NonNull
  public final ConstraintLayout fragmentEditProfileUsernameLayout;

  @NonNull
  public final ProgressBar fragmentEditProfileUsernameProgress;

  @NonNull
  public final ImageView fragmentEditProfileUsernameTick;

  @NonNull
  public final EditText fragmentEditProfileWebsiteInput;

  @NonNull
  public final TextView fragmentEditProfileWebsiteLabel;

  @NonNull
  public final ConstraintLayout fragmentEditProfileWebsiteLayout;

  @NonNull
  public final View fragmentEditTopSeparator;

  /**
   * The constructor is private, so the only way to get an instance is through bind, directly or
   * via inflate. That guarantees every argument has already been found non-null.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull View fragmentEditBottomSeparator, @NonNull View fragmentEditMiddleSeparator,
      @NonNull EditText fragmentEditProfileBiographyInput,
      @NonNull TextView fragmentEditProfileBiographyLabel,
      @NonNull EditText fragmentEditProfileEmailInput, @NonNull TextView fragmentEditProfileEmailLabel,
      @NonNull ConstraintLayout fragmentEditProfileEmailLayout,
      @NonNull ProgressBar fragmentEditProfileEmailProgress,
      @NonNull ImageView fragmentEditProfileEmailTick,
      @NonNull EditText fragmentEditProfileFirstNameInput,
      @NonNull TextView fragmentEditProfileFirstNameLabel,
      @NonNull ConstraintLayout fragmentEditProfileFirstNameLayout,
      @NonNull EditText fragmentEditProfileLastNameInput,
      @NonNull TextView fragmentEditProfileLastNameLabel,
      @NonNull ConstraintLayout fragmentEditProfileLastNameLayout,
      @NonNull ImageView fragmentEditProfilePicture,
      @NonNull ConstraintLayout fragmentEditProfileToolbar,
      @NonNull TextView fragmentEditProfileToolbarBackButton,
      @NonNull TextView fragmentEditProfileToolbarSaveButton,
      @NonNull EditText fragmentEditProfileUsernameInput,
      @NonNull TextView fragmentEditProfileUsernameLabel,
      @NonNull ConstraintLayout fragmentEditProfileUsernameLayout,
      @NonNull ProgressBar fragmentEditProfileUsernameProgress,
      @NonNull ImageView fragmentEditProfileUsernameTick,
      @NonNull EditText fragmentEditProfileWebsiteInput,
      @NonNull TextView fragmentEditProfileWebsiteLabel,
      @NonNull ConstraintLayout fragmentEditProfileWebsiteLayout,
      @NonNull View fragmentEditTopSeparator) {
    // Fields are assigned in parameter order. The constructor is called positionally and many
    // parameters share a type, so swapping two of the same type in the call would still compile
    // but bind the wrong views.
    this.rootView = rootView;
    this.fragmentEditBottomSeparator = fragmentEditBottomSeparator;
    this.fragmentEditMiddleSeparator = fragmentEditMiddleSeparator;
    this.fragmentEditProfileBiographyInput = fragmentEditProfileBiographyInput;
    this.fragmentEditProfileBiographyLabel = fragmentEditProfileBiographyLabel;
    this.fragmentEditProfileEmailInput = fragmentEditProfileEmailInput;
    this.fragmentEditProfileEmailLabel = fragmentEditProfileEmailLabel;
    this.fragmentEditProfileEmailLayout = fragmentEditProfileEmailLayout;
    this.fragmentEditProfileEmailProgress = fragmentEditProfileEmailProgress;
    this.fragmentEditProfileEmailTick = fragmentEditProfileEmailTick;
    this.fragmentEditProfileFirstNameInput = fragmentEditProfileFirstNameInput;
    this.fragmentEditProfileFirstNameLabel = fragmentEditProfileFirstNameLabel;
    this.fragmentEditProfileFirstNameLayout = fragmentEditProfileFirstNameLayout;
    this.fragmentEditProfileLastNameInput = fragmentEditProfileLastNameInput;
    this.fragmentEditProfileLastNameLabel = fragmentEditProfileLastNameLabel;
    this.fragmentEditProfileLastNameLayout = fragmentEditProfileLastNameLayout;
    this.fragmentEditProfilePicture = fragmentEditProfilePicture;
    this.fragmentEditProfileToolbar = fragmentEditProfileToolbar;
    this.fragmentEditProfileToolbarBackButton = fragmentEditProfileToolbarBackButton;
    this.fragmentEditProfileToolbarSaveButton = fragmentEditProfileToolbarSaveButton;
    this.fragmentEditProfileUsernameInput = fragmentEditProfileUsernameInput;
    this.fragmentEditProfileUsernameLabel = fragmentEditProfileUsernameLabel;
    this.fragmentEditProfileUsernameLayout = fragmentEditProfileUsernameLayout;
    this.fragmentEditProfileUsernameProgress = fragmentEditProfileUsernameProgress;
    this.fragmentEditProfileUsernameTick = fragmentEditProfileUsernameTick;
    this.fragmentEditProfileWebsiteInput = fragmentEditProfileWebsiteInput;
    this.fragmentEditProfileWebsiteLabel = fragmentEditProfileWebsiteLabel;
    this.fragmentEditProfileWebsiteLayout = fragmentEditProfileWebsiteLayout;
    this.fragmentEditTopSeparator = fragmentEditTopSeparator;
  }

  /**
   * This narrows ViewBinding.getRoot to a ConstraintLayout return type, so callers can use
   * constraint-layout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This matches calling the three-argument overload with null and false. With no parent, the
   * inflater cannot build layout parameters for the root, so the root's layout attributes from the
   * XML are not applied.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. Passing
    // false keeps the inflater from attaching it, so attachment happens at most once, in the
    // branch below.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly. With false the parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and either returns a fully populated binding
   * or throws. It does no inflation itself, so it can also be used on a view inflated elsewhere
   * from the same layout.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned just before each lookup, so when a lookup fails and break leaves the block,
    // id still holds the resource id that was not found. The uninitialized declaration compiles
    // because every break follows an assignment.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported. For example, with both the bottom and top separators absent, the
      // message names the bottom one.
      id = R.id.fragment_edit_bottom_separator;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches. The null checks turn that into the single exit path below.
      View fragmentEditBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditBottomSeparator == null) {
        break missingId;
      }

      id = R.id.fragment_edit_middle_separator;
      View fragmentEditMiddleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditMiddleSeparator == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_biography_input;
      // The result goes to a widget type through a generic method. A view with this id but of
      // another class therefore fails here with ClassCastException rather than returning null.
      EditText fragmentEditProfileBiographyInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileBiographyInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_biography_label;
      TextView fragmentEditProfileBiographyLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileBiographyLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_email_input;
      EditText fragmentEditProfileEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileEmailInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_email_label;
      TextView fragmentEditProfileEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileEmailLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_email_layout;
      // The nested layouts are bound like any other child. Views inside them are still found from
      // rootView, so the binding stays flat and holds no sub-bindings.
      ConstraintLayout fragmentEditProfileEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileEmailLayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_email_progress;
      ProgressBar fragmentEditProfileEmailProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileEmailProgress == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_email_tick;
      ImageView fragmentEditProfileEmailTick = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileEmailTick == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_first_name_input;
      EditText fragmentEditProfileFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileFirstNameInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_first_name_label;
      TextView fragmentEditProfileFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_first_name_layout;
      ConstraintLayout fragmentEditProfileFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileFirstNameLayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_last_name_input;
      EditText fragmentEditProfileLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileLastNameInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_last_name_label;
      TextView fragmentEditProfileLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileLastNameLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_last_name_layout;
      ConstraintLayout fragmentEditProfileLastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileLastNameLayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_picture;
      ImageView fragmentEditProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfilePicture == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_toolbar;
      ConstraintLayout fragmentEditProfileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_toolbar_back_button;
      TextView fragmentEditProfileToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_toolbar_save_button;
      TextView fragmentEditProfileToolbarSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileToolbarSaveButton == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_username_input;
      EditText fragmentEditProfileUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileUsernameInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_username_label;
      TextView fragmentEditProfileUsernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileUsernameLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_username_layout;
      ConstraintLayout fragmentEditProfileUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileUsernameLayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_username_progress;
      ProgressBar fragmentEditProfileUsernameProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileUsernameProgress == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_username_tick;
      ImageView fragmentEditProfileUsernameTick = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileUsernameTick == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_website_input;
      EditText fragmentEditProfileWebsiteInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileWebsiteInput == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_website_label;
      TextView fragmentEditProfileWebsiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileWebsiteLabel == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_website_layout;
      ConstraintLayout fragmentEditProfileWebsiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileWebsiteLayout == null) {
        break missingId;
      }

      // The top separator is looked up last, so it is reported only when every earlier view is
      // present.
      id = R.id.fragment_edit_top_separator;
      View fragmentEditTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditTopSeparator == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the layout's root is of
      // another class. This is checked only after all children have been found.
      return new FragmentEditProfileBinding((ConstraintLayout) rootView,
          fragmentEditBottomSeparator, fragmentEditMiddleSeparator,
          fragmentEditProfileBiographyInput, fragmentEditProfileBiographyLabel,
          fragmentEditProfileEmailInput, fragmentEditProfileEmailLabel,
          fragmentEditProfileEmailLayout, fragmentEditProfileEmailProgress,
          fragmentEditProfileEmailTick, fragmentEditProfileFirstNameInput,
          fragmentEditProfileFirstNameLabel, fragmentEditProfileFirstNameLayout,
          fragmentEditProfileLastNameInput, fragmentEditProfileLastNameLabel,
          fragmentEditProfileLastNameLayout, fragmentEditProfilePicture, fragmentEditProfileToolbar,
          fragmentEditProfileToolbarBackButton, fragmentEditProfileToolbarSaveButton,
          fragmentEditProfileUsernameInput, fragmentEditProfileUsernameLabel,
          fragmentEditProfileUsernameLayout, fragmentEditProfileUsernameProgress,
          fragmentEditProfileUsernameTick, fragmentEditProfileWebsiteInput,
          fragmentEditProfileWebsiteLabel, fragmentEditProfileWebsiteLayout,
          fragmentEditTopSeparator);
    }
    // The resource name has the form package:type/entry, e.g.
    // "com.ralteno.mapstr:id/fragment_edit_top_separator" when that separator is the first one
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only through a break. The throw means bind never returns a binding with
    // a null field, which the @NonNull annotations on the fields rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
