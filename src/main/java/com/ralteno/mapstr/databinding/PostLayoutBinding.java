/*
 * Holds typed references to the twelve child views of the post_layout layout under a
 * ConstraintLayout root. They are a card with title and description, a ViewPager2 with a
 * TabLayout, place info views, and an action button with its label. The inflate methods inflate
 * the layout and pass its root to bind. bind resolves each child by ID in a fixed order and calls
 * the private constructor only once all twelve are found. The resulting object keeps the
 * references and returns the root from getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;

public final class PostLayoutBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; its ConstraintLayout type depends on the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView actionButton;

  @NonNull
  public final TextView actionButtonLabel;

  /**
   * Held as a TabLayout. Nothing in this class links it to imagePager, so any pairing of the two
   * is up to the caller.
   */
  @NonNull
  public final TabLayout imageDots;

  @NonNull
  public final ViewPager2 imagePager;

  @NonNull
  public final TextView placeInfoAddress;

  @NonNull
  public final ImageView placeInfoIcon;

  @NonNull
  public final CardView placeInfoIconLayout;

  @NonNull
  public final TextView placeInfoName;

  @NonNull
  public final LinearLayout placeInfoText;

  @NonNull
  public final CardView postCard;

  @NonNull
  public final TextView postDescription;

  @NonNull
  public final TextView postTitle;

  private PostLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CardView actionButton,
      @NonNull TextView actionButtonLabel, @NonNull TabLayout imageDots,
      @NonNull ViewPager2 imagePager, @NonNull TextView placeInfoAddress,
      @NonNull ImageView placeInfoIcon, @NonNull CardView placeInfoIconLayout,
      @NonNull TextView placeInfoName, @NonNull LinearLayout placeInfoText,
      @NonNull CardView postCard, @NonNull TextView postDescription,
      @NonNull TextView postTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonLabel = actionButtonLabel;
    this.imageDots = imageDots;
    this.imagePager = imagePager;
    this.placeInfoAddress = placeInfoAddress;
    this.placeInfoIcon = placeInfoIcon;
    this.placeInfoIconLayout = placeInfoIconLayout;
    this.placeInfoName = placeInfoName;
    this.placeInfoText = placeInfoText;
    this.postCard = postCard;
    this.postDescription = postDescription;
    this.postTitle = postTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is detached and lacks container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the ConstraintLayout root that bind casts,
    // rather than parent; parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.post_layout, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the twelve lookups, and the first null result breaks out. If
    // every view up to place_info_name is found but place_info_text is missing, id is
    // R.id.place_info_text when the error is built, and the later views are never searched.
    missingId: {
      id = R.id.action_button;
      CardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_label;
      TextView actionButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLabel == null) {
        break missingId;
      }

      id = R.id.image_dots;
      TabLayout imageDots = ViewBindings.findChildViewById(rootView, id);
      if (imageDots == null) {
        break missingId;
      }

      id = R.id.image_pager;
      ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.place_info_address;
      TextView placeInfoAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeInfoAddress == null) {
        break missingId;
      }

      id = R.id.place_info_icon;
      ImageView placeInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeInfoIcon == null) {
        break missingId;
      }

      id = R.id.place_info_icon_layout;
      CardView placeInfoIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeInfoIconLayout == null) {
        break missingId;
      }

      id = R.id.place_info_name;
      TextView placeInfoName = ViewBindings.findChildViewById(rootView, id);
      if (placeInfoName == null) {
        break missingId;
      }

      id = R.id.place_info_text;
      LinearLayout placeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (placeInfoText == null) {
        break missingId;
      }

      id = R.id.post_card;
      CardView postCard = ViewBindings.findChildViewById(rootView, id);
      if (postCard == null) {
        break missingId;
      }

      id = R.id.post_description;
      TextView postDescription = ViewBindings.findChildViewById(rootView, id);
      if (postDescription == null) {
        break missingId;
      }

      id = R.id.post_title;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a ConstraintLayout
      // makes the cast throw ClassCastException.
      return new PostLayoutBinding((ConstraintLayout) rootView, actionButton, actionButtonLabel,
          imageDots, imagePager, placeInfoAddress, placeInfoIcon, placeInfoIconLayout,
          placeInfoName, placeInfoText, postCard, postDescription, postTitle);
    }
    // The integer id is turned into its resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
