/*
 * Collects typed references to the views of the fragment_add_modify layout so callers can reach
 * each text field, switch, button and container without repeated lookups. A caller either inflates
 * the layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated root to bind directly. bind looks up every required child by resource id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. An instance
 * therefore exists only when every lookup succeeded and the root is a ConstraintLayout. The object
 * keeps no state apart from these view references.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Only bind creates instances, through the private constructor, so every public field refers to a
 * view found under the same inflated root.
 */
public final class FragmentAddModifyBinding implements ViewBinding {
  /**
   * The top-level view of the layout; getRoot returns it, and it is the same object that bind
   * stores in placesAddModifyRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addModifyArticle;

  @NonNull
  public final FrameLayout addModifyArticleContainer;

  @NonNull
  public final ConstraintLayout placesAddHeader;

  @NonNull
  public final EditText placesAddModifyAddress;

  /**
   * FlowLayout comes from the org.apmem.tools library, so the layout must declare this class or a
   * subclass for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FlowLayout placesAddModifyAllTags;

  @NonNull
  public final ImageView placesAddModifyBack;

  @NonNull
  public final TextView placesAddModifyCreateNewTag;

  @NonNull
  public final CardView placesAddModifyDeleteButton;

  @NonNull
  public final ConstraintLayout placesAddModifyFooter;

  @NonNull
  public final ImageView placesAddModifyIcon;

  @NonNull
  public final FrameLayout placesAddModifyIconNameAddressTags;

  @NonNull
  public final EditText placesAddModifyName;

  @NonNull
  public final EditText placesAddModifyNote;

  @NonNull
  public final EditText placesAddModifyPhone;

  @NonNull
  public final LinearLayout placesAddModifyPhotosContainer;

  @NonNull
  public final HorizontalScrollView placesAddModifyPhotosScroller;

  @NonNull
  public final LinearLayout placesAddModifyPlaceTags;

  @NonNull
  public final SwitchCompat placesAddModifyPrivate;

  @NonNull
  public final ProgressBar placesAddModifyProgress;

  @NonNull
  public final SwitchCompat placesAddModifyProximity;

  @NonNull
  public final FrameLayout placesAddModifyProximityContainer;

  /**
   * bind fills this by casting the root instead of by an id lookup, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout placesAddModifyRoot;

  @NonNull
  public final CardView placesAddModifySave;

  @NonNull
  public final NestedScrollView placesAddModifyScroll;

  @NonNull
  public final TextView placesAddModifyTagsChooseAtLeastOne;

  @NonNull
  public final HorizontalScrollView placesAddModifyTagsListContainer;

  @NonNull
  public final TextView placesAddModifyTitle;

  /**
   * bind only locates this ComposeView and sets no Compose content on it.
   */
  @NonNull
  public final ComposeView placesAddModifyToTrySwitch;

  @NonNull
  public final EditText placesAddModifyWebsite;

  @NonNull
  public final LinearLayout proximityAlert;

