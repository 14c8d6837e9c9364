/*
 * Binds the tag action layout: a LinearLayout root holding a name label, an icon and two text
 * views named for delete and modify. Callers inflate the layout or bind an existing root. bind
 * exposes the root a second time as colorPickerDialogView, then resolves four children in order
 * and throws with the id of the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class TagDeleteModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled with the root itself in bind, not looked up by id, so it is the same view getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout colorPickerDialogView;

  @NonNull
  public final TextView tagDeleteModifyDelete;

  @NonNull
  public final ImageView tagDeleteModifyIcon;

  @NonNull
  public final TextView tagDeleteModifyModify;

  @NonNull
  public final TextView tagDeleteModifyName;

  private TagDeleteModifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout colorPickerDialogView, @NonNull TextView tagDeleteModifyDelete,
      @NonNull ImageView tagDeleteModifyIcon, @NonNull TextView tagDeleteModifyModify,
      @NonNull TextView tagDeleteModifyName) {
    this.rootView = rootView;
    this.colorPickerDialogView = colorPickerDialogView;
    this.tagDeleteModifyDelete = tagDeleteModifyDelete;
    this.tagDeleteModifyIcon = tagDeleteModifyIcon;
    this.tagDeleteModifyModify = tagDeleteModifyModify;
    this.tagDeleteModifyName = tagDeleteModifyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagDeleteModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagDeleteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets addView alone decide attaching. attachToParent with a null parent fails
    // at that call.
    View root = inflater.inflate(R.layout.tag_delete_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagDeleteModifyBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every child is present.
      LinearLayout colorPickerDialogView = (LinearLayout) rootView;
      // Because the lookup's result is cast to the declared type, a non-TextView under this id
      // throws ClassCastException instead of reaching the missing-view path.
      id = R.id.tag_delete_modify_delete;
      TextView tagDeleteModifyDelete = ViewBindings.findChildViewById(rootView, id);
      if (tagDeleteModifyDelete == null) {
        break missingId;
      }

      id = R.id.tag_delete_modify_icon;
      ImageView tagDeleteModifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagDeleteModifyIcon == null) {
        break missingId;
      }

      id = R.id.tag_delete_modify_modify;
      TextView tagDeleteModifyModify = ViewBindings.findChildViewById(rootView, id);
      if (tagDeleteModifyModify == null) {
        break missingId;
      }

      id = R.id.tag_delete_modify_name;
      TextView tagDeleteModifyName = ViewBindings.findChildViewById(rootView, id);
      if (tagDeleteModifyName == null) {
        break missingId;
      }

      // The same root is cast again and passed twice, once as rootView and once as
      // colorPickerDialogView.
      return new TagDeleteModifyBinding((LinearLayout) rootView, colorPickerDialogView,
          tagDeleteModifyDelete, tagDeleteModifyIcon, tagDeleteModifyModify, tagDeleteModifyName);
    }
    // For example, if only the modify label is missing, id is tag_delete_modify_modify here, and
    // that resource's package:id/name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
