/*
 * Binds the fragment_shapshot_sharing layout, whose root is a FrameLayout, to typed fields for a
 * SnapShotView background, a card used as the share button, a header, a cancel image and a user
 * card with its container. inflate builds the layout and delegates to bind, which looks up six
 * children in order and constructs the binding only if all are present, so every field is non-null
 * on any instance. One child is an included layout. bind wraps that child in
 * UserCardPreviewBinding, so callers reach the card's own views through that nested binding rather
 * than through fields here.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.SnapShotView;

public final class FragmentShapshotSharingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapShotView shareSnapshotBackground;

  @NonNull
  public final CardView shareSnapshotButton;

  @NonNull
  public final FrameLayout shareSnapshotHeader;

  @NonNull
  public final ImageView snapshotCancelBtn;

  /**
   * A nested binding whose root is the view found under snapshot_sharing_user_card.
   */
  @NonNull
  public final UserCardPreviewBinding snapshotSharingUserCard;

  @NonNull
  public final RelativeLayout snapshotSharingUsercardContainer;

  /**
   * Private, and called only from bind once every lookup has succeeded.
   */
  private FragmentShapshotSharingBinding(@NonNull FrameLayout rootView,
      @NonNull SnapShotView shareSnapshotBackground, @NonNull CardView shareSnapshotButton,
      @NonNull FrameLayout shareSnapshotHeader, @NonNull ImageView snapshotCancelBtn,
      @NonNull UserCardPreviewBinding snapshotSharingUserCard,
      @NonNull RelativeLayout snapshotSharingUsercardContainer) {
    this.rootView = rootView;
    this.shareSnapshotBackground = shareSnapshotBackground;
    this.shareSnapshotButton = shareSnapshotButton;
    this.shareSnapshotHeader = shareSnapshotHeader;
    this.snapshotCancelBtn = snapshotCancelBtn;
    this.snapshotSharingUserCard = snapshotSharingUserCard;
    this.snapshotSharingUsercardContainer = snapshotSharingUsercardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShapshotSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShapshotSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater never attaches. A true attachToParent calls addView
    // on parent, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shapshot_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShapshotSharingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported by the exception below.
    int id;
    missingId: {
      id = R.id.share_snapshot_background;
      // SnapShotView is the app's own view class. The layout must declare exactly this class (or a
      // subclass) under the id, or the typed assignment throws ClassCastException.
      SnapShotView shareSnapshotBackground = ViewBindings.findChildViewById(rootView, id);
      if (shareSnapshotBackground == null) {
        break missingId;
      }

      id = R.id.share_snapshot_button;
      CardView shareSnapshotButton = ViewBindings.findChildViewById(rootView, id);
      if (shareSnapshotButton == null) {
        break missingId;
      }

      id = R.id.share_snapshot_header;
      FrameLayout shareSnapshotHeader = ViewBindings.findChildViewById(rootView, id);
      if (shareSnapshotHeader == null) {
        break missingId;
      }

      id = R.id.snapshot_cancel_btn;
      ImageView snapshotCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (snapshotCancelBtn == null) {
        break missingId;
      }

      id = R.id.snapshot_sharing_user_card;
      // Looked up as a plain View because it is only handed to the nested bind below. The null
      // check runs first, so a missing include is reported under this id instead of failing inside
      // UserCardPreviewBinding.
      View snapshotSharingUserCard = ViewBindings.findChildViewById(rootView, id);
      if (snapshotSharingUserCard == null) {
        break missingId;
      }
      // The nested binding is created before the container lookup, so it is already built when a
      // missing snapshot_sharing_usercard_container makes bind throw.
      UserCardPreviewBinding binding_snapshotSharingUserCard = UserCardPreviewBinding.bind(snapshotSharingUserCard);

      id = R.id.snapshot_sharing_usercard_container;
      RelativeLayout snapshotSharingUsercardContainer = ViewBindings.findChildViewById(rootView, id);
      if (snapshotSharingUsercardContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, matching the return type of getRoot.
      return new FragmentShapshotSharingBinding((FrameLayout) rootView, shareSnapshotBackground,
          shareSnapshotButton, shareSnapshotHeader, snapshotCancelBtn,
          binding_snapshotSharingUserCard, snapshotSharingUsercardContainer);
    }
    // For example, if the first four views are present and snapshot_sharing_user_card is absent,
    // the break lands here with id still set to that id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
