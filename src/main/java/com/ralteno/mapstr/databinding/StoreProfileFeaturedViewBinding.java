/*
 * Holds direct references to the nine required child views of one inflated
 * store_profile_featured_view layout, so callers read typed fields instead of repeating id
 * lookups. Either inflate overload builds the view tree and passes it to bind, while bind alone
 * wraps a tree inflated elsewhere. Both paths end in the private constructor, which only stores
 * references. bind checks every child before constructing anything, so a returned binding has no
 * null field, and a layout lacking one of the ids fails with an exception that names it.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreProfileFeaturedViewBinding implements ViewBinding {
  /**
   * Root of the layout, stored after bind casts the view it was given to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView alias;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout descriptionLayout;

  @NonNull
  public final ImageView descriptionShadow;

  @NonNull
  public final CardView followButtonLayout;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final RecyclerView tagList;

  private StoreProfileFeaturedViewBinding(@NonNull CardView rootView, @NonNull TextView alias,
      @NonNull TextView description, @NonNull FrameLayout descriptionLayout,
      @NonNull ImageView descriptionShadow, @NonNull CardView followButtonLayout,
      @NonNull TextView info, @NonNull TextView name, @NonNull ImageView picture,
      @NonNull RecyclerView tagList) {
    this.rootView = rootView;
    this.alias = alias;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.descriptionShadow = descriptionShadow;
    this.followButtonLayout = followButtonLayout;
    this.info = info;
    this.name = name;
    this.picture = picture;
    this.tagList = tagList;
  }

  /**
   * Narrows the View return type of ViewBinding to CardView, so callers can use card methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static StoreProfileFeaturedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreProfileFeaturedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never given to the inflater. Passing parent with false still lets
    // LayoutInflater build the root's layout params from parent, and attaching is done by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.store_profile_featured_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreProfileFeaturedViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed. If alias
      // and description are found but description_layout is not, id is R.id.description_layout
      // when the exception is built.
      id = R.id.alias;
      TextView alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      FrameLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.description_shadow;
      ImageView descriptionShadow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionShadow == null) {
        break missingId;
      }

      id = R.id.follow_button_layout;
      CardView followButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tagList;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast is applied to the root itself and
      // throws ClassCastException if rootView is not a CardView.
      return new StoreProfileFeaturedViewBinding((CardView) rootView, alias, description,
          descriptionLayout, descriptionShadow, followButtonLayout, info, name, picture, tagList);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
