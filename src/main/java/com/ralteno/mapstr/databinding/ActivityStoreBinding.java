/*
 * Holds typed references to the store screen's views from the activity_store layout, including the
 * search area, tabs, page viewer and gift controls. Both inflate methods inflate that layout
 * detached and pass the root to bind. bind looks up fifteen children by id in a fixed order and
 * throws on the first one missing, naming it. Only when every lookup succeeds does it build an
 * instance, so each public field is non-null.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentSearchEmptyState;

  @NonNull
  public final ImageView fragmentSearchSpecialStatePicture;

  @NonNull
  public final TextView fragmentSearchSpecialStateText;

  @NonNull
  public final FrameLayout giftButton;

  @NonNull
  public final TextView giftLabel;

  @NonNull
  public final CardView giftLabelLayout;

  @NonNull
  public final ProgressBar searchLoading;

  /**
   * Declared as a plain View, so whatever view class carries this id in the layout is accepted
   * without a narrower cast.
   */
  @NonNull
  public final View storeHeaderBackground;

  @NonNull
  public final SearchView storeHeaderSearch;

  @NonNull
  public final ViewPager2 storePageViewer;

  /**
   * Same object as the root view: bind takes it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout storeRoot;

  @NonNull
  public final ConstraintLayout storeSearchContainer;

  @NonNull
  public final RecyclerView storeSearchList;

  @NonNull
  public final TabLayout storeTabLayout;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarGiftButton;

  /**
   * Called only from bind once all lookups succeed; the parameter order must match the argument
   * order used there, since several parameters share a type.
   */
  private ActivityStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentSearchEmptyState,
      @NonNull ImageView fragmentSearchSpecialStatePicture,
      @NonNull TextView fragmentSearchSpecialStateText, @NonNull FrameLayout giftButton,
      @NonNull TextView giftLabel, @NonNull CardView giftLabelLayout,
      @NonNull ProgressBar searchLoading, @NonNull View storeHeaderBackground,
      @NonNull SearchView storeHeaderSearch, @NonNull ViewPager2 storePageViewer,
      @NonNull ConstraintLayout storeRoot, @NonNull ConstraintLayout storeSearchContainer,
      @NonNull RecyclerView storeSearchList, @NonNull TabLayout storeTabLayout,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarGiftButton) {
    this.rootView = rootView;
    this.fragmentSearchEmptyState = fragmentSearchEmptyState;
    this.fragmentSearchSpecialStatePicture = fragmentSearchSpecialStatePicture;
    this.fragmentSearchSpecialStateText = fragmentSearchSpecialStateText;
    this.giftButton = giftButton;
    this.giftLabel = giftLabel;
    this.giftLabelLayout = giftLabelLayout;
    this.searchLoading = searchLoading;
    this.storeHeaderBackground = storeHeaderBackground;
    this.storeHeaderSearch = storeHeaderSearch;
    this.storePageViewer = storePageViewer;
    this.storeRoot = storeRoot;
    this.storeSearchContainer = storeSearchContainer;
    this.storeSearchList = storeSearchList;
    this.storeTabLayout = storeTabLayout;
    this.toolbar = toolbar;
    this.toolbarGiftButton = toolbarGiftButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, because inflate with attachment would return the
    // parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_search_empty_state;
      // The generic result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException, not the missing-view error.
      ConstraintLayout fragmentSearchEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchEmptyState == null) {
        break missingId;
      }

      id = R.id.fragment_search_special_state_picture;
      ImageView fragmentSearchSpecialStatePicture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchSpecialStatePicture == null) {
        break missingId;
      }

      id = R.id.fragment_search_special_state_text;
      TextView fragmentSearchSpecialStateText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchSpecialStateText == null) {
        break missingId;
      }

      id = R.id.gift_button;
      FrameLayout giftButton = ViewBindings.findChildViewById(rootView, id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.gift_label;
      TextView giftLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftLabel == null) {
        break missingId;
      }

      id = R.id.gift_label_layout;
      CardView giftLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLabelLayout == null) {
        break missingId;
      }

      id = R.id.search_loading;
      ProgressBar searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      id = R.id.store_header_background;
      View storeHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderBackground == null) {
        break missingId;
      }

      id = R.id.store_header_search;
      SearchView storeHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderSearch == null) {
        break missingId;
      }

      id = R.id.store_page_viewer;
      ViewPager2 storePageViewer = ViewBindings.findChildViewById(rootView, id);
      if (storePageViewer == null) {
        break missingId;
      }

      // The root cast sits after ten lookups. A missing view among those ten is therefore reported
      // before a root of the wrong class would raise ClassCastException here.
      ConstraintLayout storeRoot = (ConstraintLayout) rootView;

      id = R.id.store_search_container;
      ConstraintLayout storeSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeSearchContainer == null) {
        break missingId;
      }

      id = R.id.store_search_list;
      RecyclerView storeSearchList = ViewBindings.findChildViewById(rootView, id);
      if (storeSearchList == null) {
        break missingId;
      }

      id = R.id.store_tab_layout;
      TabLayout storeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeTabLayout == null) {
        break missingId;
      }

      // Looks up the same toolbar id name as the chat binding, but inside this layout's own tree.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_gift_button;
      ImageView toolbarGiftButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGiftButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; rootView is cast again for the private
      // root, matching storeRoot.
      return new ActivityStoreBinding((ConstraintLayout) rootView, fragmentSearchEmptyState,
          fragmentSearchSpecialStatePicture, fragmentSearchSpecialStateText, giftButton, giftLabel,
          giftLabelLayout, searchLoading, storeHeaderBackground, storeHeaderSearch, storePageViewer,
          storeRoot, storeSearchContainer, storeSearchList, storeTabLayout, toolbar,
          toolbarGiftButton);
    }
    // Runs only after a break, with id still holding the failed lookup. For example, if
    // store_tab_layout is absent, the message names R.id.store_tab_layout, and the lookups for
    // toolbar and toolbar_gift_button never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
