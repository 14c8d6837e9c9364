/*
 * Binds the multi-account screen layout, exposing its header, title, back control, scroll area,
 * container and add-account row as typed, non-null fields. The inflate overloads inflate the
 * layout and hand its root to bind, which can also be called on a view inflated elsewhere. bind
 * checks the six IDs in order and builds an instance only after every one resolves. Otherwise it
 * throws NullPointerException naming the first ID it could not find. The RelativeLayout root stays
 * private and is returned by getRoot.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentMultiAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout multiAccountAddAccount;

  /**
   * Declared as plain View, so whatever view type carries the multi_account_back ID in the layout
   * is accepted without a cast check.
   */
  @NonNull
  public final View multiAccountBack;

  @NonNull
  public final LinearLayout multiAccountContainer;

  @NonNull
  public final FrameLayout multiAccountHeader;

  @NonNull
  public final ScrollView multiAccountScroll;

  @NonNull
  public final TextView multiAccountTitle;

  /**
   * Private so that every instance passes through bind's presence checks first.
   */
  private FragmentMultiAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout multiAccountAddAccount, @NonNull View multiAccountBack,
      @NonNull LinearLayout multiAccountContainer, @NonNull FrameLayout multiAccountHeader,
      @NonNull ScrollView multiAccountScroll, @NonNull TextView multiAccountTitle) {
    this.rootView = rootView;
    this.multiAccountAddAccount = multiAccountAddAccount;
    this.multiAccountBack = multiAccountBack;
    this.multiAccountContainer = multiAccountContainer;
    this.multiAccountHeader = multiAccountHeader;
    this.multiAccountScroll = multiAccountScroll;
    this.multiAccountTitle = multiAccountTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of the parent; attaching is
    // done by the optional addView below.
    View root = inflater.inflate(R.layout.fragment_multi_account, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiAccountBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that after a break it identifies the first missing view.
    int id;
    missingId: {
      id = R.id.multi_account_add_account;
      LinearLayout multiAccountAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountAddAccount == null) {
        break missingId;
      }

      id = R.id.multi_account_back;
      // Because the target type is View, this lookup fails only when no descendant has the ID, not
      // because of the view's type.
      View multiAccountBack = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountBack == null) {
        break missingId;
      }

      id = R.id.multi_account_container;
      LinearLayout multiAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountContainer == null) {
        break missingId;
      }

      id = R.id.multi_account_header;
      FrameLayout multiAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountHeader == null) {
        break missingId;
      }

      id = R.id.multi_account_scroll;
      ScrollView multiAccountScroll = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountScroll == null) {
        break missingId;
      }

      id = R.id.multi_account_title;
      TextView multiAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiAccountTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups found their views; the cast requires the layout's root to
      // be a RelativeLayout.
      return new FragmentMultiAccountBinding((RelativeLayout) rootView, multiAccountAddAccount,
          multiAccountBack, multiAccountContainer, multiAccountHeader, multiAccountScroll,
          multiAccountTitle);
    }
    // Order matters for the message: if multi_account_header and multi_account_title are both
    // absent, only multi_account_header is named, since the search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
