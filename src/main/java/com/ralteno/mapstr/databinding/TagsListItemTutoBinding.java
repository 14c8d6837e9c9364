/*
 * Binds the tags_list_item_tuto layout, a ConstraintLayout with a title text view and a
 * description text view. inflate creates the views and hands off to bind. bind finds both text
 * views under the root, or throws a NullPointerException naming the first one that is missing.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class TagsListItemTutoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tagsListItemTutoDesc;

  @NonNull
  public final TextView tagsListItemTutoTitle;

  private TagsListItemTutoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tagsListItemTutoDesc, @NonNull TextView tagsListItemTutoTitle) {
    this.rootView = rootView;
    this.tagsListItemTutoDesc = tagsListItemTutoDesc;
    this.tagsListItemTutoTitle = tagsListItemTutoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsListItemTutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsListItemTutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand and not by the inflater. With attachToParent true, a null parent
    // makes addView fail before any view lookup.
    View root = inflater.inflate(R.layout.tags_list_item_tuto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsListItemTutoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The description is looked up before the title. If both are absent, the error names
      // tags_list_item_tuto_desc.
      id = R.id.tags_list_item_tuto_desc;
      TextView tagsListItemTutoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tagsListItemTutoDesc == null) {
        break missingId;
      }

      id = R.id.tags_list_item_tuto_title;
      TextView tagsListItemTutoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsListItemTutoTitle == null) {
        break missingId;
      }

      return new TagsListItemTutoBinding((ConstraintLayout) rootView, tagsListItemTutoDesc,
          tagsListItemTutoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
