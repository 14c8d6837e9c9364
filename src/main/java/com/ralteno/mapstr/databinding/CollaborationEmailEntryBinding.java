/*
 * Binds the collaboration email entry layout to typed references for its five child views. The
 * three-argument inflate builds the view tree and passes its root to bind, and the one-argument
 * inflate delegates to it. bind looks each child up by id, then either wraps them with the
 * ConstraintLayout root in an immutable holder or throws an exception that names the first id it
 * could not find. Callers use the public final fields for the button, its label, the progress bar,
 * the status icon and the email text, and getRoot to place the tree on screen.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class CollaborationEmailEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView collaborationEmailButton;

  @NonNull
  public final TextView collaborationEmailButtonText;

  @NonNull
  public final ProgressBar collaborationEmailEntryPending;

  @NonNull
  public final ImageView collaborationEmailEntryStatusIcon;

  @NonNull
  public final TextView collaborationEmailText;

  /**
   * Private, so bind is the only way to get an instance, and every field is therefore non-null
   * once one is returned.
   */
  private CollaborationEmailEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView collaborationEmailButton,
      @NonNull TextView collaborationEmailButtonText,
      @NonNull ProgressBar collaborationEmailEntryPending,
      @NonNull ImageView collaborationEmailEntryStatusIcon,
      @NonNull TextView collaborationEmailText) {
    this.rootView = rootView;
    this.collaborationEmailButton = collaborationEmailButton;
    this.collaborationEmailButtonText = collaborationEmailButtonText;
    this.collaborationEmailEntryPending = collaborationEmailEntryPending;
    this.collaborationEmailEntryStatusIcon = collaborationEmailEntryStatusIcon;
    this.collaborationEmailText = collaborationEmailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollaborationEmailEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's XML layout parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollaborationEmailEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so this call returns the layout's own root
    // rather than the parent, which is what bind needs. When a parent is given it only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.collaboration_email_entry, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollaborationEmailEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id. For example, if
    // collaboration_email_entry_pending is absent, the first two lookups succeed, id stays at the
    // pending id, and that id is reported below. When several views are absent, only the earliest
    // in this order is named.
    missingId: {
      id = R.id.collaboration_email_button;
      CardView collaborationEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (collaborationEmailButton == null) {
        break missingId;
      }

      id = R.id.collaboration_email_button_text;
      TextView collaborationEmailButtonText = ViewBindings.findChildViewById(rootView, id);
      if (collaborationEmailButtonText == null) {
        break missingId;
      }

      id = R.id.collaboration_email_entry_pending;
      ProgressBar collaborationEmailEntryPending = ViewBindings.findChildViewById(rootView, id);
      if (collaborationEmailEntryPending == null) {
        break missingId;
      }

      id = R.id.collaboration_email_entry_status_icon;
      ImageView collaborationEmailEntryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (collaborationEmailEntryStatusIcon == null) {
        break missingId;
      }

      id = R.id.collaboration_email_text;
      TextView collaborationEmailText = ViewBindings.findChildViewById(rootView, id);
      if (collaborationEmailText == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException.
      return new CollaborationEmailEntryBinding((ConstraintLayout) rootView,
          collaborationEmailButton, collaborationEmailButtonText, collaborationEmailEntryPending,
          collaborationEmailEntryStatusIcon, collaborationEmailText);
    }
    // Turns the numeric id into its package-qualified resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
