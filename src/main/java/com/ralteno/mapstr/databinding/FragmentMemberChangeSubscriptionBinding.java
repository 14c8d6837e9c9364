/*
 * Binds the subscription-change layout to typed fields for its icon, list, progress bar and
 * toolbar. Callers reach bind either directly with an inflated view or through the inflate
 * overloads, which inflate the layout first. bind checks the four IDs in a fixed order and stops
 * at the first absent one, throwing NullPointerException with that view's resource name. Otherwise
 * it returns an instance whose fields are all non-null, with the ConstraintLayout root reachable
 * only through getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentMemberChangeSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final RecyclerView memberSubscriptionList;

  @NonNull
  public final ProgressBar memberSubscriptionProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every view has been found.
   */
  private FragmentMemberChangeSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView memberIcon, @NonNull RecyclerView memberSubscriptionList,
      @NonNull ProgressBar memberSubscriptionProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.memberIcon = memberIcon;
    this.memberSubscriptionList = memberSubscriptionList;
    this.memberSubscriptionProgress = memberSubscriptionProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberChangeSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberChangeSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind needs to
    // search; the optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.fragment_member_change_subscription, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberChangeSubscriptionBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; the labelled block is left with a break as soon as a lookup
    // returns null, carrying this ID to the error message.
    int id;
    missingId: {
      id = R.id.member_icon;
      ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_subscription_list;
      // Lookups search the views below rootView by ID and return null when nothing matches.
      RecyclerView memberSubscriptionList = ViewBindings.findChildViewById(rootView, id);
      if (memberSubscriptionList == null) {
        break missingId;
      }

      id = R.id.member_subscription_progress;
      ProgressBar memberSubscriptionProgress = ViewBindings.findChildViewById(rootView, id);
      if (memberSubscriptionProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast fails.
      return new FragmentMemberChangeSubscriptionBinding((ConstraintLayout) rootView, memberIcon,
          memberSubscriptionList, memberSubscriptionProgress, toolbar);
    }
    // Converts the failing numeric ID into a readable resource name; if both member_icon and
    // toolbar are absent, only member_icon is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
