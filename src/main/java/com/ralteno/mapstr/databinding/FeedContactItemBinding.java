/*
 * Binds a feed_contact_item layout whose root is a CardView. It exposes typed references to a
 * button card and its text, the info and name texts, a picture with its enclosing card, and a
 * placeholder text. inflate inflates the layout and passes the root to bind. bind resolves the
 * seven children by ID in order and fails with a NullPointerException naming the first one absent.
 * There are no nested bindings: every field is a direct view reference fixed at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedContactItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView button;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final CardView pictureLayout;

  @NonNull
  public final TextView picturePlaceholder;

  private FeedContactItemBinding(@NonNull CardView rootView, @NonNull CardView button,
      @NonNull TextView buttonText, @NonNull TextView info, @NonNull TextView name,
      @NonNull ImageView picture, @NonNull CardView pictureLayout,
      @NonNull TextView picturePlaceholder) {
    this.rootView = rootView;
    this.button = button;
    this.buttonText = buttonText;
    this.info = info;
    this.name = name;
    this.picture = picture;
    this.pictureLayout = pictureLayout;
    this.picturePlaceholder = picturePlaceholder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than the
    // parent, and bind always gets that root; the parent only supplies layout parameters, and with
    // attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.feed_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedContactItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is button, button_text, info, name, picture, picture_layout,
    // picture_placeholder; id is reassigned before each search, so its value at a break identifies
    // the failing view.
    missingId: {
      id = R.id.button;
      CardView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.picture_layout;
      // picture_layout is resolved by its own ID, independently of picture; bind does not check
      // that one contains the other.
      CardView pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.picture_placeholder;
      TextView picturePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (picturePlaceholder == null) {
        break missingId;
      }

      // Reaching here means all seven lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a CardView.
      return new FeedContactItemBinding((CardView) rootView, button, buttonText, info, name, picture,
          pictureLayout, picturePlaceholder);
    }
    // For example, if info is missing, button and button_text were already found, id equals
    // R.id.info, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
