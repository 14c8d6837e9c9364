/*
 * Wraps one inflated store_section_author layout and exposes its eight required descendants, among
 * them a ProfilePictureComponent, as public final fields. Callers get an instance from inflate,
 * which builds the view tree and then calls bind, or from bind when the tree already exists. bind
 * resolves every id before calling the constructor, so no field of a returned instance is null.
 * The first id that is not found ends the search and is reported by name in a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.component.ProfilePictureComponent;

public final class StoreSectionAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeSectionAuthorBack;

  @NonNull
  public final ImageView storeSectionAuthorBanner;

  @NonNull
  public final TextView storeSectionAuthorLink;

  /**
   * Typed as ProfilePictureComponent, so the view with this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProfilePictureComponent storeSectionAuthorProfilePicture;

  /**
   * Held as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View storeSectionAuthorSeparator;

  @NonNull
  public final ImageView storeSectionAuthorShare;

  @NonNull
  public final TextView storeSectionAuthorSubtitle;

  @NonNull
  public final TextView storeSectionAuthorTitle;

  private StoreSectionAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView storeSectionAuthorBack, @NonNull ImageView storeSectionAuthorBanner,
      @NonNull TextView storeSectionAuthorLink,
      @NonNull ProfilePictureComponent storeSectionAuthorProfilePicture,
      @NonNull View storeSectionAuthorSeparator, @NonNull ImageView storeSectionAuthorShare,
      @NonNull TextView storeSectionAuthorSubtitle, @NonNull TextView storeSectionAuthorTitle) {
    this.rootView = rootView;
    this.storeSectionAuthorBack = storeSectionAuthorBack;
    this.storeSectionAuthorBanner = storeSectionAuthorBanner;
    this.storeSectionAuthorLink = storeSectionAuthorLink;
    this.storeSectionAuthorProfilePicture = storeSectionAuthorProfilePicture;
    this.storeSectionAuthorSeparator = storeSectionAuthorSeparator;
    this.storeSectionAuthorShare = storeSectionAuthorShare;
    this.storeSectionAuthorSubtitle = storeSectionAuthorSubtitle;
    this.storeSectionAuthorTitle = storeSectionAuthorTitle;
  }

  /**
   * Gives back the root stored by bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSectionAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root. The flag here
    // is false and addView below attaches it, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.store_section_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionAuthorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.store_section_author_back;
      ImageView storeSectionAuthorBack = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorBack == null) {
        break missingId;
      }

      id = R.id.store_section_author_banner;
      ImageView storeSectionAuthorBanner = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorBanner == null) {
        break missingId;
      }

      id = R.id.store_section_author_link;
      TextView storeSectionAuthorLink = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorLink == null) {
        break missingId;
      }

      // If back, banner and link were found but this lookup returns null, the block is left with
      // id equal to R.id.store_section_author_profile_picture, and the four later ids are never
      // checked.
      id = R.id.store_section_author_profile_picture;
      ProfilePictureComponent storeSectionAuthorProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorProfilePicture == null) {
        break missingId;
      }

      id = R.id.store_section_author_separator;
      View storeSectionAuthorSeparator = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorSeparator == null) {
        break missingId;
      }

      id = R.id.store_section_author_share;
      ImageView storeSectionAuthorShare = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorShare == null) {
        break missingId;
      }

      id = R.id.store_section_author_subtitle;
      TextView storeSectionAuthorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorSubtitle == null) {
        break missingId;
      }

      id = R.id.store_section_author_title;
      TextView storeSectionAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionAuthorTitle == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new StoreSectionAuthorBinding((ConstraintLayout) rootView, storeSectionAuthorBack,
          storeSectionAuthorBanner, storeSectionAuthorLink, storeSectionAuthorProfilePicture,
          storeSectionAuthorSeparator, storeSectionAuthorShare, storeSectionAuthorSubtitle,
          storeSectionAuthorTitle);
    }
    // The name comes from the last id assigned inside the block. getResourceName throws
    // Resources.NotFoundException if these resources do not define it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
