/*
 * Binds the tag add-or-edit layout, a FrameLayout root holding a name field, icon and delete
 * images, and a colour picker. The picker is made of a container, a hue image, a ColorPickerSquare
 * and cursor and target images. Callers inflate the layout or pass an existing root to bind. bind
 * checks eight children in order and throws on the first one that is absent, and it reuses the
 * root itself as the dialog view field.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.ColorPickerSquare;

public final class TagAddModifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a separate child: bind fills it with the root cast to FrameLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final FrameLayout colorPickerDialogView;

  @NonNull
  public final ImageView tagAddModifyColorPickerCursor;

  @NonNull
  public final ImageView tagAddModifyColorPickerTarget;

  @NonNull
  public final FrameLayout tagAddModifyColorPickerViewContainer;

  @NonNull
  public final ImageView tagAddModifyColorPickerViewHue;

  /**
   * Typed as the app's ColorPickerSquare, so the view under this id must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ColorPickerSquare tagAddModifyColorPickerViewSatBri;

  @NonNull
  public final ImageView tagAddModifyDelete;

  @NonNull
  public final ImageView tagAddModifyIcon;

  @NonNull
  public final EditText tagAddModifyName;

  private TagAddModifyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout colorPickerDialogView,
      @NonNull ImageView tagAddModifyColorPickerCursor,
      @NonNull ImageView tagAddModifyColorPickerTarget,
      @NonNull FrameLayout tagAddModifyColorPickerViewContainer,
      @NonNull ImageView tagAddModifyColorPickerViewHue,
      @NonNull ColorPickerSquare tagAddModifyColorPickerViewSatBri,
      @NonNull ImageView tagAddModifyDelete, @NonNull ImageView tagAddModifyIcon,
      @NonNull EditText tagAddModifyName) {
    this.rootView = rootView;
    this.colorPickerDialogView = colorPickerDialogView;
    this.tagAddModifyColorPickerCursor = tagAddModifyColorPickerCursor;
    this.tagAddModifyColorPickerTarget = tagAddModifyColorPickerTarget;
    this.tagAddModifyColorPickerViewContainer = tagAddModifyColorPickerViewContainer;
    this.tagAddModifyColorPickerViewHue = tagAddModifyColorPickerViewHue;
    this.tagAddModifyColorPickerViewSatBri = tagAddModifyColorPickerViewSatBri;
    this.tagAddModifyDelete = tagAddModifyDelete;
    this.tagAddModifyIcon = tagAddModifyIcon;
    this.tagAddModifyName = tagAddModifyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagAddModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root comes back detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagAddModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done by addView. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tag_add_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagAddModifyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the message can name the missing
    // view.
    int id;
    missingId: {
      // The root's id is not searched for; the root itself becomes this field. The cast throws
      // ClassCastException before any child lookup if the root is not a FrameLayout.
      FrameLayout colorPickerDialogView = (FrameLayout) rootView;
      id = R.id.tag_add_modify_color_picker_cursor;
      ImageView tagAddModifyColorPickerCursor = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyColorPickerCursor == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_color_picker_target;
      ImageView tagAddModifyColorPickerTarget = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyColorPickerTarget == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_color_picker_viewContainer;
      // The container is resolved separately from the hue and saturation views it may hold, and
      // each id must be present somewhere below the root.
      FrameLayout tagAddModifyColorPickerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyColorPickerViewContainer == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_color_picker_viewHue;
      ImageView tagAddModifyColorPickerViewHue = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyColorPickerViewHue == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_color_picker_viewSatBri;
      // The lookup's generic return is cast to ColorPickerSquare on assignment, so a plain View
      // under this id would throw here rather than break.
      ColorPickerSquare tagAddModifyColorPickerViewSatBri = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyColorPickerViewSatBri == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_delete;
      ImageView tagAddModifyDelete = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyDelete == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_icon;
      ImageView tagAddModifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyIcon == null) {
        break missingId;
      }

      id = R.id.tag_add_modify_name;
      // This is the last required child. Once it is found, all eight lookups have succeeded.
      EditText tagAddModifyName = ViewBindings.findChildViewById(rootView, id);
      if (tagAddModifyName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time here, so rootView and colorPickerDialogView
      // end up referring to the same view.
      return new TagAddModifyBinding((FrameLayout) rootView, colorPickerDialogView,
          tagAddModifyColorPickerCursor, tagAddModifyColorPickerTarget, tagAddModifyColorPickerViewContainer, tagAddModifyColorPickerViewHue,
          tagAddModifyColorPickerViewSatBri, tagAddModifyDelete, tagAddModifyIcon, tagAddModifyName);
    }
    // For example, with the delete image absent, id still holds tag_add_modify_delete, and the
    // exception message carries that resource's package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
