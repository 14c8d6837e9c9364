/*
 * Binds the store_map_featured_view layout, whose root is a CardView, to eight typed fields for
 * its text, image and container children. Both inflate overloads end in bind. bind checks the
 * children in a fixed order and either builds the holder or throws a NullPointerException naming
 * the first missing id. The fields are final and set once, so a binding always refers to the views
 * found when it was created; a new binding is needed for a newly inflated layout.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreMapFeaturedViewBinding implements ViewBinding {
  /**
   * Root of this layout is a CardView, so getRoot returns that type rather than a
   * ConstraintLayout.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView authorPicture;

  @NonNull
  public final TextView description;

  /**
   * A second CardView inside the root, distinct from rootView, found by its own id.
   */
  @NonNull
  public final CardView followButtonLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  /**
   * A FrameLayout container, looked up separately from the name text it likely encloses; both must
   * exist for bind to succeed.
   */
  @NonNull
  public final FrameLayout nameLayout;

  @NonNull
  public final ImageView picture;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private StoreMapFeaturedViewBinding(@NonNull CardView rootView, @NonNull TextView authorName,
      @NonNull ImageView authorPicture, @NonNull TextView description,
      @NonNull CardView followButtonLayout, @NonNull TextView info, @NonNull TextView name,
      @NonNull FrameLayout nameLayout, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.authorPicture = authorPicture;
    this.description = description;
    this.followButtonLayout = followButtonLayout;
    this.info = info;
    this.name = name;
    this.nameLayout = nameLayout;
    this.picture = picture;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMapFeaturedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMapFeaturedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is this layout's CardView root; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.store_map_featured_view, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMapFeaturedViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and its id is reported.
    int id;
    // Lookups run author name, author picture, description, follow button, info, name, name frame,
    // picture; id is overwritten before each, so if, say, description is absent the message names
    // description even if later views are missing too.
    missingId: {
      id = R.id.author_name;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.author_picture;
      ImageView authorPicture = ViewBindings.findChildViewById(rootView, id);
      if (authorPicture == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.follow_button_layout;
      CardView followButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      FrameLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast throws a ClassCastException if
      // the root is not a CardView.
      return new StoreMapFeaturedViewBinding((CardView) rootView, authorName, authorPicture,
          description, followButtonLayout, info, name, nameLayout, picture);
    }
    // Converts the numeric id left in id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
