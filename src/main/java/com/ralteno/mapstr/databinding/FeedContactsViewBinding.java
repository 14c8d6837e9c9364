/*
 * Binds a feed_contacts_view layout with a ConstraintLayout root to its RecyclerView of contacts
 * and to a nested FeedTitleViewBinding for the title subtree. inflate hands the inflated root to
 * bind. bind resolves contacts_list and then title, and throws a NullPointerException carrying the
 * resource name of whichever is absent first.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedContactsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedContactsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactsList, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedContactsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedContactsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value is the inflated layout itself; attachment, when
    // requested, follows explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_contacts_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedContactsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If contacts_list is missing, title is never searched, so the error names contacts_list even
    // when both views are absent.
    missingId: {
      id = R.id.contacts_list;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Builds the nested binding from the found title view; any exception it raises passes
      // straight out of this method.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new FeedContactsViewBinding((ConstraintLayout) rootView, contactsList, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
