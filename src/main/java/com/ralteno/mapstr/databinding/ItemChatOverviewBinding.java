/*
 * Binds the item_chat_overview layout, keeping its root ConstraintLayout and eight required
 * children found by id, typed as TextView, ImageView or plain View. Both inflate overloads end in
 * bind, which returns a fully populated instance or throws, so callers can use every field without
 * null checks. The instance holds nothing besides these final references.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ItemChatOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeBg;

  @NonNull
  public final TextView badgeTxt;

  /**
   * Typed as plain View, so callers get no widget-specific methods for it.
   */
  @NonNull
  public final View conversationSeparator;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView read;

  private ItemChatOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeBg,
      @NonNull TextView badgeTxt, @NonNull View conversationSeparator, @NonNull TextView date,
      @NonNull ImageView image, @NonNull TextView lastMessage, @NonNull TextView name,
      @NonNull ImageView read) {
    this.rootView = rootView;
    this.badgeBg = badgeBg;
    this.badgeTxt = badgeTxt;
    this.conversationSeparator = conversationSeparator;
    this.date = date;
    this.image = image;
    this.lastMessage = lastMessage;
    this.name = name;
    this.read = read;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached because inflate returns the parent when attaching; a manual addView
    // keeps bind on the row's own root.
    View root = inflater.inflate(R.layout.item_chat_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Eight lookups run in field order, each setting id first. If badge_txt and read are both
    // missing, the error names badge_txt, since the block breaks at the first failure and later
    // ids are never tried.
    missingId: {
      id = R.id.badge_bg;
      ImageView badgeBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeBg == null) {
        break missingId;
      }

      id = R.id.badge_txt;
      TextView badgeTxt = ViewBindings.findChildViewById(rootView, id);
      if (badgeTxt == null) {
        break missingId;
      }

      id = R.id.conversation_separator;
      // Requested as View, so a widget of any type under this id passes.
      View conversationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (conversationSeparator == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read;
      ImageView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemChatOverviewBinding((ConstraintLayout) rootView, badgeBg, badgeTxt,
          conversationSeparator, date, image, lastMessage, name, read);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id, which then replaces
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
