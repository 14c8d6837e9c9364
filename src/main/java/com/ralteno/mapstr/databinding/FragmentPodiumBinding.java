/*
 * Binds the fragment_podium layout's fourteen child views, plus its ConstraintLayout root, to
 * final fields. The inflate overloads create the tree and delegate to bind. bind checks the
 * children one id at a time and builds the binding only when all fourteen exist; a missing one
 * raises NullPointerException naming it. Fields are assigned once in the constructor and never
 * change, so a binding stays tied to the tree it was made from.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentPodiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout podiumBottomContainer;

  @NonNull
  public final CardView podiumFilterButton;

  @NonNull
  public final ImageView podiumFilterButtonIcon;

  @NonNull
  public final LinearLayout podiumFilterLayout;

  @NonNull
  public final RecyclerView podiumFilterList;

  @NonNull
  public final LinearLayout podiumLoading;

  @NonNull
  public final ConstraintLayout podiumMapsBanner;

  @NonNull
  public final ImageView podiumMapsBannerBadge;

  @NonNull
  public final ImageView podiumMapsBannerNext;

  /**
   * Typed only as View, so any widget class placed under podium_middle in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View podiumMiddle;

  @NonNull
  public final LinearLayout podiumNoPlaceStateContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView reload;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which supplies non-null views in the same order as
   * the fields.
   */
  private FragmentPodiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout podiumBottomContainer, @NonNull CardView podiumFilterButton,
      @NonNull ImageView podiumFilterButtonIcon, @NonNull LinearLayout podiumFilterLayout,
      @NonNull RecyclerView podiumFilterList, @NonNull LinearLayout podiumLoading,
      @NonNull ConstraintLayout podiumMapsBanner, @NonNull ImageView podiumMapsBannerBadge,
      @NonNull ImageView podiumMapsBannerNext, @NonNull View podiumMiddle,
      @NonNull LinearLayout podiumNoPlaceStateContainer, @NonNull RecyclerView recycler,
      @NonNull TextView reload, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.podiumBottomContainer = podiumBottomContainer;
    this.podiumFilterButton = podiumFilterButton;
    this.podiumFilterButtonIcon = podiumFilterButtonIcon;
    this.podiumFilterLayout = podiumFilterLayout;
    this.podiumFilterList = podiumFilterList;
    this.podiumLoading = podiumLoading;
    this.podiumMapsBanner = podiumMapsBanner;
    this.podiumMapsBannerBadge = podiumMapsBannerBadge;
    this.podiumMapsBannerNext = podiumMapsBannerNext;
    this.podiumMiddle = podiumMiddle;
    this.podiumNoPlaceStateContainer = podiumNoPlaceStateContainer;
    this.recycler = recycler;
    this.reload = reload;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout parameters from, so
    // the layout_* attributes on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false here. Attaching happens only through
    // the explicit addView below, and bind then runs on the root the same way either way.
    View root = inflater.inflate(R.layout.fragment_podium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. id always holds the id of the view
    // just searched, so after a break it is the missing one. For example, if podium_loading is
    // absent, the first five lookups succeed, id is R.id.podium_loading, and podium_maps_banner
    // through toolbar are never searched.
    missingId: {
      id = R.id.podium_bottom_container;
      ConstraintLayout podiumBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (podiumBottomContainer == null) {
        break missingId;
      }

      id = R.id.podium_filter_button;
      CardView podiumFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterButton == null) {
        break missingId;
      }

      id = R.id.podium_filter_button_icon;
      ImageView podiumFilterButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterButtonIcon == null) {
        break missingId;
      }

      id = R.id.podium_filter_layout;
      LinearLayout podiumFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterLayout == null) {
        break missingId;
      }

      id = R.id.podium_filter_list;
      RecyclerView podiumFilterList = ViewBindings.findChildViewById(rootView, id);
      if (podiumFilterList == null) {
        break missingId;
      }

      id = R.id.podium_loading;
      LinearLayout podiumLoading = ViewBindings.findChildViewById(rootView, id);
      if (podiumLoading == null) {
        break missingId;
      }

      id = R.id.podium_maps_banner;
      ConstraintLayout podiumMapsBanner = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapsBanner == null) {
        break missingId;
      }

      id = R.id.podium_maps_banner_badge;
      ImageView podiumMapsBannerBadge = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapsBannerBadge == null) {
        break missingId;
      }

      id = R.id.podium_maps_banner_next;
      ImageView podiumMapsBannerNext = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapsBannerNext == null) {
        break missingId;
      }

      id = R.id.podium_middle;
      View podiumMiddle = ViewBindings.findChildViewById(rootView, id);
      if (podiumMiddle == null) {
        break missingId;
      }

      id = R.id.podium_no_place_state_container;
      LinearLayout podiumNoPlaceStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (podiumNoPlaceStateContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.reload;
      TextView reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      // The generic lookup result is cast to the assigned type without a check. If the view with
      // this id is not a Toolbar, a ClassCastException is thrown here rather than the missing-view
      // exception.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires the view passed to bind to be a ConstraintLayout; a tree whose root
      // is another class fails with ClassCastException even when every child is found.
      return new FragmentPodiumBinding((ConstraintLayout) rootView, podiumBottomContainer,
          podiumFilterButton, podiumFilterButtonIcon, podiumFilterLayout, podiumFilterList,
          podiumLoading, podiumMapsBanner, podiumMapsBannerBadge, podiumMapsBannerNext,
          podiumMiddle, podiumNoPlaceStateContainer, recycler, reload, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id has no name in the resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
