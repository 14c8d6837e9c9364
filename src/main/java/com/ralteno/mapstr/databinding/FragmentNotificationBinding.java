/*
 * Gives typed access to the views of the fragment_notification layout: a toolbar with back and
 * mark-all-read images, a RecyclerView, and an empty-state group with a picture, title and
 * message. inflate creates the tree and calls bind, which resolves eight ids in a fixed order and
 * throws NullPointerException naming the first one absent. The binding holds the list and the
 * empty-state views together, so all of them must be present in the layout for bind to succeed,
 * whatever their visibility.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * emptyStateMsg, emptyStatePic and emptyStateTitle are looked up from the root, not from inside
   * this group, so bind does not depend on where they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final TextView emptyStateMsg;

  @NonNull
  public final ImageView emptyStatePic;

  @NonNull
  public final TextView emptyStateTitle;

  /**
   * Typed as RecyclerView; bind throws ClassCastException if the element with id list is some
   * other kind of view.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView markAllRead;

  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout emptyState,
      @NonNull TextView emptyStateMsg, @NonNull ImageView emptyStatePic,
      @NonNull TextView emptyStateTitle, @NonNull RecyclerView list, @NonNull ImageView markAllRead,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.emptyStateMsg = emptyStateMsg;
    this.emptyStatePic = emptyStatePic;
    this.emptyStateTitle = emptyStateTitle;
    this.list = list;
    this.markAllRead = markAllRead;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_msg;
      TextView emptyStateMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMsg == null) {
        break missingId;
      }

      id = R.id.empty_state_pic;
      ImageView emptyStatePic = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatePic == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      // R.id.list is one app-wide constant, so if the tree holds more than one view with it, the
      // first found in a depth-first search of the root's children is the one bound.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mark_all_read;
      ImageView markAllRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllRead == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight views were found; the root cast is the final check and throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentNotificationBinding((ConstraintLayout) rootView, backButton, emptyState,
          emptyStateMsg, emptyStatePic, emptyStateTitle, list, markAllRead, toolbar);
    }
    // Uses the id left by the last break, so the message names exactly the first lookup in order
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
