/*
 * Binds the tags_list_item layout, a ConstraintLayout row with four image views and a name text
 * view, to typed final fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind resolves the five children in a fixed order and builds the binding. getRoot returns
 * the same ConstraintLayout that was bound.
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

public final class TagsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView outlineCircle;

  @NonNull
  public final ImageView reorderTag;

  @NonNull
  public final ImageView subscribedCircle;

  @NonNull
  public final ImageView tagListItemIcon;

  @NonNull
  public final TextView tagListItemName;

  private TagsListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView outlineCircle,
      @NonNull ImageView reorderTag, @NonNull ImageView subscribedCircle,
      @NonNull ImageView tagListItemIcon, @NonNull TextView tagListItemName) {
    this.rootView = rootView;
    this.outlineCircle = outlineCircle;
    this.reorderTag = reorderTag;
    this.subscribedCircle = subscribedCircle;
    this.tagListItemIcon = tagListItemIcon;
    this.tagListItemName = tagListItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can read layout parameters, so it never attaches the
    // view itself. The code adds the view only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tags_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsListItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this order: outline_circle, reorder_tag, subscribed_circle,
    // tag_list_item_icon, tag_list_item_name. For example, if both reorder_tag and
    // tag_list_item_name are absent, the error names only reorder_tag, because the break happens
    // at the first null.
    missingId: {
      id = R.id.outline_circle;
      ImageView outlineCircle = ViewBindings.findChildViewById(rootView, id);
      if (outlineCircle == null) {
        break missingId;
      }

      id = R.id.reorder_tag;
      ImageView reorderTag = ViewBindings.findChildViewById(rootView, id);
      if (reorderTag == null) {
        break missingId;
      }

      id = R.id.subscribed_circle;
      ImageView subscribedCircle = ViewBindings.findChildViewById(rootView, id);
      if (subscribedCircle == null) {
        break missingId;
      }

      id = R.id.tag_list_item_icon;
      ImageView tagListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagListItemIcon == null) {
        break missingId;
      }

      id = R.id.tag_list_item_name;
      TextView tagListItemName = ViewBindings.findChildViewById(rootView, id);
      if (tagListItemName == null) {
        break missingId;
      }

      return new TagsListItemBinding((ConstraintLayout) rootView, outlineCircle, reorderTag,
          subscribedCircle, tagListItemIcon, tagListItemName);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.ralteno.mapstr:id/reorder_tag. It throws Resources.NotFoundException itself if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
