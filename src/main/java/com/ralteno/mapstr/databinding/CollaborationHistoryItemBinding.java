/*
 * Wraps the collaboration history item layout, exposing a foreground ConstraintLayout, a header, a
 * title and a ProfilePictureComponent. Either inflate overload builds the tree from the layout
 * resource and passes its root to bind. bind finds the four children by id and returns a binding,
 * or throws naming the first missing id. getRoot gives the outer ConstraintLayout, which is a
 * separate view from the foreground field.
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
import com.ralteno.mapstr.component.ProfilePictureComponent;

public final class CollaborationHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout collaborationHistoryItemForeground;

  @NonNull
  public final TextView collaborationHistoryItemHeader;

  @NonNull
  public final ProfilePictureComponent collaborationHistoryItemProfilePicture;

  @NonNull
  public final TextView collaborationHistoryItemTitle;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private CollaborationHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout collaborationHistoryItemForeground,
      @NonNull TextView collaborationHistoryItemHeader,
      @NonNull ProfilePictureComponent collaborationHistoryItemProfilePicture,
      @NonNull TextView collaborationHistoryItemTitle) {
    this.rootView = rootView;
    this.collaborationHistoryItemForeground = collaborationHistoryItemForeground;
    this.collaborationHistoryItemHeader = collaborationHistoryItemHeader;
    this.collaborationHistoryItemProfilePicture = collaborationHistoryItemProfilePicture;
    this.collaborationHistoryItemTitle = collaborationHistoryItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollaborationHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollaborationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the inflated root itself. Attaching is done by hand
    // below, so bind always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.collaboration_history_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollaborationHistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The lookups run top to bottom, and the first null exits the block. If only the title is
    // missing, three lookups succeed and id is left at collaboration_history_item_title for the
    // error below.
    missingId: {
      id = R.id.collaboration_history_item_foreground;
      ConstraintLayout collaborationHistoryItemForeground = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryItemForeground == null) {
        break missingId;
      }

      id = R.id.collaboration_history_item_header;
      TextView collaborationHistoryItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryItemHeader == null) {
        break missingId;
      }

      id = R.id.collaboration_history_item_profile_picture;
      // The lookup result is cast to the declared type, so a view with this id but of another
      // class fails with ClassCastException instead of the missing-view error.
      ProfilePictureComponent collaborationHistoryItemProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryItemProfilePicture == null) {
        break missingId;
      }

      id = R.id.collaboration_history_item_title;
      TextView collaborationHistoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (collaborationHistoryItemTitle == null) {
        break missingId;
      }

      // The outer root must be a ConstraintLayout for this cast to succeed.
      return new CollaborationHistoryItemBinding((ConstraintLayout) rootView,
          collaborationHistoryItemForeground, collaborationHistoryItemHeader,
          collaborationHistoryItemProfilePicture, collaborationHistoryItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
