/*
 * Binds the collaboration history title item layout to its cancel button card and its title text.
 * inflate creates the view tree and calls bind. bind resolves the two ids in order, then either
 * builds the holder around the ConstraintLayout root or throws naming the id that was not found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Holds only views that bind has already confirmed exist, so callers can use the fields without
 * null checks.
 */
public final class CollaborationHistoryTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView collaborationHistoryTitleItemCancelButton;

  @NonNull
  public final TextView collaborationHistoryTitleItemTitle;

  private CollaborationHistoryTitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView collaborationHistoryTitleItemCancelButton,
      @NonNull TextView collaborationHistoryTitleItemTitle) {
    this.rootView = rootView;
    this.collaborationHistoryTitleItemCancelButton = collaborationHistoryTitleItemCancelButton;
    this.collaborationHistoryTitleItemTitle = collaborationHistoryTitleItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollaborationHistoryTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollaborationHistoryTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; adding to it happens
    // separately so that the returned view is the layout root.
    View root = inflater.inflate(R.layout.collaboration_history_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollaborationHistoryTitleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // There are only two lookups. If the cancel button is absent, the block exits at once with id
    // set to the cancel button id, and the title is never looked up.
    missingId: {
      id = R.id.collaboration_history_title_item_cancel_button;
      CardView collaborationHistoryTitleItemCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryTitleItemCancelButton == null) {
        break missingId;
      }

      id = R.id.collaboration_history_title_item_title;
      TextView collaborationHistoryTitleItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryTitleItemTitle == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a ConstraintLayout; any other type throws
      // ClassCastException.
      return new CollaborationHistoryTitleItemBinding((ConstraintLayout) rootView,
          collaborationHistoryTitleItemCancelButton, collaborationHistoryTitleItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the id that failed, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
