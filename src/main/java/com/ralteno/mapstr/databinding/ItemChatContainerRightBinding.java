/*
 * Binds the item_chat_container_right layout, holding its root ConstraintLayout and the same four
 * children as the left container binding, each found by id. Both inflate overloads funnel into
 * bind, which throws unless every child is present, so a constructed instance never holds a null
 * field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ItemChatContainerRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chatContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout messageHeader;

  @NonNull
  public final TextView messageTime;

  private ItemChatContainerRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chatContent, @NonNull ImageView image,
      @NonNull ConstraintLayout messageHeader, @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.chatContent = chatContent;
    this.image = image;
    this.messageHeader = messageHeader;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatContainerRightBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatContainerRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate returns the parent when it attaches;
    // adding the view by hand keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.item_chat_container_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatContainerRightBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves it at the first missing child in
    // declared order. With chat_content missing, the message names chat_content whatever else is
    // absent.
    missingId: {
      id = R.id.chat_content;
      LinearLayout chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_header;
      ConstraintLayout messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      return new ItemChatContainerRightBinding((ConstraintLayout) rootView, chatContent, image,
          messageHeader, messageTime);
    }
    // getResourceName yields a name of the form package:id/entry for the message, and it throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
