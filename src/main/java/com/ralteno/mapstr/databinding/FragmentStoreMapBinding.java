/*
 * Binds the views of the fragment_store_map layout to typed final fields, so callers reach each
 * child without looking it up themselves. Either inflate overload builds the view tree and passes
 * it to bind. Callers that already hold an inflated tree can call bind directly. bind checks every
 * required id in alphabetical order of the id name and calls the private constructor only when all
 * of them were found. The root must be a CoordinatorLayout. If any id is absent, no binding is
 * produced and a NullPointerException names the first missing resource.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralteno.mapstr.R;

/**
 * Holds one reference per required view. All are final and set once in the constructor, so a
 * binding stays tied to the single view tree it was built from.
 */
@SuppressWarnings("javadoc")
public final class FragmentStoreMapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete CoordinatorLayout type; bind fills
   * it by casting the view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView fragmentStoreMapAuthorDesc;

  @NonNull
  public final ImageView fragmentStoreMapAuthorProfilePic;

  @NonNull
  public final TextView fragmentStoreMapAuthorSeeMore;

  @NonNull
  public final TextView fragmentStoreMapAuthorSubtitle;

  @NonNull
  public final TextView fragmentStoreMapAuthorTitle;

  @NonNull
  public final ImageView fragmentStoreMapBack;

  /**
   * Two purchase buttons are bound separately, fragmentStoreMapBuy and fragmentStoreMapBuyLittle;
   * bind treats neither as optional, so the layout must contain both.
   */
  @NonNull
  public final Button fragmentStoreMapBuy;

  @NonNull
  public final Button fragmentStoreMapBuyLittle;

  @NonNull
  public final ImageView fragmentStoreMapCover;

  @NonNull
  public final TextView fragmentStoreMapDesc;

  @NonNull
  public final ImageView fragmentStoreMapPreview;

  @NonNull
  public final CardView fragmentStoreMapPreviewCard;

  @NonNull
  public final ImageView fragmentStoreMapShare;

  @NonNull
  public final TextView fragmentStoreMapSubtitle;

  @NonNull
  public final LinearLayout fragmentStoreMapTagLayout;

  @NonNull
  public final HorizontalScrollView fragmentStoreMapTagList;

  @NonNull
  public final TextView fragmentStoreMapTitle;

  /**
   * Typed as TextView, not Button; clicks are attached through the listener methods every View
   * has.
   */
  @NonNull
  public final TextView fragmentStoreMapTranslateButton;

  @NonNull
  public final FrameLayout fragmentStoreMapTranslateLayout;

  @NonNull
  public final ProgressBar fragmentStoreMapTranslateLoading;

  /**
   * This is the appcompat Toolbar class, not android.widget.Toolbar, and the import decides which.
   * The view found under R.id.toolbar must be of this class, or the assignment in bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so instances only come from bind, which has already confirmed that every argument was
   * found; the constructor stores references and does no checks of its own.
   */
  private FragmentStoreMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView fragmentStoreMapAuthorDesc,
      @NonNull ImageView fragmentStoreMapAuthorProfilePic,
      @NonNull TextView fragmentStoreMapAuthorSeeMore,
      @NonNull TextView fragmentStoreMapAuthorSubtitle,
      @NonNull TextView fragmentStoreMapAuthorTitle, @NonNull ImageView fragmentStoreMapBack,
      @NonNull Button fragmentStoreMapBuy, @NonNull Button fragmentStoreMapBuyLittle,
      @NonNull ImageView fragmentStoreMapCover, @NonNull TextView fragmentStoreMapDesc,
      @NonNull ImageView fragmentStoreMapPreview, @NonNull CardView fragmentStoreMapPreviewCard,
      @NonNull ImageView fragmentStoreMapShare, @NonNull TextView fragmentStoreMapSubtitle,
      @NonNull LinearLayout fragmentStoreMapTagLayout,
      @NonNull HorizontalScrollView fragmentStoreMapTagList,
      @NonNull TextView fragmentStoreMapTitle, @NonNull TextView fragmentStoreMapTranslateButton,
      @NonNull FrameLayout fragmentStoreMapTranslateLayout,
      @NonNull ProgressBar fragmentStoreMapTranslateLoading, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fragmentStoreMapAuthorDesc = fragmentStoreMapAuthorDesc;
    this.fragmentStoreMapAuthorProfilePic = fragmentStoreMapAuthorProfilePic;
    this.fragmentStoreMapAuthorSeeMore = fragmentStoreMapAuthorSeeMore;
    this.fragmentStoreMapAuthorSubtitle = fragmentStoreMapAuthorSubtitle;
    this.fragmentStoreMapAuthorTitle = fragmentStoreMapAuthorTitle;
    this.fragmentStoreMapBack = fragmentStoreMapBack;
    this.fragmentStoreMapBuy = fragmentStoreMapBuy;
    this.fragmentStoreMapBuyLittle = fragmentStoreMapBuyLittle;
    this.fragmentStoreMapCover = fragmentStoreMapCover;
    this.fragmentStoreMapDesc = fragmentStoreMapDesc;
    this.fragmentStoreMapPreview = fragmentStoreMapPreview;
    this.fragmentStoreMapPreviewCard = fragmentStoreMapPreviewCard;
    this.fragmentStoreMapShare = fragmentStoreMapShare;
    this.fragmentStoreMapSubtitle = fragmentStoreMapSubtitle;
    this.fragmentStoreMapTagLayout = fragmentStoreMapTagLayout;
    this.fragmentStoreMapTagList = fragmentStoreMapTagList;
    this.fragmentStoreMapTitle = fragmentStoreMapTitle;
    this.fragmentStoreMapTranslateButton = fragmentStoreMapTranslateButton;
    this.fragmentStoreMapTranslateLayout = fragmentStoreMapTranslateLayout;
    this.fragmentStoreMapTranslateLoading = fragmentStoreMapTranslateLoading;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the top view passed to bind, typed as the CoordinatorLayout that the cast there
   * enforced.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). No parent supplies layout params and nothing is
   * attached, so the caller has to place the returned root itself.
   */
  @NonNull
  public static FragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so it returns the inflated root rather than the parent.
    // A non-null parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.fragment_store_map, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does lookups only and never inflates, so it works on any tree already built from this layout.
   */
  @NonNull
  public static FragmentStoreMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break the variable holds exactly the
      // id that failed.
      id = R.id.app_bar_layout;
      // The lookup is generic, so the declared variable type sets the expected class. A view of
      // another class under this id fails with a ClassCastException, not through the null path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_author_desc;
      TextView fragmentStoreMapAuthorDesc = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapAuthorDesc == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_author_profile_pic;
      ImageView fragmentStoreMapAuthorProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapAuthorProfilePic == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_author_see_more;
      TextView fragmentStoreMapAuthorSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapAuthorSeeMore == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_author_subtitle;
      TextView fragmentStoreMapAuthorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapAuthorSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_author_title;
      TextView fragmentStoreMapAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapAuthorTitle == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_back;
      ImageView fragmentStoreMapBack = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapBack == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_buy;
      Button fragmentStoreMapBuy = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapBuy == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_buy_little;
      Button fragmentStoreMapBuyLittle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapBuyLittle == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_cover;
      ImageView fragmentStoreMapCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapCover == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_desc;
      TextView fragmentStoreMapDesc = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapDesc == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_preview;
      ImageView fragmentStoreMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapPreview == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_preview_card;
      CardView fragmentStoreMapPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapPreviewCard == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_share;
      ImageView fragmentStoreMapShare = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapShare == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_subtitle;
      TextView fragmentStoreMapSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_tag_layout;
      LinearLayout fragmentStoreMapTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTagLayout == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_tag_list;
      HorizontalScrollView fragmentStoreMapTagList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTagList == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_title;
      TextView fragmentStoreMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTitle == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_translate_button;
      TextView fragmentStoreMapTranslateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTranslateButton == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_translate_layout;
      FrameLayout fragmentStoreMapTranslateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTranslateLayout == null) {
        break missingId;
      }

      id = R.id.fragment_store_map_translate_loading;
      ProgressBar fragmentStoreMapTranslateLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreMapTranslateLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the last check, so a missing toolbar_layout is only reported when every earlier
      // view was found.
      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Casting rootView throws a ClassCastException if
      // the top view of the tree is not a CoordinatorLayout.
      return new FragmentStoreMapBinding((CoordinatorLayout) rootView, appBarLayout,
          fragmentStoreMapAuthorDesc, fragmentStoreMapAuthorProfilePic,
          fragmentStoreMapAuthorSeeMore, fragmentStoreMapAuthorSubtitle,
          fragmentStoreMapAuthorTitle, fragmentStoreMapBack, fragmentStoreMapBuy,
          fragmentStoreMapBuyLittle, fragmentStoreMapCover, fragmentStoreMapDesc,
          fragmentStoreMapPreview, fragmentStoreMapPreviewCard, fragmentStoreMapShare,
          fragmentStoreMapSubtitle, fragmentStoreMapTagLayout, fragmentStoreMapTagList,
          fragmentStoreMapTitle, fragmentStoreMapTranslateButton, fragmentStoreMapTranslateLayout,
          fragmentStoreMapTranslateLoading, toolbar, toolbarLayout);
    }
    // Turns the numeric id into its full resource name for the message. For example, if both the
    // share and toolbar views are absent, the checks stop at fragment_store_map_share, so only
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it; a layout that lacks any
    // bound view fails on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
