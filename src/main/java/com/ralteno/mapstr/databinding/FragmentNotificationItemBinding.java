/*
 * Binds a single notification row from fragment_notification_item: title, body and time texts plus
 * two CardViews. inflate builds the row and passes it to bind, which resolves the five ids in
 * order and either returns a binding holding all of them or throws NullPointerException naming the
 * first id not found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final CardView card;

  /**
   * dot is typed as a CardView, not an image or plain view, so the layout element with this id
   * must be a CardView or subclass for bind to succeed.
   */
  @NonNull
  public final CardView dot;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private FragmentNotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull CardView card, @NonNull CardView dot, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.card = card;
    this.dot = dot;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attachToParent false, the row receives layout params from that
    // parent but is not added to it, the usual pattern when a container adds its children itself.
    View root = inflater.inflate(R.layout.fragment_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run body, card, dot, time, title; if both card and time are missing, card is the
      // one reported because its check comes first.
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dot;
      CardView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentNotificationItemBinding((ConstraintLayout) rootView, body, card, dot, time,
          title);
    }
    // The resource name, not the raw integer id, goes into the message, so the failing element can
    // be found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
