/*
 * Binds the fragment_collaboration_user layout to typed fields: two labels, an empty-state icon,
 * layout and title, a search layout with its list, an info text, a user list, a search field, a
 * title and a toolbar. inflate builds the view tree and delegates to bind. bind checks each
 * required view in turn and calls the private constructor only when all twelve are present.
 * Otherwise it throws with the resource name of the first missing id. getRoot returns the
 * ConstraintLayout root that bind was given.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentCollaborationUserBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; the layout's top view must be a ConstraintLayout
   * for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collabEmptyLimitLabel;

  @NonNull
  public final TextView collabLimitLabel;

  @NonNull
  public final ImageView fragmentCollaborationEmptyStateIcon;

  @NonNull
  public final ConstraintLayout fragmentCollaborationEmptyStateLayout;

  @NonNull
  public final TextView fragmentCollaborationEmptyStateTitle;

  @NonNull
  public final ConstraintLayout fragmentCollaborationSearchLayout;

  @NonNull
  public final RecyclerView fragmentCollaborationSearchList;

  @NonNull
  public final TextView fragmentCollaborationUserInfo;

  @NonNull
  public final RecyclerView fragmentCollaborationUserList;

  /**
   * Typed as the framework android.widget.SearchView; a view with this id from another SearchView
   * class that does not extend it fails the cast in bind.
   */
  @NonNull
  public final SearchView fragmentCollaborationUserSearch;

  @NonNull
  public final TextView fragmentCollaborationUserTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives references bind has already checked; it is not reachable from outside, so no binding
   * exists with a null field.
   */
  private FragmentCollaborationUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collabEmptyLimitLabel, @NonNull TextView collabLimitLabel,
      @NonNull ImageView fragmentCollaborationEmptyStateIcon,
      @NonNull ConstraintLayout fragmentCollaborationEmptyStateLayout,
      @NonNull TextView fragmentCollaborationEmptyStateTitle,
      @NonNull ConstraintLayout fragmentCollaborationSearchLayout,
      @NonNull RecyclerView fragmentCollaborationSearchList,
      @NonNull TextView fragmentCollaborationUserInfo,
      @NonNull RecyclerView fragmentCollaborationUserList,
      @NonNull SearchView fragmentCollaborationUserSearch,
      @NonNull TextView fragmentCollaborationUserTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collabEmptyLimitLabel = collabEmptyLimitLabel;
    this.collabLimitLabel = collabLimitLabel;
    this.fragmentCollaborationEmptyStateIcon = fragmentCollaborationEmptyStateIcon;
    this.fragmentCollaborationEmptyStateLayout = fragmentCollaborationEmptyStateLayout;
    this.fragmentCollaborationEmptyStateTitle = fragmentCollaborationEmptyStateTitle;
    this.fragmentCollaborationSearchLayout = fragmentCollaborationSearchLayout;
    this.fragmentCollaborationSearchList = fragmentCollaborationSearchList;
    this.fragmentCollaborationUserInfo = fragmentCollaborationUserInfo;
    this.fragmentCollaborationUserList = fragmentCollaborationUserList;
    this.fragmentCollaborationUserSearch = fragmentCollaborationUserSearch;
    this.fragmentCollaborationUserTitle = fragmentCollaborationUserTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollaborationUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollaborationUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only supplies layout params, and the
    // addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.fragment_collaboration_user, parent, false);
    // Requires a non-null parent when true, since addView is called on parent without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollaborationUserBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; because it is set before each lookup, its value
    // after a break identifies the missing view.
    int id;
    // A break from any step skips the return and lands on the throw; the checks stop at the first
    // null, so later views are not looked up.
    missingId: {
      id = R.id.collab_empty_limit_label;
      // Returns null when no view under rootView carries this id, which triggers the break; the
      // result is cast to the local's declared type.
      TextView collabEmptyLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (collabEmptyLimitLabel == null) {
        break missingId;
      }

      id = R.id.collab_limit_label;
      TextView collabLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (collabLimitLabel == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_empty_state_icon;
      ImageView fragmentCollaborationEmptyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationEmptyStateIcon == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_empty_state_layout;
      ConstraintLayout fragmentCollaborationEmptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationEmptyStateLayout == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_empty_state_title;
      TextView fragmentCollaborationEmptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationEmptyStateTitle == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_search_layout;
      ConstraintLayout fragmentCollaborationSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSearchLayout == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_search_list;
      // This layout holds two RecyclerViews, the search list and the user list; each is found by
      // its own id, so swapping the ids in the layout would swap the fields without any error.
      RecyclerView fragmentCollaborationSearchList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationSearchList == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_user_info;
      TextView fragmentCollaborationUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationUserInfo == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_user_list;
      RecyclerView fragmentCollaborationUserList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationUserList == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_user_search;
      SearchView fragmentCollaborationUserSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationUserSearch == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_user_title;
      TextView fragmentCollaborationUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationUserTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root class throws
      // ClassCastException here instead of the missing-id exception.
      return new FragmentCollaborationUserBinding((ConstraintLayout) rootView, collabEmptyLimitLabel,
          collabLimitLabel, fragmentCollaborationEmptyStateIcon, fragmentCollaborationEmptyStateLayout,
          fragmentCollaborationEmptyStateTitle, fragmentCollaborationSearchLayout,
          fragmentCollaborationSearchList, fragmentCollaborationUserInfo, fragmentCollaborationUserList,
          fragmentCollaborationUserSearch, fragmentCollaborationUserTitle, toolbar);
    }
    // Converts the integer id to its resource name so the exception message reads as a name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
