/*
 * Binds the item_chat_container_left layout. It either inflates the layout or accepts a root that
 * is already inflated, finds four required children by id, and keeps them as final public fields
 * beside the root ConstraintLayout. Both inflate overloads end in bind, which returns a fully
 * populated instance or throws, so no field is ever null.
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

public final class ItemChatContainerLeftBinding implements ViewBinding {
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

  private ItemChatContainerLeftBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemChatContainerLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatContainerLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate would
    // then return the parent instead of the new view. The parent, if given, still supplies layout
    // params, and addView attaches the view afterward.
    View root = inflater.inflate(R.layout.item_chat_container_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatContainerLeftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order chat_content, image, message_header, message_time, and each sets id
    // first. So if image and message_time are both absent, the error names image.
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

      // Throws ClassCastException when the root is not a ConstraintLayout, even if every child was
      // found.
      return new ItemChatContainerLeftBinding((ConstraintLayout) rootView, chatContent, image,
          messageHeader, messageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
