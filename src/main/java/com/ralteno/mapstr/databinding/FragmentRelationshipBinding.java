/*
 * Binds the relationship screen layout: a back button, a title, a toolbar, a TabLayout and a
 * ViewPager2, all found under a ConstraintLayout root. Both inflate methods end in bind. bind
 * looks up the five views in a fixed order and hands them to the private constructor. A missing
 * view ends binding with a NullPointerException naming the first absent id. The tab layout and the
 * pager are only held here; this class does not link them to each other.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;

public final class FragmentRelationshipBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the view it is given, so that view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentRelationshipBackButton;

  @NonNull
  public final TabLayout fragmentRelationshipTabLayout;

  @NonNull
  public final TextView fragmentRelationshipTitle;

  @NonNull
  public final ConstraintLayout fragmentRelationshipToolbar;

  @NonNull
  public final ViewPager2 fragmentRelationshipViewPager;

  private FragmentRelationshipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentRelationshipBackButton,
      @NonNull TabLayout fragmentRelationshipTabLayout,
      @NonNull TextView fragmentRelationshipTitle,
      @NonNull ConstraintLayout fragmentRelationshipToolbar,
      @NonNull ViewPager2 fragmentRelationshipViewPager) {
    this.rootView = rootView;
    this.fragmentRelationshipBackButton = fragmentRelationshipBackButton;
    this.fragmentRelationshipTabLayout = fragmentRelationshipTabLayout;
    this.fragmentRelationshipTitle = fragmentRelationshipTitle;
    this.fragmentRelationshipToolbar = fragmentRelationshipToolbar;
    this.fragmentRelationshipViewPager = fragmentRelationshipViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelationshipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelationshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_relationship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelationshipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to the missing view's resource. The return inside
    // runs only after all five views were found.
    missingId: {
      id = R.id.fragment_relationship_back_button;
      ImageView fragmentRelationshipBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRelationshipBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_relationship_tab_layout;
      TabLayout fragmentRelationshipTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRelationshipTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_relationship_title;
      TextView fragmentRelationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRelationshipTitle == null) {
        break missingId;
      }

      id = R.id.fragment_relationship_toolbar;
      ConstraintLayout fragmentRelationshipToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRelationshipToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_relationship_view_pager;
      // The last lookup. Once the pager is found too, control reaches the constructor call and
      // never the throw below.
      ViewPager2 fragmentRelationshipViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRelationshipViewPager == null) {
        break missingId;
      }

      return new FragmentRelationshipBinding((ConstraintLayout) rootView,
          fragmentRelationshipBackButton, fragmentRelationshipTabLayout, fragmentRelationshipTitle,
          fragmentRelationshipToolbar, fragmentRelationshipViewPager);
    }
    // Example: if only the title is absent, the first two lookups pass, id holds
    // fragment_relationship_title at the break, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
