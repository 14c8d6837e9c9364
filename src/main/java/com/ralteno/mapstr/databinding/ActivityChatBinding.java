/*
 * Holds typed references to the chat screen's views from the activity_chat layout, so callers
 * reach them without repeated lookups. Either inflate method inflates the layout and passes its
 * root to bind. Callers can also call bind directly on a view tree inflated elsewhere. bind
 * resolves each required child by id and either returns a fully populated instance or throws, so
 * every public field is set once and is never null afterwards.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view: bind casts the root instead of looking up a child, so the root
   * layout itself fills this role.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout emptyStateNoMessage;

  @NonNull
  public final TextView emptyStateSecondMsg;

  @NonNull
  public final Button newConversationButton;

  @NonNull
  public final CardView newMessageButton;

  @NonNull
  public final TextView noMessageFirstMsg;

  @NonNull
  public final ImageView noMessagePic;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Called only from bind, after every lookup has succeeded; the fields are final, so the views
   * stay fixed for the life of the binding.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout emptyStateNoMessage,
      @NonNull TextView emptyStateSecondMsg, @NonNull Button newConversationButton,
      @NonNull CardView newMessageButton, @NonNull TextView noMessageFirstMsg,
      @NonNull ImageView noMessagePic, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.emptyStateNoMessage = emptyStateNoMessage;
    this.emptyStateSecondMsg = emptyStateSecondMsg;
    this.newConversationButton = newConversationButton;
    this.newMessageButton = newMessageButton;
    this.noMessageFirstMsg = noMessageFirstMsg;
    this.noMessagePic = noMessagePic;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached afterwards through addView. If inflate
    // attached it, it would return the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty_state_no_message;
      // findChildViewById is generic, so its result is cast to the declared type. A view that has
      // this id but another class fails with ClassCastException rather than the missing-view
      // error.
      ConstraintLayout emptyStateNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateNoMessage == null) {
        break missingId;
      }

      id = R.id.empty_state_second_msg;
      TextView emptyStateSecondMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSecondMsg == null) {
        break missingId;
      }

      id = R.id.new_conversation_button;
      Button newConversationButton = ViewBindings.findChildViewById(rootView, id);
      if (newConversationButton == null) {
        break missingId;
      }

      id = R.id.new_message_button;
      CardView newMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (newMessageButton == null) {
        break missingId;
      }

      id = R.id.no_message_first_msg;
      TextView noMessageFirstMsg = ViewBindings.findChildViewById(rootView, id);
      if (noMessageFirstMsg == null) {
        break missingId;
      }

      id = R.id.no_message_pic;
      ImageView noMessagePic = ViewBindings.findChildViewById(rootView, id);
      if (noMessagePic == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; rootView is passed twice, as the private
      // root and as container.
      return new ActivityChatBinding((ConstraintLayout) rootView, container, emptyStateNoMessage,
          emptyStateSecondMsg, newConversationButton, newMessageButton, noMessageFirstMsg,
          noMessagePic, recycler, swipeRefresh, toolbar);
    }
    // Runs only after a break, so id holds the first lookup that failed. For example, a layout
    // lacking the recycler reports the name of R.id.recycler in the resource's package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
