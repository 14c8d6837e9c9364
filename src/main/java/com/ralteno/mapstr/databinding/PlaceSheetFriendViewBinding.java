/*
 * Holds typed references to the six child views of the place_sheet_friend_view layout: a
 * FrameLayout root with name, comment and tags text views, a comment icon, and a picture inside a
 * CardView. Both inflate methods build the tree and finish in bind. bind can also wrap a tree that
 * is already inflated. bind walks the six ids in a fixed order and builds the object only when
 * every lookup succeeds. The failure path reports the first id that was absent through a
 * NullPointerException carrying its resource name.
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

/**
 * Every field is final and assigned once in the private constructor, so a binding keeps pointing
 * at the same views for its whole life.
 */
public final class PlaceSheetFriendViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView placeSheetFriendViewComment;

  @NonNull
  public final ImageView placeSheetFriendViewCommentIcon;

  @NonNull
  public final TextView placeSheetFriendViewName;

  @NonNull
  public final ImageView placeSheetFriendViewPicture;

  @NonNull
  public final CardView placeSheetFriendViewPictureCard;

  @NonNull
  public final TextView placeSheetFriendViewTags;

  /**
   * Takes the views already checked by bind and stores them; it does no lookups or null checks of
   * its own.
   */
  private PlaceSheetFriendViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView placeSheetFriendViewComment,
      @NonNull ImageView placeSheetFriendViewCommentIcon, @NonNull TextView placeSheetFriendViewName,
      @NonNull ImageView placeSheetFriendViewPicture,
      @NonNull CardView placeSheetFriendViewPictureCard,
      @NonNull TextView placeSheetFriendViewTags) {
    this.rootView = rootView;
    this.placeSheetFriendViewComment = placeSheetFriendViewComment;
    this.placeSheetFriendViewCommentIcon = placeSheetFriendViewCommentIcon;
    this.placeSheetFriendViewName = placeSheetFriendViewName;
    this.placeSheetFriendViewPicture = placeSheetFriendViewPicture;
    this.placeSheetFriendViewPictureCard = placeSheetFriendViewPictureCard;
    this.placeSheetFriendViewTags = placeSheetFriendViewTags;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached and
   * has no parent layout params.
   */
  @NonNull
  public static PlaceSheetFriendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSheetFriendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the friend view's own root; the parent,
    // when present, still supplies layout params.
    View root = inflater.inflate(R.layout.place_sheet_friend_view, parent, false);
    // Adds the root by hand only when asked; passing true with a null parent ends in
    // NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSheetFriendViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id always holds the id most recently looked up, so the code after this labeled block knows
    // which lookup failed. For example, if the comment icon is missing, the comment lookup
    // succeeds, the second lookup returns null, and id is
    // R.id.place_sheet_friend_view_comment_icon.
    missingId: {
      id = R.id.place_sheet_friend_view_comment;
      TextView placeSheetFriendViewComment = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewComment == null) {
        break missingId;
      }

      id = R.id.place_sheet_friend_view_comment_icon;
      ImageView placeSheetFriendViewCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewCommentIcon == null) {
        break missingId;
      }

      id = R.id.place_sheet_friend_view_name;
      TextView placeSheetFriendViewName = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewName == null) {
        break missingId;
      }

      id = R.id.place_sheet_friend_view_picture;
      ImageView placeSheetFriendViewPicture = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewPicture == null) {
        break missingId;
      }

      id = R.id.place_sheet_friend_view_picture_card;
      CardView placeSheetFriendViewPictureCard = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewPictureCard == null) {
        break missingId;
      }

      id = R.id.place_sheet_friend_view_tags;
      TextView placeSheetFriendViewTags = ViewBindings.findChildViewById(rootView, id);
      if (placeSheetFriendViewTags == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a FrameLayout for this cast
      // to succeed.
      return new PlaceSheetFriendViewBinding((FrameLayout) rootView, placeSheetFriendViewComment,
          placeSheetFriendViewCommentIcon, placeSheetFriendViewName, placeSheetFriendViewPicture,
          placeSheetFriendViewPictureCard, placeSheetFriendViewTags);
    }
    // Converts the failed id to its resource name so the message identifies the absent view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
