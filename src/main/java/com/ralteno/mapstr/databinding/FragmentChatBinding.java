/*
 * Gives typed access to the views of the fragment_chat layout so callers can reach them without
 * looking each one up by id. Either inflate overload inflates the layout and passes its root to
 * bind, and bind can also be called on a view that was inflated elsewhere. bind looks up each
 * required child id in a fixed order. If all are found, it builds an instance whose fields are all
 * set. At the first missing id it throws and names that id, so no half-filled binding is ever
 * returned.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Immutable holder: all fields are final and are assigned once, in the private constructor, which
 * only bind calls.
 */
public final class FragmentChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as CoordinatorLayout because bind casts the
   * passed root to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout chatBarLeftButtons;

  @NonNull
  public final ConstraintLayout fragmentSettingsToolbar;

  @NonNull
  public final ImageView fragmentSettingsToolbarBackButton;

  @NonNull
  public final TextView fragmentSettingsToolbarTitle;

  @NonNull
  public final EditText message;

  @NonNull
  public final ConstraintLayout messageSendContainer;

  @NonNull
  public final LinearLayout placeSearchContainer;

  @NonNull
  public final RecyclerView placesRecycler;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A second list, separate from placesRecycler; each is found under its own id, recycler and
   * places_recycler.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText searchPlaceEditText;

  @NonNull
  public final TextView send;

  @NonNull
  public final ImageButton sendPictureBtn;

  /**
   * Found under send_place and typed as an ImageButton; sendPlaceButton is a different view, found
   * under send_place_button as a plain Button.
   */
  @NonNull
  public final ImageButton sendPlace;

  @NonNull
  public final Button sendPlaceButton;

  @NonNull
  public final ImageButton sendPlusButton;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * null-checked.
   */
  private FragmentChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView cancel,
      @NonNull LinearLayout chatBarLeftButtons,
      @NonNull ConstraintLayout fragmentSettingsToolbar,
      @NonNull ImageView fragmentSettingsToolbarBackButton,
      @NonNull TextView fragmentSettingsToolbarTitle, @NonNull EditText message,
      @NonNull ConstraintLayout messageSendContainer, @NonNull LinearLayout placeSearchContainer,
      @NonNull RecyclerView placesRecycler, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler, @NonNull EditText searchPlaceEditText, @NonNull TextView send,
      @NonNull ImageButton sendPictureBtn, @NonNull ImageButton sendPlace,
      @NonNull Button sendPlaceButton, @NonNull ImageButton sendPlusButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cancel = cancel;
    this.chatBarLeftButtons = chatBarLeftButtons;
    this.fragmentSettingsToolbar = fragmentSettingsToolbar;
    this.fragmentSettingsToolbarBackButton = fragmentSettingsToolbarBackButton;
    this.fragmentSettingsToolbarTitle = fragmentSettingsToolbarTitle;
    this.message = message;
    this.messageSendContainer = messageSendContainer;
    this.placeSearchContainer = placeSearchContainer;
    this.placesRecycler = placesRecycler;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.searchPlaceEditText = searchPlaceEditText;
    this.send = send;
    this.sendPictureBtn = sendPictureBtn;
    this.sendPlace = sendPlace;
    this.sendPlaceButton = sendPlaceButton;
    this.sendPlusButton = sendPlusButton;
  }

  /**
   * Narrows the View return type of ViewBinding to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent to build layout params from, and the layout
   * root's layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null: the addView call below dereferences it.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true, LayoutInflater returns
    // the parent rather than the layout root, and bind needs the root itself. Giving the parent
    // still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation. A null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    // bind then searches the freshly inflated tree, so any mismatch between this layout and its
    // expected ids surfaces at inflate time.
    return bind(root);
  }

  /**
   * Accepts any view whose children carry these ids. The root must also be a CoordinatorLayout,
   * but that is only checked by the cast at the end, after every lookup has succeeded.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id the error names. For example, if both cancel and send
      // are absent, the break happens at cancel, so the message names cancel and never reaches
      // send.
      id = R.id.bottom_sheet;
      // The found view is cast to the local's declared type at the call site. A view of another
      // class under this id therefore fails with ClassCastException rather than yielding null.
      RelativeLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.chat_bar_left_buttons;
      LinearLayout chatBarLeftButtons = ViewBindings.findChildViewById(rootView, id);
      if (chatBarLeftButtons == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toolbar;
      ConstraintLayout fragmentSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toolbar_back_button;
      ImageView fragmentSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toolbar_title;
      TextView fragmentSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_send_container;
      ConstraintLayout messageSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageSendContainer == null) {
        break missingId;
      }

      id = R.id.place_search_container;
      LinearLayout placeSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchContainer == null) {
        break missingId;
      }

      id = R.id.places_recycler;
      RecyclerView placesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (placesRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_place_edit_text;
      EditText searchPlaceEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchPlaceEditText == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_picture_btn;
      ImageButton sendPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendPictureBtn == null) {
        break missingId;
      }

      id = R.id.send_place;
      ImageButton sendPlace = ViewBindings.findChildViewById(rootView, id);
      if (sendPlace == null) {
        break missingId;
      }

      id = R.id.send_place_button;
      Button sendPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (sendPlaceButton == null) {
        break missingId;
      }

      id = R.id.send_plus_button;
      ImageButton sendPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (sendPlusButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null; a root that is not
      // a CoordinatorLayout throws ClassCastException here.
      return new FragmentChatBinding((CoordinatorLayout) rootView, bottomSheet, cancel,
          chatBarLeftButtons, fragmentSettingsToolbar, fragmentSettingsToolbarBackButton,
          fragmentSettingsToolbarTitle, message, messageSendContainer, placeSearchContainer,
          placesRecycler, progressBar, recycler, searchPlaceEditText, send, sendPictureBtn,
          sendPlace, sendPlaceButton, sendPlusButton);
    }
    // Reached only by a break. The block label and this local can share the name missingId because
    // labels live in their own namespace. getResourceName gives the full form, e.g.
    // "com.ralteno.mapstr:id/send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
