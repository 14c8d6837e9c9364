/*
 * Binds the tag modify layout, a LinearLayout root with a cancel button and two text views, and
 * exposes the root again as colorPickerDialogView. bind is the common end of both inflate
 * overloads. It looks up three children in order and throws naming the first id it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class TagModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * The root view itself, cast in bind, rather than a separately found child.
   */
  @NonNull
  public final LinearLayout colorPickerDialogView;

  @NonNull
  public final TextView tagDeleteModifyModify;

  @NonNull
  public final TextView tagNotifications;

  private TagModifyBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout colorPickerDialogView, @NonNull TextView tagDeleteModifyModify,
      @NonNull TextView tagNotifications) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorPickerDialogView = colorPickerDialogView;
    this.tagDeleteModifyModify = tagDeleteModifyModify;
    this.tagNotifications = tagNotifications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching, if requested, is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagModifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cancel button is the first lookup, so a layout missing it reports R.id.cancel even if
      // other views are missing too.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Unlike the sibling bindings, this cast comes after the cancel lookup. A missing cancel
      // button therefore raises the missing-view exception before a wrong root type can raise
      // ClassCastException.
      LinearLayout colorPickerDialogView = (LinearLayout) rootView;
      // This layout reuses the tag_delete_modify_modify id, so the view is found under that shared
      // id name.
      id = R.id.tag_delete_modify_modify;
      TextView tagDeleteModifyModify = ViewBindings.findChildViewById(rootView, id);
      if (tagDeleteModifyModify == null) {
        break missingId;
      }

      id = R.id.tag_notifications;
      TextView tagNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tagNotifications == null) {
        break missingId;
      }

      // rootView and colorPickerDialogView receive the same LinearLayout.
      return new TagModifyBinding((LinearLayout) rootView, cancel, colorPickerDialogView,
          tagDeleteModifyModify, tagNotifications);
    }
    // id holds whichever of the three lookups failed, and getResourceName turns it into
    // package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
