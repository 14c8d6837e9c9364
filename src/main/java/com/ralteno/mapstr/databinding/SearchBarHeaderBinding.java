/*
 * Binds the search_bar_header layout: a LinearLayout root holding a back view, a clear ImageView
 * and a search field of the app's own EditText class. The inflate overloads build the tree and
 * attach it if asked. bind then looks up the three views in the order search_back,
 * search_bar_header_clear, search_contact. It stops at the first missing one with a
 * NullPointerException naming its id, so a returned binding has all three fields non-null.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.EditText;

public final class SearchBarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies bind, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View searchBack;

  @NonNull
  public final ImageView searchBarHeaderClear;

  @NonNull
  public final EditText searchContact;

  private SearchBarHeaderBinding(@NonNull LinearLayout rootView, @NonNull View searchBack,
      @NonNull ImageView searchBarHeaderClear, @NonNull EditText searchContact) {
    this.rootView = rootView;
    this.searchBack = searchBack;
    this.searchBarHeaderClear = searchBarHeaderClear;
    this.searchContact = searchContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_bar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If search_back and search_bar_header_clear are found but search_contact is not, id still
    // holds search_contact when the break happens, so that name appears in the error.
    missingId: {
      id = R.id.search_back;
      View searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_bar_header_clear;
      ImageView searchBarHeaderClear = ViewBindings.findChildViewById(rootView, id);
      if (searchBarHeaderClear == null) {
        break missingId;
      }

      id = R.id.search_contact;
      EditText searchContact = ViewBindings.findChildViewById(rootView, id);
      if (searchContact == null) {
        break missingId;
      }

      return new SearchBarHeaderBinding((LinearLayout) rootView, searchBack, searchBarHeaderClear,
          searchContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
