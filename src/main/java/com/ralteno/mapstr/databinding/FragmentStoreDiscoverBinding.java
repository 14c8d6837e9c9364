/*
 * Binds the fragment_store_discover layout to typed fields for a section RecyclerView, an
 * empty-purchase container with its label, button and icon, and an error-state container. inflate
 * builds the layout and delegates to bind. bind checks six ids in order and constructs the binding
 * only if all are present, so every field is non-null on any instance. Which of the list, empty
 * and error states is visible is left to callers, since the binding sets no visibility.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentStoreDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both state containers are always present once bound. Callers switch between them and the
   * section list rather than adding or removing views.
   */
  @NonNull
  public final ConstraintLayout fragmentStoreEmptyPurchase;

  @NonNull
  public final ConstraintLayout fragmentStoreErrorState;

  @NonNull
  public final TextView storePurchaseEmptyBigLabel;

  @NonNull
  public final Button storePurchaseEmptyButton;

  @NonNull
  public final ImageView storePurchaseEmptyIcon;

  @NonNull
  public final RecyclerView storeSectionList;

  /**
   * Private, and called from bind only after all six lookups succeed.
   */
  private FragmentStoreDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentStoreEmptyPurchase,
      @NonNull ConstraintLayout fragmentStoreErrorState,
      @NonNull TextView storePurchaseEmptyBigLabel, @NonNull Button storePurchaseEmptyButton,
      @NonNull ImageView storePurchaseEmptyIcon, @NonNull RecyclerView storeSectionList) {
    this.rootView = rootView;
    this.fragmentStoreEmptyPurchase = fragmentStoreEmptyPurchase;
    this.fragmentStoreErrorState = fragmentStoreErrorState;
    this.storePurchaseEmptyBigLabel = storePurchaseEmptyBigLabel;
    this.storePurchaseEmptyButton = storePurchaseEmptyButton;
    this.storePurchaseEmptyIcon = storePurchaseEmptyIcon;
    this.storeSectionList = storeSectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is built without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attachToParent false still supplies layout parameters. When
    // attachToParent is true, addView is called on parent, so it must not be null.
    View root = inflater.inflate(R.layout.fragment_store_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreDiscoverBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported by the exception below.
    int id;
    missingId: {
      id = R.id.fragment_store_empty_purchase;
      ConstraintLayout fragmentStoreEmptyPurchase = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreEmptyPurchase == null) {
        break missingId;
      }

      id = R.id.fragment_store_error_state;
      ConstraintLayout fragmentStoreErrorState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreErrorState == null) {
        break missingId;
      }

      id = R.id.store_purchase_empty_big_label;
      TextView storePurchaseEmptyBigLabel = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseEmptyBigLabel == null) {
        break missingId;
      }

      id = R.id.store_purchase_empty_button;
      // This is the framework android.widget.Button. The view declared under this id must be a
      // Button or a subclass, or the typed assignment throws ClassCastException.
      Button storePurchaseEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseEmptyButton == null) {
        break missingId;
      }

      id = R.id.store_purchase_empty_icon;
      ImageView storePurchaseEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseEmptyIcon == null) {
        break missingId;
      }

      id = R.id.store_section_list;
      // Only located here. The adapter and layout manager of the list are the caller's to set.
      RecyclerView storeSectionList = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout to match getRoot's return type.
      return new FragmentStoreDiscoverBinding((ConstraintLayout) rootView,
          fragmentStoreEmptyPurchase, fragmentStoreErrorState, storePurchaseEmptyBigLabel,
          storePurchaseEmptyButton, storePurchaseEmptyIcon, storeSectionList);
    }
    // For example, if both state containers are found but store_purchase_empty_big_label is
    // missing, the break leaves id at that value and the message names it. The remaining three
    // lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
