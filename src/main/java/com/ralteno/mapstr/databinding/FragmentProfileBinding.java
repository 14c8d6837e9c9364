/*
 * Binds the fragment_profile layout to 24 typed final fields, so callers can reach its child views
 * without doing their own lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each child by id under that root and stops at the first one that is
 * absent. When all are present, it passes them with the root to the private constructor. A binding
 * therefore exists only when every field holds a view, and no method looks views up again after
 * bind.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * This is the root passed to bind. It is read back only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final. bind refuses to construct a binding when any lookup returns
   * null, so these fields are never null and callers may use them without checks.
   */
  @NonNull
  public final TextView alias;

  @NonNull
  public final CardView businessPopup;

  @NonNull
  public final ImageView businessPopupClose;

  @NonNull
  public final CardView businessPopupInfluencerButton;

  @NonNull
  public final CardView businessPopupPlaceButton;

  @NonNull
  public final TextView businessPopupTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final CardView editButton;

  @NonNull
  public final LinearLayout followersButton;

  @NonNull
  public final TextView followersCount;

  @NonNull
  public final LinearLayout followingButton;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView multiAccountSelector;

  @NonNull
  public final TextView placesCount;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final CardView shareButton;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final LinearLayout statisticsLayout;

  /**
   * This nested ConstraintLayout is separate from the root. toolbarGiftButton and
   * toolbarSettingsButton are looked up under the root, not under this field, so they resolve
   * wherever they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarGiftButton;

  @NonNull
  public final ImageView toolbarSettingsButton;

  @NonNull
  public final TextView website;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind has already
   * checked every argument for null. The constructor only stores references. Many parameters share
   * a type, so the argument order in bind's final call must match this list: a swapped pair would
   * compile but bind the wrong view.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alias,
      @NonNull CardView businessPopup, @NonNull ImageView businessPopupClose,
      @NonNull CardView businessPopupInfluencerButton, @NonNull CardView businessPopupPlaceButton,
      @NonNull TextView businessPopupTitle, @NonNull TextView description,
      @NonNull CardView editButton, @NonNull LinearLayout followersButton,
      @NonNull TextView followersCount, @NonNull LinearLayout followingButton,
      @NonNull TextView followingCount, @NonNull TextView fullName,
      @NonNull ImageView multiAccountSelector, @NonNull TextView placesCount,
      @NonNull ImageView profilePicture, @NonNull CardView shareButton, @NonNull ImageView shareIcon,
      @NonNull TextView shareText, @NonNull LinearLayout statisticsLayout,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarGiftButton,
      @NonNull ImageView toolbarSettingsButton, @NonNull TextView website) {
    this.rootView = rootView;
    this.alias = alias;
    this.businessPopup = businessPopup;
    this.businessPopupClose = businessPopupClose;
    this.businessPopupInfluencerButton = businessPopupInfluencerButton;
    this.businessPopupPlaceButton = businessPopupPlaceButton;
    this.businessPopupTitle = businessPopupTitle;
    this.description = description;
    this.editButton = editButton;
    this.followersButton = followersButton;
    this.followersCount = followersCount;
    this.followingButton = followingButton;
    this.followingCount = followingCount;
    this.fullName = fullName;
    this.multiAccountSelector = multiAccountSelector;
    this.placesCount = placesCount;
    this.profilePicture = profilePicture;
    this.shareButton = shareButton;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.statisticsLayout = statisticsLayout;
    this.toolbar = toolbar;
    this.toolbarGiftButton = toolbarGiftButton;
    this.toolbarSettingsButton = toolbarSettingsButton;
    this.website = website;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing the View type that ViewBinding declares, so
   * callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root, and the root's
   * own layout_ attributes from the XML are dropped.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from the parent type, while the next step decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The root is added before bind runs, so if bind throws, the root stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated hierarchy. If any required id is not found under rootView, it throws
   * NullPointerException instead of returning null.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call, with id
    // still set to the failing id. The code after the block runs only on that path, because
    // success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported. For example, if alias is found but business_popup is not, id holds
      // R.id.business_popup when the break fires.
      id = R.id.alias;
      // findChildViewById searches the children of rootView, so each id must belong to a
      // descendant, not to the root itself. The lookup is generic, so a view with the right id but
      // the wrong class throws ClassCastException on assignment instead of breaking out.
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.business_popup;
      CardView businessPopup = ViewBindings.findChildViewById(rootView, id);
      if (businessPopup == null) {
        break missingId;
      }

      id = R.id.business_popup_close;
      ImageView businessPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (businessPopupClose == null) {
        break missingId;
      }

      id = R.id.business_popup_influencer_button;
      CardView businessPopupInfluencerButton = ViewBindings.findChildViewById(rootView, id);
      if (businessPopupInfluencerButton == null) {
        break missingId;
      }

      id = R.id.business_popup_place_button;
      CardView businessPopupPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (businessPopupPlaceButton == null) {
        break missingId;
      }

      id = R.id.business_popup_title;
      TextView businessPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessPopupTitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_button;
      CardView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.followers_button;
      LinearLayout followersButton = ViewBindings.findChildViewById(rootView, id);
      if (followersButton == null) {
        break missingId;
      }

      id = R.id.followers_count;
      TextView followersCount = ViewBindings.findChildViewById(rootView, id);
      if (followersCount == null) {
        break missingId;
      }

      id = R.id.following_button;
      LinearLayout followingButton = ViewBindings.findChildViewById(rootView, id);
      if (followingButton == null) {
        break missingId;
      }

      id = R.id.following_count;
      TextView followingCount = ViewBindings.findChildViewById(rootView, id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.full_name;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.multi_account_selector;
      ImageView multiAccountSelector = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountSelector == null) {
        break missingId;
      }

      id = R.id.places_count;
      TextView placesCount = ViewBindings.findChildViewById(rootView, id);
      if (placesCount == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.share_button;
      CardView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.statistics_layout;
      LinearLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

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

      id = R.id.toolbar_settings_button;
      ImageView toolbarSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingsButton == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all 24 views were found.
      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. A root of any other type throws
      // ClassCastException here, after every child lookup has succeeded.
      return new FragmentProfileBinding((ConstraintLayout) rootView, alias, businessPopup,
          businessPopupClose, businessPopupInfluencerButton, businessPopupPlaceButton,
          businessPopupTitle, description, editButton, followersButton, followersCount,
          followingButton, followingCount, fullName, multiAccountSelector, placesCount,
          profilePicture, shareButton, shareIcon, shareText, statisticsLayout, toolbar,
          toolbarGiftButton, toolbarSettingsButton, website);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing alias view is
    // reported by a name ending in id/alias rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this exception at bind time instead of a later null dereference on one of the
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
