/*
 * Binds the add-book-friend screen: a ConstraintLayout root holding a Toolbar, a RecyclerView, and
 * a CardView button whose text and progress bar are separate views. inflate produces the hierarchy
 * and passes it to bind, which resolves all five children and returns a binding only if each one
 * is present. Callers then read the public fields instead of calling findViewById.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * A view binding class for the resource layout/fragment_add_book_friend.xml.
 */
public final class FragmentAddBookFriendBinding implements ViewBinding {
  /**
   * The root view of the layout/fragment_add_book_friend.xml resource view hierarchy tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view at R.id.add_book_friend_button.
   */
  @NonNull
  public final CardView addBookFriendButton;

  /**
   * The view at R.id.add_book_friend_button_progress.
   */
  @NonNull
  public final ProgressBar addBookFriendButtonProgress;

  /**
   * The view at R.id.add_book_friend_button_text.
   */
  @NonNull
  public final TextView addBookFriendButtonText;

  /**
   * The view at R.id.add_book_friend_list.
   */
  @NonNull
  public final RecyclerView addBookFriendList;

  /**
   * The view at R.id.toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Every argument has already been checked for null in bind, which is the only caller.
   */
  private FragmentAddBookFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView addBookFriendButton, @NonNull ProgressBar addBookFriendButtonProgress,
      @NonNull TextView addBookFriendButtonText, @NonNull RecyclerView addBookFriendList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addBookFriendButton = addBookFriendButton;
    this.addBookFriendButtonProgress = addBookFriendButtonProgress;
    this.addBookFriendButtonText = addBookFriendButtonText;
    this.addBookFriendList = addBookFriendList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the root tag have no container to be resolved
   * against, and nothing is attached.
   */
  @NonNull
  public static FragmentAddBookFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBookFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root for bind.
    // Attaching is then done by addView, which throws if parent is null while attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_add_book_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBookFriendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id equal to the first missing
    // child. The search starts below rootView, so the root itself can never match.
    missingId: {
      id = R.id.add_book_friend_button;
      CardView addBookFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addBookFriendButton == null) {
        break missingId;
      }

      id = R.id.add_book_friend_button_progress;
      ProgressBar addBookFriendButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (addBookFriendButtonProgress == null) {
        break missingId;
      }

      id = R.id.add_book_friend_button_text;
      TextView addBookFriendButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addBookFriendButtonText == null) {
        break missingId;
      }

      id = R.id.add_book_friend_list;
      RecyclerView addBookFriendList = ViewBindings.findChildViewById(rootView, id);
      if (addBookFriendList == null) {
        break missingId;
      }

      // The toolbar here is typed as the androidx Toolbar; a view with this id of another type
      // fails the implicit cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAddBookFriendBinding((ConstraintLayout) rootView, addBookFriendButton,
          addBookFriendButtonProgress, addBookFriendButtonText, addBookFriendList, toolbar);
    }
    // For example, if the list is missing, the three lookups before it have passed, id is
    // add_book_friend_list, and the exception carries that name; the toolbar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
