/*
 * Holds typed references to the views of the dialog_share_bottom layout: a ConstraintLayout root
 * with a grip CardView, a RecyclerView list, and a search bar made of a CardView, a search icon
 * and a text input. inflate creates the root and hands it to bind, which resolves the five
 * children one after another, grip first and search_layout last. The binding is built only after
 * all five are found, and any missing child makes bind throw a NullPointerException naming the
 * first one that failed.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class DialogShareBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView grip;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Unlike the review prompt binding, this is the platform android.widget.EditText.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final CardView searchLayout;

  private DialogShareBottomBinding(@NonNull ConstraintLayout rootView, @NonNull CardView grip,
      @NonNull RecyclerView list, @NonNull ImageView searchIcon, @NonNull EditText searchInput,
      @NonNull CardView searchLayout) {
    this.rootView = rootView;
    this.grip = grip;
    this.list = list;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBottomBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run in field order. If both list and search_input are absent, the error names list,
    // because the block is left at the first null.
    missingId: {
      id = R.id.grip;
      CardView grip = ViewBindings.findChildViewById(rootView, id);
      if (grip == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_layout;
      CardView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      return new DialogShareBottomBinding((ConstraintLayout) rootView, grip, list, searchIcon,
          searchInput, searchLayout);
    }
    // id is always assigned here, because every break follows an assignment, so the message names
    // exactly the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
