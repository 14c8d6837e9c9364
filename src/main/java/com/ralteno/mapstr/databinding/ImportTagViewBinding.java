/*
 * Wraps the import_tag_view layout: a ConstraintLayout root with an add-button ImageView and a
 * RecyclerView list. The inflate overloads end in bind. bind finds import_tag_add_button, then
 * import_tag_list, and returns a binding only when both exist. Otherwise it throws with the first
 * missing id's resource name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ImportTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView importTagAddButton;

  /**
   * The list is handed out as found. Attaching an adapter or layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView importTagList;

  private ImportTagViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView importTagAddButton, @NonNull RecyclerView importTagList) {
    this.rootView = rootView;
    this.importTagAddButton = importTagAddButton;
    this.importTagList = importTagList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Attaching below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.import_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportTagViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // The add button is checked before the list. When both are absent, the exception names
      // import_tag_add_button.
      id = R.id.import_tag_add_button;
      ImageView importTagAddButton = ViewBindings.findChildViewById(rootView, id);
      if (importTagAddButton == null) {
        break missingId;
      }

      id = R.id.import_tag_list;
      RecyclerView importTagList = ViewBindings.findChildViewById(rootView, id);
      if (importTagList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after both lookups succeed. A root of another
      // type throws ClassCastException.
      return new ImportTagViewBinding((ConstraintLayout) rootView, importTagAddButton,
          importTagList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
