/*
 * Binds one navigation provider item, exposing a card container, provider icon, provider-type
 * icon, a meta container with title and price texts, and time and time-unit texts. inflate builds
 * the item and hands its root to bind, which can also wrap an existing view. bind resolves eight
 * IDs in the order listed and builds an instance only when every one exists. When one is absent it
 * throws NullPointerException with that ID's resource name. The LinearLayout root sits outside the
 * card and is returned by getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentNavigationProviderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The CardView sits below the LinearLayout root, so the root and this container are distinct
   * views.
   */
  @NonNull
  public final CardView providerItemContainer;

  @NonNull
  public final ImageView providerItemIcon;

  /**
   * The meta container is bound alongside its title and price texts, each looked up on its own
   * from the root.
   */
  @NonNull
  public final LinearLayout providerItemMetaContainer;

  @NonNull
  public final TextView providerItemMetaPrice;

  @NonNull
  public final TextView providerItemMetaTitle;

  /**
   * Kept apart from providerItemIcon; both are ImageViews distinguished only by their IDs.
   */
  @NonNull
  public final ImageView providerItemProviderTypeIcon;

  /**
   * Time value and its unit are separate TextViews, so each can be set independently.
   */
  @NonNull
  public final TextView providerItemTime;

  @NonNull
  public final TextView providerItemTimeUnit;

  /**
   * Private so that all eight views have passed bind's null checks before an instance exists.
   */
  private FragmentNavigationProviderItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView providerItemContainer, @NonNull ImageView providerItemIcon,
      @NonNull LinearLayout providerItemMetaContainer, @NonNull TextView providerItemMetaPrice,
      @NonNull TextView providerItemMetaTitle, @NonNull ImageView providerItemProviderTypeIcon,
      @NonNull TextView providerItemTime, @NonNull TextView providerItemTimeUnit) {
    this.rootView = rootView;
    this.providerItemContainer = providerItemContainer;
    this.providerItemIcon = providerItemIcon;
    this.providerItemMetaContainer = providerItemMetaContainer;
    this.providerItemMetaPrice = providerItemMetaPrice;
    this.providerItemMetaTitle = providerItemMetaTitle;
    this.providerItemProviderTypeIcon = providerItemProviderTypeIcon;
    this.providerItemTime = providerItemTime;
    this.providerItemTimeUnit = providerItemTimeUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationProviderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself and leaves the parent only supplying layout
    // parameters; attaching is the separate optional step below.
    View root = inflater.inflate(R.layout.fragment_navigation_provider_item, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationProviderItemBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that breaking out of the labelled block leaves the missing
    // view's ID here.
    int id;
    missingId: {
      // Each lookup searches the views below rootView and yields null when the ID is absent, which
      // triggers the break.
      id = R.id.provider_item_container;
      CardView providerItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerItemContainer == null) {
        break missingId;
      }

      id = R.id.provider_item_icon;
      ImageView providerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (providerItemIcon == null) {
        break missingId;
      }

      id = R.id.provider_item_meta_container;
      LinearLayout providerItemMetaContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerItemMetaContainer == null) {
        break missingId;
      }

      id = R.id.provider_item_meta_price;
      TextView providerItemMetaPrice = ViewBindings.findChildViewById(rootView, id);
      if (providerItemMetaPrice == null) {
        break missingId;
      }

      id = R.id.provider_item_meta_title;
      TextView providerItemMetaTitle = ViewBindings.findChildViewById(rootView, id);
      if (providerItemMetaTitle == null) {
        break missingId;
      }

      id = R.id.provider_item_provider_type_icon;
      ImageView providerItemProviderTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (providerItemProviderTypeIcon == null) {
        break missingId;
      }

      id = R.id.provider_item_time;
      TextView providerItemTime = ViewBindings.findChildViewById(rootView, id);
      if (providerItemTime == null) {
        break missingId;
      }

      id = R.id.provider_item_time_unit;
      TextView providerItemTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (providerItemTimeUnit == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentNavigationProviderItemBinding((LinearLayout) rootView,
          providerItemContainer, providerItemIcon, providerItemMetaContainer, providerItemMetaPrice,
          providerItemMetaTitle, providerItemProviderTypeIcon, providerItemTime, providerItemTimeUnit);
    }
    // Example: if provider_item_time is found but provider_item_time_unit is not, id holds
    // R.id.provider_item_time_unit, and the message ends with that ID's package:type/entry name;
    // only the first missing ID is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
