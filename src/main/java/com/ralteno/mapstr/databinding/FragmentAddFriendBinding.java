/*
 * Binds the add-friend screen layout, whose ConstraintLayout root holds thirteen required
 * children: three text views, an image view, two RecyclerViews and seven ConstraintLayouts, among
 * them the toolbar and four buttons. inflate creates the hierarchy and calls bind. bind returns an
 * instance only when every child is found, so the public fields are never null afterwards. Any
 * incomplete hierarchy ends in an exception naming the first absent id.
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

/**
 * A view binding class for the resource layout/fragment_add_friend.xml.
 */
public final class FragmentAddFriendBinding implements ViewBinding {
  /**
   * The root view of the layout/fragment_add_friend.xml resource view hierarchy tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view at R.id.already_title.
   */
  @NonNull
  public final TextView alreadyTitle;

  /**
   * The view at R.id.back_button.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * The view at R.id.book_layout.
   */
  @NonNull
  public final ConstraintLayout bookLayout;

  /**
   * The view at R.id.book_list.
   */
  @NonNull
  public final RecyclerView bookList;

  /**
   * The view at R.id.book_title.
   */
  @NonNull
  public final TextView bookTitle;

  /**
   * The view at R.id.contact_button.
   */
  @NonNull
  public final ConstraintLayout contactButton;

  /**
   * The view at R.id.fb_invite_button.
   */
  @NonNull
  public final ConstraintLayout fbInviteButton;

  /**
   * The view at R.id.invite_button.
   */
  @NonNull
  public final ConstraintLayout inviteButton;

  /**
   * The view at R.id.search_button.
   */
  @NonNull
  public final ConstraintLayout searchButton;

  /**
   * The view at R.id.suggestion_layout.
   */
  @NonNull
  public final ConstraintLayout suggestionLayout;

  /**
   * The view at R.id.suggestion_list.
   */
  @NonNull
  public final RecyclerView suggestionList;

  /**
   * The view at R.id.suggestion_title.
   */
  @NonNull
  public final TextView suggestionTitle;

  /**
   * The view at R.id.toolbar.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Takes the root plus thirteen children in the same alphabetical order in which bind finds them.
   * Because several parameters share a type, such as the seven ConstraintLayouts, swapping two
   * arguments would still compile but would bind fields to the wrong views.
   */
  private FragmentAddFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadyTitle, @NonNull ImageView backButton,
      @NonNull ConstraintLayout bookLayout, @NonNull RecyclerView bookList,
      @NonNull TextView bookTitle, @NonNull ConstraintLayout contactButton,
      @NonNull ConstraintLayout fbInviteButton, @NonNull ConstraintLayout inviteButton,
      @NonNull ConstraintLayout searchButton, @NonNull ConstraintLayout suggestionLayout,
      @NonNull RecyclerView suggestionList, @NonNull TextView suggestionTitle,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.alreadyTitle = alreadyTitle;
    this.backButton = backButton;
    this.bookLayout = bookLayout;
    this.bookList = bookList;
    this.bookTitle = bookTitle;
    this.contactButton = contactButton;
    this.fbInviteButton = fbInviteButton;
    this.inviteButton = inviteButton;
    this.searchButton = searchButton;
    this.suggestionLayout = suggestionLayout;
    this.suggestionList = suggestionList;
    this.suggestionTitle = suggestionTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view that was passed to bind, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no container to be resolved
    // against, and attachToParent must stay false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs. addView then attaches it, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFriendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in alphabetical order of id name, which decides which id is reported when
    // several are absent: with both book_list and toolbar missing, the block exits at book_list.
    missingId: {
      id = R.id.already_title;
      // findChildViewById searches descendants of rootView and returns null when nothing has the
      // id. A match of the wrong class fails the implicit cast to the declared type instead.
      TextView alreadyTitle = ViewBindings.findChildViewById(rootView, id);
      if (alreadyTitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.book_layout;
      ConstraintLayout bookLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookLayout == null) {
        break missingId;
      }

      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.contact_button;
      ConstraintLayout contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.fb_invite_button;
      ConstraintLayout fbInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (fbInviteButton == null) {
        break missingId;
      }

      id = R.id.invite_button;
      ConstraintLayout inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ConstraintLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.suggestion_layout;
      ConstraintLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_list;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.suggestion_title;
      TextView suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      // Here toolbar is a ConstraintLayout, not a Toolbar widget, so only a ConstraintLayout or a
      // subclass with this id passes the cast.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentAddFriendBinding((ConstraintLayout) rootView, alreadyTitle, backButton,
          bookLayout, bookList, bookTitle, contactButton, fbInviteButton, inviteButton,
          searchButton, suggestionLayout, suggestionList, suggestionTitle, toolbar);
    }
    // The label missingId and this local variable share a name but not a namespace, so both
    // compile; id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
