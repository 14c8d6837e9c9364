/*
 * Holds typed references to the root and seventeen children of the fragment_post_publish layout:
 * edit fields, counters, buttons, a progress bar and a picture list. inflate builds the view tree
 * and passes it to bind. bind finds each child by id in a fixed order and either returns a
 * complete binding or throws for the first one absent. Nothing is looked up later, so every public
 * field is set once the object exists.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentPostPublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addActionButton;

  @NonNull
  public final ImageView addLinkButton;

  @NonNull
  public final ImageView addPhotoButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView buttonLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText linkEdit;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final EditText messageEdit;

  /**
   * Declared as plain View, so the lookup accepts any widget class placed under message_limit.
   */
  @NonNull
  public final View messageLimit;

  @NonNull
  public final RecyclerView pictureList;

  @NonNull
  public final TextView placeName;

  /**
   * The field type is TextView; any subclass, such as a Button, found under publish_button
   * satisfies it.
   */
  @NonNull
  public final TextView publishButton;

  @NonNull
  public final TextView titleCount;

  @NonNull
  public final EditText titleEdit;

  /**
   * Unlike the Toolbar-typed toolbar fields in the podium bindings, the view under R.id.toolbar
   * here is held as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentPostPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addActionButton, @NonNull ImageView addLinkButton,
      @NonNull ImageView addPhotoButton, @NonNull ImageView backButton,
      @NonNull TextView buttonLabel, @NonNull ImageView icon, @NonNull EditText linkEdit,
      @NonNull ProgressBar loading, @NonNull TextView messageCount, @NonNull EditText messageEdit,
      @NonNull View messageLimit, @NonNull RecyclerView pictureList, @NonNull TextView placeName,
      @NonNull TextView publishButton, @NonNull TextView titleCount, @NonNull EditText titleEdit,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.addActionButton = addActionButton;
    this.addLinkButton = addLinkButton;
    this.addPhotoButton = addPhotoButton;
    this.backButton = backButton;
    this.buttonLabel = buttonLabel;
    this.icon = icon;
    this.linkEdit = linkEdit;
    this.loading = loading;
    this.messageCount = messageCount;
    this.messageEdit = messageEdit;
    this.messageLimit = messageLimit;
    this.pictureList = pictureList;
    this.placeName = placeName;
    this.publishButton = publishButton;
    this.titleCount = titleCount;
    this.titleEdit = titleEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and its
    // layout_* attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The flag is false so that bind always receives the
    // layout's own root, not the parent the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_post_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostPublishBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so a break reports the right view. For example, if
    // message_edit is missing, nine lookups have passed, id equals R.id.message_edit, and the
    // remaining seven, message_limit through toolbar, are skipped.
    missingId: {
      id = R.id.add_action_button;
      LinearLayout addActionButton = ViewBindings.findChildViewById(rootView, id);
      if (addActionButton == null) {
        break missingId;
      }

      id = R.id.add_link_button;
      ImageView addLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (addLinkButton == null) {
        break missingId;
      }

      id = R.id.add_photo_button;
      ImageView addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.link_edit;
      EditText linkEdit = ViewBindings.findChildViewById(rootView, id);
      if (linkEdit == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message_count;
      TextView messageCount = ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.message_edit;
      EditText messageEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.message_limit;
      View messageLimit = ViewBindings.findChildViewById(rootView, id);
      if (messageLimit == null) {
        break missingId;
      }

      id = R.id.picture_list;
      RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.place_name;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.publish_button;
      TextView publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // If the view under this id is not a ConstraintLayout, the unchecked generic result fails
      // the assignment with ClassCastException, not the missing-view exception.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the bound root to be a ConstraintLayout; the cast runs only after all seventeen
      // children have been found.
      return new FragmentPostPublishBinding((ConstraintLayout) rootView, addActionButton,
          addLinkButton, addPhotoButton, backButton, buttonLabel, icon, linkEdit, loading,
          messageCount, messageEdit, messageLimit, pictureList, placeName, publishButton,
          titleCount, titleEdit, toolbar);
    }
    // id still names the failed lookup here. getResourceName turns it into a readable resource
    // name, and the failure is reported as NullPointerException with that name appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
