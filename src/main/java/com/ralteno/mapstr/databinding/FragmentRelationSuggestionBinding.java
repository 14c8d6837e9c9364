/*
 * Holds typed references to the views of the relation suggestion layout, so callers need not look
 * each one up by id. Both inflate methods end in bind, and bind can also be called on a view tree
 * the caller already has. bind finds twelve child views in a fixed order and passes them with the
 * root to the private constructor. The first view not found ends binding with a
 * NullPointerException that names its resource. Every field is final, so a binding points at the
 * same views for its whole life.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentRelationSuggestionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the incoming view to ConstraintLayout, so a layout
   * whose root has another type fails with a ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final CardView phoneInputCard;

  @NonNull
  public final ConstraintLayout phoneInputLayout;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final LinearLayout suggestionEmptyState;

  @NonNull
  public final FrameLayout suggestionLayout;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final CardView validatePhoneNumberButton;

  @NonNull
  public final ImageView validatePhoneNumberIcon;

  @NonNull
  public final ProgressBar validatePhoneNumberLoading;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private FragmentRelationSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull EditText phoneInput,
      @NonNull CardView phoneInputCard, @NonNull ConstraintLayout phoneInputLayout,
      @NonNull Spinner spinner, @NonNull LinearLayout suggestionEmptyState,
      @NonNull FrameLayout suggestionLayout, @NonNull RecyclerView suggestionList,
      @NonNull ConstraintLayout toolbar, @NonNull CardView validatePhoneNumberButton,
      @NonNull ImageView validatePhoneNumberIcon, @NonNull ProgressBar validatePhoneNumberLoading) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.phoneInput = phoneInput;
    this.phoneInputCard = phoneInputCard;
    this.phoneInputLayout = phoneInputLayout;
    this.spinner = spinner;
    this.suggestionEmptyState = suggestionEmptyState;
    this.suggestionLayout = suggestionLayout;
    this.suggestionList = suggestionList;
    this.toolbar = toolbar;
    this.validatePhoneNumberButton = validatePhoneNumberButton;
    this.validatePhoneNumberIcon = validatePhoneNumberIcon;
    this.validatePhoneNumberLoading = validatePhoneNumberLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelationSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelationSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_relation_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelationSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the lines after the block, with id still holding the lookup
    // that failed. The constructor runs only when all twelve views were found.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the root's children, not the root itself. Its result is cast to
      // the declared type, so a view with this id but another class raises ClassCastException
      // rather than yielding null.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phone_input_card;
      CardView phoneInputCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputCard == null) {
        break missingId;
      }

      id = R.id.phone_input_layout;
      ConstraintLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.suggestion_empty_state;
      LinearLayout suggestionEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (suggestionEmptyState == null) {
        break missingId;
      }

      id = R.id.suggestion_layout;
      FrameLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_list;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is also bound as a FrameLayout in the search place binding. Here it must
      // resolve to a ConstraintLayout inside this root.
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.validate_phone_number_button;
      CardView validatePhoneNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (validatePhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.validate_phone_number_icon;
      ImageView validatePhoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (validatePhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.validate_phone_number_loading;
      ProgressBar validatePhoneNumberLoading = ViewBindings.findChildViewById(rootView, id);
      if (validatePhoneNumberLoading == null) {
        break missingId;
      }

      return new FragmentRelationSuggestionBinding((ConstraintLayout) rootView, backButton,
          phoneInput, phoneInputCard, phoneInputLayout, spinner, suggestionEmptyState,
          suggestionLayout, suggestionList, toolbar, validatePhoneNumberButton,
          validatePhoneNumberIcon, validatePhoneNumberLoading);
    }
    // Only one name is reported. Example: if phone_input and spinner are both absent, the break
    // happens at phone_input, so id holds phone_input, and getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
