/*
 * Binds the import dialog layout, whose root is a LinearLayout, to four image views for contacts,
 * file, Foursquare and Swarm imports. inflate builds the tree and calls bind. bind looks up the
 * four ids in order and returns the holder, or throws naming the first id not found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * getRoot returns the LinearLayout, which holds all four image fields.
 */
public final class DialogImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsImport;

  @NonNull
  public final ImageView fileImport;

  @NonNull
  public final ImageView foursquareImport;

  @NonNull
  public final ImageView swarmImport;

  private DialogImportBinding(@NonNull LinearLayout rootView, @NonNull ImageView contactsImport,
      @NonNull ImageView fileImport, @NonNull ImageView foursquareImport,
      @NonNull ImageView swarmImport) {
    this.rootView = rootView;
    this.contactsImport = contactsImport;
    this.fileImport = fileImport;
    this.foursquareImport = foursquareImport;
    this.swarmImport = swarmImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed for attaching, this returns the LinearLayout root, which bind
    // requires.
    View root = inflater.inflate(R.layout.dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // If only swarm_import is missing, three lookups succeed and id is left at the Swarm id for
    // the error below.
    missingId: {
      id = R.id.contacts_import;
      ImageView contactsImport = ViewBindings.findChildViewById(rootView, id);
      if (contactsImport == null) {
        break missingId;
      }

      id = R.id.file_import;
      ImageView fileImport = ViewBindings.findChildViewById(rootView, id);
      if (fileImport == null) {
        break missingId;
      }

      id = R.id.foursquare_import;
      ImageView foursquareImport = ViewBindings.findChildViewById(rootView, id);
      if (foursquareImport == null) {
        break missingId;
      }

      id = R.id.swarm_import;
      ImageView swarmImport = ViewBindings.findChildViewById(rootView, id);
      if (swarmImport == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new DialogImportBinding((LinearLayout) rootView, contactsImport, fileImport,
          foursquareImport, swarmImport);
    }
    // The qualified resource name of the failed id becomes part of the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
