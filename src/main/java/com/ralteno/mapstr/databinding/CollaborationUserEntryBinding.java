/*
 * Binds the collaboration user entry layout, whose root is a RelativeLayout, to its seven child
 * views: a button card, two icons, three text views and a progress bar. The root is also exposed a
 * second time as suggestionListItemContainer. inflate builds the tree and passes its root to bind.
 * bind resolves the children by id in a fixed order and builds the holder, or throws naming the
 * first missing id. getRoot returns the same RelativeLayout for placing the entry in a container.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Every public field refers to a view inside the tree returned by getRoot.
 */
public final class CollaborationUserEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView collaborationUserButton;

  @NonNull
  public final ImageView collaborationUserEntryIcon;

  @NonNull
  public final TextView collaborationUserEntryInfo;

  @NonNull
  public final TextView collaborationUserEntryName;

  @NonNull
  public final ProgressBar collaborationUserEntryPending;

  @NonNull
  public final ImageView collaborationUserEntryStatusIcon;

  @NonNull
  public final TextView collaborationUserText;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout suggestionListItemContainer;

  private CollaborationUserEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView collaborationUserButton, @NonNull ImageView collaborationUserEntryIcon,
      @NonNull TextView collaborationUserEntryInfo, @NonNull TextView collaborationUserEntryName,
      @NonNull ProgressBar collaborationUserEntryPending,
      @NonNull ImageView collaborationUserEntryStatusIcon, @NonNull TextView collaborationUserText,
      @NonNull RelativeLayout suggestionListItemContainer) {
    this.rootView = rootView;
    this.collaborationUserButton = collaborationUserButton;
    this.collaborationUserEntryIcon = collaborationUserEntryIcon;
    this.collaborationUserEntryInfo = collaborationUserEntryInfo;
    this.collaborationUserEntryName = collaborationUserEntryName;
    this.collaborationUserEntryPending = collaborationUserEntryPending;
    this.collaborationUserEntryStatusIcon = collaborationUserEntryStatusIcon;
    this.collaborationUserText = collaborationUserText;
    this.suggestionListItemContainer = suggestionListItemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollaborationUserEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollaborationUserEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated RelativeLayout. That is the view bind
    // must receive, whatever parent is passed.
    View root = inflater.inflate(R.layout.collaboration_user_entry, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollaborationUserEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The seven lookups stop at the first null. For example, if collaboration_user_entry_info is
    // absent, the button and icon lookups succeed, id remains at the info id, and the later four
    // lookups are skipped.
    missingId: {
      id = R.id.collaboration_user_button;
      CardView collaborationUserButton = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserButton == null) {
        break missingId;
      }

      id = R.id.collaboration_user_entry_icon;
      ImageView collaborationUserEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserEntryIcon == null) {
        break missingId;
      }

      id = R.id.collaboration_user_entry_info;
      TextView collaborationUserEntryInfo = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserEntryInfo == null) {
        break missingId;
      }

      id = R.id.collaboration_user_entry_name;
      TextView collaborationUserEntryName = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserEntryName == null) {
        break missingId;
      }

      id = R.id.collaboration_user_entry_pending;
      ProgressBar collaborationUserEntryPending = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserEntryPending == null) {
        break missingId;
      }

      id = R.id.collaboration_user_entry_status_icon;
      ImageView collaborationUserEntryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserEntryStatusIcon == null) {
        break missingId;
      }

      id = R.id.collaboration_user_text;
      TextView collaborationUserText = ViewBindings.findChildViewById(rootView, id);
      if (collaborationUserText == null) {
        break missingId;
      }

      // No lookup is done here: the container is the root cast to RelativeLayout, so it can never
      // be reported missing. The cast throws ClassCastException if the root is some other type.
      RelativeLayout suggestionListItemContainer = (RelativeLayout) rootView;

      // The root is passed twice, once as rootView and once as suggestionListItemContainer.
      return new CollaborationUserEntryBinding((RelativeLayout) rootView, collaborationUserButton,
          collaborationUserEntryIcon, collaborationUserEntryInfo, collaborationUserEntryName,
          collaborationUserEntryPending, collaborationUserEntryStatusIcon, collaborationUserText,
          suggestionListItemContainer);
    }
    // Reached only after a break. getResourceName converts id into the qualified name placed in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
