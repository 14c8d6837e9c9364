/*
 * Binds the item_chat_shared_mapinfo layout, holding its root ConstraintLayout and seven required
 * children found by id. Among them are a CardView and two children typed only as View. Either
 * inflate overload ends in bind, which looks up each child in field order and throws naming the
 * first missing one, so every field of a returned instance is non-null.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ItemChatSharedMapinfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as plain View, so any widget carrying this id is accepted, and callers get only View
   * methods.
   */
  @NonNull
  public final View itemChatMapinfoButton;

  @NonNull
  public final TextView itemChatMapinfoDesc;

  @NonNull
  public final TextView itemChatMapinfoProfileAddressCount;

  /**
   * A CardView from the androidx cardview library, so this binding depends on that library being
   * on the classpath.
   */
  @NonNull
  public final CardView itemChatMapinfoProfileCard;

  @NonNull
  public final TextView itemChatMapinfoProfileName;

  @NonNull
  public final ImageView itemChatMapinfoProfilePic;

  /**
   * Also a plain View, with no widget-specific API exposed.
   */
  @NonNull
  public final View itemChatMapinfoSeparator;

  private ItemChatSharedMapinfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View itemChatMapinfoButton, @NonNull TextView itemChatMapinfoDesc,
      @NonNull TextView itemChatMapinfoProfileAddressCount,
      @NonNull CardView itemChatMapinfoProfileCard, @NonNull TextView itemChatMapinfoProfileName,
      @NonNull ImageView itemChatMapinfoProfilePic, @NonNull View itemChatMapinfoSeparator) {
    this.rootView = rootView;
    this.itemChatMapinfoButton = itemChatMapinfoButton;
    this.itemChatMapinfoDesc = itemChatMapinfoDesc;
    this.itemChatMapinfoProfileAddressCount = itemChatMapinfoProfileAddressCount;
    this.itemChatMapinfoProfileCard = itemChatMapinfoProfileCard;
    this.itemChatMapinfoProfileName = itemChatMapinfoProfileName;
    this.itemChatMapinfoProfilePic = itemChatMapinfoProfilePic;
    this.itemChatMapinfoSeparator = itemChatMapinfoSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSharedMapinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSharedMapinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, since inflate returns the parent when attaching and would hand
    // bind the wrong view. The parent, if given, still shapes the layout params.
    View root = inflater.inflate(R.layout.item_chat_shared_mapinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSharedMapinfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Seven lookups run in field order, each assigning id first. If profile_card and separator are
    // both missing, the message names profile_card, because the block exits at the first failure.
    missingId: {
      id = R.id.item_chat_mapinfo_button;
      View itemChatMapinfoButton = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoButton == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_desc;
      TextView itemChatMapinfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoDesc == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_profile_address_count;
      TextView itemChatMapinfoProfileAddressCount = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoProfileAddressCount == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_profile_card;
      // The generic lookup's result is cast to the declared type on assignment. A view of another
      // class under this id therefore fails with ClassCastException here rather than yielding
      // null.
      CardView itemChatMapinfoProfileCard = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoProfileCard == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_profile_name;
      TextView itemChatMapinfoProfileName = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoProfileName == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_profile_pic;
      ImageView itemChatMapinfoProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoProfilePic == null) {
        break missingId;
      }

      id = R.id.item_chat_mapinfo_separator;
      View itemChatMapinfoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemChatMapinfoSeparator == null) {
        break missingId;
      }

      return new ItemChatSharedMapinfoBinding((ConstraintLayout) rootView, itemChatMapinfoButton,
          itemChatMapinfoDesc, itemChatMapinfoProfileAddressCount, itemChatMapinfoProfileCard,
          itemChatMapinfoProfileName, itemChatMapinfoProfilePic, itemChatMapinfoSeparator);
    }
    // The id name comes back as package:id/entry, and getResourceName throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
