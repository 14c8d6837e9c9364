/*
 * Binds the user_card_preview layout, whose FrameLayout root holds an icon image, an alias, a
 * places count and an invite button text. The root is exposed twice, through getRoot and through
 * the userCardPreview field, and both are the same object. inflate creates the views and calls
 * bind. bind casts the root, then resolves the four children by id and stops at the first one that
 * is absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class UserCardPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView. bind takes it from the root itself, not from a child lookup.
   */
  @NonNull
  public final FrameLayout userCardPreview;

  @NonNull
  public final TextView userCardPreviewAlias;

  @NonNull
  public final TextView userCardPreviewButtonInvite;

  @NonNull
  public final ImageView userCardPreviewIcon;

  @NonNull
  public final TextView userCardPreviewPlacesCount;

  private UserCardPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout userCardPreview, @NonNull TextView userCardPreviewAlias,
      @NonNull TextView userCardPreviewButtonInvite, @NonNull ImageView userCardPreviewIcon,
      @NonNull TextView userCardPreviewPlacesCount) {
    this.rootView = rootView;
    this.userCardPreview = userCardPreview;
    this.userCardPreviewAlias = userCardPreviewAlias;
    this.userCardPreviewButtonInvite = userCardPreviewButtonInvite;
    this.userCardPreviewIcon = userCardPreviewIcon;
    this.userCardPreviewPlacesCount = userCardPreviewPlacesCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here. Adding to it is a separate step that needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_card_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCardPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a FrameLayout throws
      // ClassCastException even when all children are present. The matching cast at the
      // constructor call then cannot fail.
      FrameLayout userCardPreview = (FrameLayout) rootView;

      id = R.id.user_card_preview_alias;
      TextView userCardPreviewAlias = ViewBindings.findChildViewById(rootView, id);
      if (userCardPreviewAlias == null) {
        break missingId;
      }

      id = R.id.user_card_preview_button_invite;
      TextView userCardPreviewButtonInvite = ViewBindings.findChildViewById(rootView, id);
      if (userCardPreviewButtonInvite == null) {
        break missingId;
      }

      id = R.id.user_card_preview_icon;
      ImageView userCardPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (userCardPreviewIcon == null) {
        break missingId;
      }

      id = R.id.user_card_preview_places_count;
      TextView userCardPreviewPlacesCount = ViewBindings.findChildViewById(rootView, id);
      if (userCardPreviewPlacesCount == null) {
        break missingId;
      }

      return new UserCardPreviewBinding((FrameLayout) rootView, userCardPreview,
          userCardPreviewAlias, userCardPreviewButtonInvite, userCardPreviewIcon,
          userCardPreviewPlacesCount);
    }
    // This line is reached only after a lookup returned null. id still holds that lookup's id, so
    // the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
