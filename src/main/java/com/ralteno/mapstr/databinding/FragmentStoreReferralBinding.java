/*
 * Binds the fragment_store_referral layout, which has a ConstraintLayout root, to sixteen typed
 * final fields. inflate hands a newly built tree to bind. bind checks the ids in alphabetical
 * order and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

@SuppressWarnings("javadoc")
public final class FragmentStoreReferralBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is filled by casting the view given to bind, so that view has to
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Bound as a LinearLayout, not a Button; clicks go through the plain View listener methods.
   */
  @NonNull
  public final LinearLayout contactPermissionButton;

  @NonNull
  public final TextView description;

  /**
   * Bound as a bare RecyclerView; no adapter or layout manager is set here, so the caller must
   * supply both before items show.
   */
  @NonNull
  public final RecyclerView friendList;

  /**
   * A FrameLayout used under a button name; its children are not bound individually.
   */
  @NonNull
  public final FrameLayout giftButton;

  @NonNull
  public final TextView giftLabel;

  @NonNull
  public final CardView giftLabelLayout;

  @NonNull
  public final ConstraintLayout giftLayout;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView referralCodeLabel;

  @NonNull
  public final TextView referralCodeTitle;

  /**
   * A CardView, not a Button; the caller attaches its click behaviour through View methods.
   */
  @NonNull
  public final CardView shareButton;

  /**
   * Here R.id.toolbar is a ConstraintLayout, while FragmentStoreMapBinding binds the same id as a
   * Toolbar. The id is shared, and the expected class follows each layout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarGiftButton;

  /**
   * Private, so bind is the only way to build a binding; it stores references without checking
   * them.
   */
  private FragmentStoreReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout contactPermissionButton,
      @NonNull TextView description, @NonNull RecyclerView friendList,
      @NonNull FrameLayout giftButton, @NonNull TextView giftLabel,
      @NonNull CardView giftLabelLayout, @NonNull ConstraintLayout giftLayout,
      @NonNull TextView listTitle, @NonNull ProgressBar loading, @NonNull ImageView picture,
      @NonNull TextView referralCodeLabel, @NonNull TextView referralCodeTitle,
      @NonNull CardView shareButton, @NonNull ConstraintLayout toolbar,
      @NonNull ImageView toolbarGiftButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contactPermissionButton = contactPermissionButton;
    this.description = description;
    this.friendList = friendList;
    this.giftButton = giftButton;
    this.giftLabel = giftLabel;
    this.giftLabelLayout = giftLabelLayout;
    this.giftLayout = giftLayout;
    this.listTitle = listTitle;
    this.loading = loading;
    this.picture = picture;
    this.referralCodeLabel = referralCodeLabel;
    this.referralCodeTitle = referralCodeTitle;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.toolbarGiftButton = toolbarGiftButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); the returned root has no parent, and the caller
   * decides where it goes.
   */
  @NonNull
  public static FragmentStoreReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand, so the inflater returns the inflated root and not the
    // parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_store_referral, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreReferralBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The id is set before each lookup so that a break leaves it naming the missing view.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contact_permission_button;
      LinearLayout contactPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (contactPermissionButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.friend_list;
      RecyclerView friendList = ViewBindings.findChildViewById(rootView, id);
      if (friendList == null) {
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

      id = R.id.gift_layout;
      ConstraintLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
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

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.referral_code_label;
      TextView referralCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeLabel == null) {
        break missingId;
      }

      id = R.id.referral_code_title;
      TextView referralCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeTitle == null) {
        break missingId;
      }

      id = R.id.share_button;
      CardView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The declared ConstraintLayout type is checked on assignment; a view of another class here
      // throws a ClassCastException.
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_gift_button;
      ImageView toolbarGiftButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGiftButton == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast requires the top view to be a
      // ConstraintLayout.
      return new FragmentStoreReferralBinding((ConstraintLayout) rootView, backButton,
          contactPermissionButton, description, friendList, giftButton, giftLabel, giftLabelLayout,
          giftLayout, listTitle, loading, picture, referralCodeLabel, referralCodeTitle, shareButton,
          toolbar, toolbarGiftButton);
    }
    // Resolves the failed id to its resource name. For example, if picture and share_button are
    // both absent, the checks stop at picture, which comes first, and only its name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
