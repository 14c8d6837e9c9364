/*
 * Binds the fragment_store_referral_gift layout to final fields. The layout has a ConstraintLayout
 * root and nine required views, including a SearchView and a RecyclerView. Callers either inflate
 * through one of the overloads or call bind on an existing tree. bind checks each id in
 * alphabetical order and throws a NullPointerException naming the first one that is absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

@SuppressWarnings("javadoc")
public final class FragmentStoreReferralGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView inviteButton;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final ProgressBar loading;

  /**
   * Bound as a bare RecyclerView; the caller provides its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView mapList;

  /**
   * This is android.widget.SearchView, the framework class; a layout declaring a different
   * SearchView class fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The same toolbar id as in the other bindings, expected here as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentStoreReferralGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView inviteButton,
      @NonNull TextView listTitle, @NonNull ProgressBar loading, @NonNull RecyclerView mapList,
      @NonNull SearchView search, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.inviteButton = inviteButton;
    this.listTitle = listTitle;
    this.loading = loading;
    this.mapList = mapList;
    this.search = search;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreReferralGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreReferralGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflated root is returned and bound; when attachToParent is true it
    // is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_store_referral_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreReferralGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Storing the id first means a break leaves it naming the view that was not found.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.invite_button;
      ImageView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_list;
      RecyclerView mapList = ViewBindings.findChildViewById(rootView, id);
      if (mapList == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when all nine views were found; it casts the root, which fails if the top view
      // is not a ConstraintLayout.
      return new FragmentStoreReferralGiftBinding((ConstraintLayout) rootView, backButton,
          inviteButton, listTitle, loading, mapList, search, subtitle, title, toolbar);
    }
    // Looks up the resource name of the first id that failed; for example, with search and title
    // both absent, only search is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
