/*
 * Holds typed references to the views of the tags_horizontal_edit layout: a FrameLayout root with
 * a text view, a LinearLayout list, an add view and a horizontal scroll container. The inflate
 * overloads build the view tree and pass its root to bind, which finds each child by id and builds
 * the instance. bind can also be called by itself on a view that was inflated elsewhere.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class TagsHorizontalEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tagsChooseAtLeastOne;

  @NonNull
  public final LinearLayout tagsChooseList;

  @NonNull
  public final View tagsChooseListAdd;

  @NonNull
  public final HorizontalScrollView tagsChooseListContainer;

  private TagsHorizontalEditBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tagsChooseAtLeastOne, @NonNull LinearLayout tagsChooseList,
      @NonNull View tagsChooseListAdd, @NonNull HorizontalScrollView tagsChooseListContainer) {
    this.rootView = rootView;
    this.tagsChooseAtLeastOne = tagsChooseAtLeastOne;
    this.tagsChooseList = tagsChooseList;
    this.tagsChooseListAdd = tagsChooseListAdd;
    this.tagsChooseListContainer = tagsChooseListContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsHorizontalEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsHorizontalEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take the parent's layout parameters without
    // attaching the view. Attaching happens on the next line, and only when asked. If
    // attachToParent is true and parent is null, addView throws a NullPointerException before bind
    // runs.
    View root = inflater.inflate(R.layout.tags_horizontal_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsHorizontalEditBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. When a break leaves the labeled block, the
    // error names the first view that was not found, and the ids after it are never checked.
    int id;
    missingId: {
      id = R.id.tags_choose_at_least_one;
      TextView tagsChooseAtLeastOne = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseAtLeastOne == null) {
        break missingId;
      }

      id = R.id.tags_choose_list;
      LinearLayout tagsChooseList = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseList == null) {
        break missingId;
      }

      id = R.id.tags_choose_list_add;
      View tagsChooseListAdd = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseListAdd == null) {
        break missingId;
      }

      id = R.id.tags_choose_list_container;
      HorizontalScrollView tagsChooseListContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsChooseListContainer == null) {
        break missingId;
      }

      // The cast runs only after all four children are found. A root that is not a FrameLayout
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new TagsHorizontalEditBinding((FrameLayout) rootView, tagsChooseAtLeastOne,
          tagsChooseList, tagsChooseListAdd, tagsChooseListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
