/*
 * Gives typed access to the list, sort button and toolbar of the fragment_collaboration_history
 * layout. Inflation goes through inflate, which passes the new root to bind. bind finds each
 * required id in order and either returns a complete instance or throws, naming the first missing
 * id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Holds three child views plus the root; all are final and non-null once bind succeeds.
 */
public final class FragmentCollaborationHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragmentCollaborationHistoryList;

  @NonNull
  public final ImageView fragmentCollaborationHistorySortButton;

  /**
   * Here the view under the toolbar id is typed as a Toolbar. Another layout may use the same id
   * name with a different class, and the cast is checked per layout.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; instances are built only inside bind.
   */
  private FragmentCollaborationHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragmentCollaborationHistoryList,
      @NonNull ImageView fragmentCollaborationHistorySortButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentCollaborationHistoryList = fragmentCollaborationHistoryList;
    this.fragmentCollaborationHistorySortButton = fragmentCollaborationHistorySortButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollaborationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a non-null parent is required for the addView call below.
   */
  @NonNull
  public static FragmentCollaborationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_collaboration_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollaborationHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The list is checked first, so when several views are missing, its id is the one reported.
      id = R.id.fragment_collaboration_history_list;
      RecyclerView fragmentCollaborationHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationHistoryList == null) {
        break missingId;
      }

      id = R.id.fragment_collaboration_history_sort_button;
      ImageView fragmentCollaborationHistorySortButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCollaborationHistorySortButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs after all three lookups and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentCollaborationHistoryBinding((ConstraintLayout) rootView,
          fragmentCollaborationHistoryList, fragmentCollaborationHistorySortButton, toolbar);
    }
    // Turns the failing integer id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