  /**
   * Private so that an instance can only come from bind, after every lookup has returned a
   * non-null view.
   */
  private FragmentAddModifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addModifyArticle, @NonNull FrameLayout addModifyArticleContainer,
      @NonNull ConstraintLayout placesAddHeader, @NonNull EditText placesAddModifyAddress,
      @NonNull FlowLayout placesAddModifyAllTags, @NonNull ImageView placesAddModifyBack,
      @NonNull TextView placesAddModifyCreateNewTag, @NonNull CardView placesAddModifyDeleteButton,
      @NonNull ConstraintLayout placesAddModifyFooter, @NonNull ImageView placesAddModifyIcon,
      @NonNull FrameLayout placesAddModifyIconNameAddressTags,
      @NonNull EditText placesAddModifyName, @NonNull EditText placesAddModifyNote,
      @NonNull EditText placesAddModifyPhone,
      @NonNull LinearLayout placesAddModifyPhotosContainer,
      @NonNull HorizontalScrollView placesAddModifyPhotosScroller,
      @NonNull LinearLayout placesAddModifyPlaceTags,
      @NonNull SwitchCompat placesAddModifyPrivate, @NonNull ProgressBar placesAddModifyProgress,
      @NonNull SwitchCompat placesAddModifyProximity,
      @NonNull FrameLayout placesAddModifyProximityContainer,
      @NonNull ConstraintLayout placesAddModifyRoot, @NonNull CardView placesAddModifySave,
      @NonNull NestedScrollView placesAddModifyScroll,
      @NonNull TextView placesAddModifyTagsChooseAtLeastOne,
      @NonNull HorizontalScrollView placesAddModifyTagsListContainer,
      @NonNull TextView placesAddModifyTitle, @NonNull ComposeView placesAddModifyToTrySwitch,
      @NonNull EditText placesAddModifyWebsite, @NonNull LinearLayout proximityAlert) {
    // Plain assignments with no checks, so all null handling lives in bind.
    this.rootView = rootView;
    this.addModifyArticle = addModifyArticle;
    this.addModifyArticleContainer = addModifyArticleContainer;
    this.placesAddHeader = placesAddHeader;
    this.placesAddModifyAddress = placesAddModifyAddress;
    this.placesAddModifyAllTags = placesAddModifyAllTags;
    this.placesAddModifyBack = placesAddModifyBack;
    this.placesAddModifyCreateNewTag = placesAddModifyCreateNewTag;
    this.placesAddModifyDeleteButton = placesAddModifyDeleteButton;
    this.placesAddModifyFooter = placesAddModifyFooter;
    this.placesAddModifyIcon = placesAddModifyIcon;
    this.placesAddModifyIconNameAddressTags = placesAddModifyIconNameAddressTags;
    this.placesAddModifyName = placesAddModifyName;
    this.placesAddModifyNote = placesAddModifyNote;
    this.placesAddModifyPhone = placesAddModifyPhone;
    this.placesAddModifyPhotosContainer = placesAddModifyPhotosContainer;
    this.placesAddModifyPhotosScroller = placesAddModifyPhotosScroller;
    this.placesAddModifyPlaceTags = placesAddModifyPlaceTags;
    this.placesAddModifyPrivate = placesAddModifyPrivate;
    this.placesAddModifyProgress = placesAddModifyProgress;
    this.placesAddModifyProximity = placesAddModifyProximity;
    this.placesAddModifyProximityContainer = placesAddModifyProximityContainer;
    this.placesAddModifyRoot = placesAddModifyRoot;
    this.placesAddModifySave = placesAddModifySave;
    this.placesAddModifyScroll = placesAddModifyScroll;
    this.placesAddModifyTagsChooseAtLeastOne = placesAddModifyTagsChooseAtLeastOne;
    this.placesAddModifyTagsListContainer = placesAddModifyTagsListContainer;
    this.placesAddModifyTitle = placesAddModifyTitle;
    this.placesAddModifyToTrySwitch = placesAddModifyToTrySwitch;
    this.placesAddModifyWebsite = placesAddModifyWebsite;
    this.proximityAlert = proximityAlert;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so LayoutInflater builds no layout parameters for
   * the root from a parent; the container the caller later adds it to supplies them.
   */
  @NonNull
  public static FragmentAddModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching here would make inflate return
    // the parent instead of the new root; passing parent still lets the root get layout parameters
    // that fit it, and any attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_add_modify, parent, false);
    // With attachToParent true the nullable parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind then fails, a root already added to parent stays attached there.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere from this layout; each found view is typed by the variable
   * it is assigned to, so a view of another class under a known id fails with ClassCastException
   * instead of the missing-view message.
   */
  @NonNull
  public static FragmentAddModifyBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the failing view's id; for
    // example, if add_modify_article is found but add_modify_article_container is not, the break
    // happens with id equal to R.id.add_modify_article_container and no later id is checked.
    missingId: {
      id = R.id.add_modify_article;
      // findChildViewById searches the root's children and their subtrees, never the root itself;
      // if rootView is not a ViewGroup it returns null, so bind fails right here naming
      // add_modify_article.
      EditText addModifyArticle = ViewBindings.findChildViewById(rootView, id);
      if (addModifyArticle == null) {
        break missingId;
      }

      id = R.id.add_modify_article_container;
      FrameLayout addModifyArticleContainer = ViewBindings.findChildViewById(rootView, id);
      if (addModifyArticleContainer == null) {
        break missingId;
      }

      id = R.id.places_add_header;
      ConstraintLayout placesAddHeader = ViewBindings.findChildViewById(rootView, id);
      if (placesAddHeader == null) {
        break missingId;
      }

      id = R.id.places_add_modify_address;
      EditText placesAddModifyAddress = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyAddress == null) {
        break missingId;
      }

      id = R.id.places_add_modify_all_tags;
      FlowLayout placesAddModifyAllTags = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyAllTags == null) {
        break missingId;
      }

      id = R.id.places_add_modify_back;
      ImageView placesAddModifyBack = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyBack == null) {
        break missingId;
      }

      id = R.id.places_add_modify_create_new_tag;
      TextView placesAddModifyCreateNewTag = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyCreateNewTag == null) {
        break missingId;
      }

      id = R.id.places_add_modify_delete_button;
      CardView placesAddModifyDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyDeleteButton == null) {
        break missingId;
      }

      id = R.id.places_add_modify_footer;
      ConstraintLayout placesAddModifyFooter = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyFooter == null) {
        break missingId;
      }

      id = R.id.places_add_modify_icon;
      ImageView placesAddModifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyIcon == null) {
        break missingId;
      }

      id = R.id.places_add_modify_icon_name_address_tags;
      FrameLayout placesAddModifyIconNameAddressTags = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyIconNameAddressTags == null) {
        break missingId;
      }

      id = R.id.places_add_modify_name;
      EditText placesAddModifyName = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyName == null) {
        break missingId;
      }

      id = R.id.places_add_modify_note;
      EditText placesAddModifyNote = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyNote == null) {
        break missingId;
      }

      id = R.id.places_add_modify_phone;
      EditText placesAddModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyPhone == null) {
        break missingId;
      }

      id = R.id.places_add_modify_photos_container;
      LinearLayout placesAddModifyPhotosContainer = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyPhotosContainer == null) {
        break missingId;
      }

      id = R.id.places_add_modify_photos_scroller;
      HorizontalScrollView placesAddModifyPhotosScroller = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyPhotosScroller == null) {
        break missingId;
      }

      id = R.id.places_add_modify_place_tags;
      LinearLayout placesAddModifyPlaceTags = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyPlaceTags == null) {
        break missingId;
      }

      id = R.id.places_add_modify_private;
      SwitchCompat placesAddModifyPrivate = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyPrivate == null) {
        break missingId;
      }

      id = R.id.places_add_modify_progress;
      ProgressBar placesAddModifyProgress = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyProgress == null) {
        break missingId;
      }

      id = R.id.places_add_modify_proximity;
      SwitchCompat placesAddModifyProximity = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyProximity == null) {
        break missingId;
      }

      id = R.id.places_add_modify_proximity_container;
      FrameLayout placesAddModifyProximityContainer = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyProximityContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById only searches below the
      // root; a root that is not a ConstraintLayout throws ClassCastException here, after the
      // first 21 lookups have already succeeded.
      ConstraintLayout placesAddModifyRoot = (ConstraintLayout) rootView;

      id = R.id.places_add_modify_save;
      CardView placesAddModifySave = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifySave == null) {
        break missingId;
      }

      id = R.id.places_add_modify_scroll;
      NestedScrollView placesAddModifyScroll = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyScroll == null) {
        break missingId;
      }

      id = R.id.places_add_modify_tags_choose_at_least_one;
      TextView placesAddModifyTagsChooseAtLeastOne = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyTagsChooseAtLeastOne == null) {
        break missingId;
      }

      id = R.id.places_add_modify_tags_list_container;
      HorizontalScrollView placesAddModifyTagsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyTagsListContainer == null) {
        break missingId;
      }

      id = R.id.places_add_modify_title;
      TextView placesAddModifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyTitle == null) {
        break missingId;
      }

      id = R.id.places_add_modify_to_try_switch;
      ComposeView placesAddModifyToTrySwitch = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyToTrySwitch == null) {
        break missingId;
      }

      id = R.id.places_add_modify_website;
      EditText placesAddModifyWebsite = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyWebsite == null) {
        break missingId;
      }

      // proximityAlert is searched anywhere under the root, not only inside
      // placesAddModifyProximityContainer.
      id = R.id.proximity_alert;
      LinearLayout proximityAlert = ViewBindings.findChildViewById(rootView, id);
      if (proximityAlert == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the second cast of the root cannot fail
      // because the cast at the root step already succeeded.
      return new FragmentAddModifyBinding((ConstraintLayout) rootView, addModifyArticle,
          addModifyArticleContainer, placesAddHeader, placesAddModifyAddress, placesAddModifyAllTags,
          placesAddModifyBack, placesAddModifyCreateNewTag, placesAddModifyDeleteButton,
          placesAddModifyFooter, placesAddModifyIcon, placesAddModifyIconNameAddressTags,
          placesAddModifyName, placesAddModifyNote, placesAddModifyPhone,
          placesAddModifyPhotosContainer, placesAddModifyPhotosScroller, placesAddModifyPlaceTags,
          placesAddModifyPrivate, placesAddModifyProgress, placesAddModifyProximity,
          placesAddModifyProximityContainer, placesAddModifyRoot, placesAddModifySave,
          placesAddModifyScroll, placesAddModifyTagsChooseAtLeastOne,
          placesAddModifyTagsListContainer, placesAddModifyTitle, placesAddModifyToTrySwitch,
          placesAddModifyWebsite, proximityAlert);
    }
    // Turns the id into its full resource name, for example
    // "com.ralteno.mapstr:id/places_add_modify_title", so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported, the first missing one in the lookup order above, even when
    // several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
