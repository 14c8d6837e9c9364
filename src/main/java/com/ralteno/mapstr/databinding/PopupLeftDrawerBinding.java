/*
 * Wraps a LinearLayout-rooted layout holding five option rows, each a LinearLayout paired with an
 * ImageView, and looks up all ten children once in bind. Both inflate overloads end in bind, which
 * also accepts a view inflated elsewhere. The lookups run in a fixed order, and the first missing
 * one aborts with a NullPointerException naming its id. A returned binding therefore has every
 * field non-null.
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

/**
 * Holds the sort options (name, usage, custom) and the filter options (inclusive, additive) of
 * R.layout.popup_left_drawer, each with its check icon, under a LinearLayout root.
 */
public final class PopupLeftDrawerBinding implements ViewBinding {
  /**
   * Returned by getRoot, this is the view bind was given, so it is the ancestor every lookup
   * searched under.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in pairs: a LinearLayout row, then the ImageView whose id is the row's id with an
   * _icon suffix.
   */
  @NonNull
  public final LinearLayout popupLeftDrawerNameOption;

  @NonNull
  public final ImageView popupLeftDrawerNameOptionIcon;

  @NonNull
  public final LinearLayout popupLeftDrawerUsageOption;

  @NonNull
  public final ImageView popupLeftDrawerUsageOptionIcon;

  @NonNull
  public final LinearLayout popupLeftDrawerCustomOption;

  @NonNull
  public final ImageView popupLeftDrawerCustomOptionIcon;

  @NonNull
  public final LinearLayout popupLeftDrawerIncluseOption;

  @NonNull
  public final ImageView popupLeftDrawerIncluseOptionIcon;

  @NonNull
  public final LinearLayout popupLeftDrawerAdditiveOption;

  @NonNull
  public final ImageView popupLeftDrawerAdditiveOptionIcon;

  /**
   * Only bind calls this constructor, after every lookup succeeded, so no argument is null.
   */
  private PopupLeftDrawerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popupLeftDrawerNameOption, @NonNull ImageView popupLeftDrawerNameOptionIcon, @NonNull LinearLayout popupLeftDrawerUsageOption, @NonNull ImageView popupLeftDrawerUsageOptionIcon, @NonNull LinearLayout popupLeftDrawerCustomOption, @NonNull ImageView popupLeftDrawerCustomOptionIcon, @NonNull LinearLayout popupLeftDrawerIncluseOption, @NonNull ImageView popupLeftDrawerIncluseOptionIcon, @NonNull LinearLayout popupLeftDrawerAdditiveOption, @NonNull ImageView popupLeftDrawerAdditiveOptionIcon) {
    this.rootView = rootView;
    this.popupLeftDrawerNameOption = popupLeftDrawerNameOption;
    this.popupLeftDrawerNameOptionIcon = popupLeftDrawerNameOptionIcon;
    this.popupLeftDrawerUsageOption = popupLeftDrawerUsageOption;
    this.popupLeftDrawerUsageOptionIcon = popupLeftDrawerUsageOptionIcon;
    this.popupLeftDrawerCustomOption = popupLeftDrawerCustomOption;
    this.popupLeftDrawerCustomOptionIcon = popupLeftDrawerCustomOptionIcon;
    this.popupLeftDrawerIncluseOption = popupLeftDrawerIncluseOption;
    this.popupLeftDrawerIncluseOptionIcon = popupLeftDrawerIncluseOptionIcon;
    this.popupLeftDrawerAdditiveOption = popupLeftDrawerAdditiveOption;
    this.popupLeftDrawerAdditiveOptionIcon = popupLeftDrawerAdditiveOptionIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLeftDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLeftDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached afterwards, and only when asked
    // for, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_left_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLeftDrawerBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null the break leaves id on
    // that view and the code after the block names it. Views after the first missing one are never
    // looked up.
    missingId: {
      // Rows and icons are looked up alternately, each row before its icon, in the order name,
      // usage, custom, incluse, additive.
      id = R.id.popup_left_drawer_name_option;
      LinearLayout popupLeftDrawerNameOption = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerNameOption == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_name_option_icon;
      ImageView popupLeftDrawerNameOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerNameOptionIcon == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_usage_option;
      LinearLayout popupLeftDrawerUsageOption = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerUsageOption == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_usage_option_icon;
      ImageView popupLeftDrawerUsageOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerUsageOptionIcon == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_custom_option;
      LinearLayout popupLeftDrawerCustomOption = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerCustomOption == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_custom_option_icon;
      ImageView popupLeftDrawerCustomOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerCustomOptionIcon == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_incluse_option;
      LinearLayout popupLeftDrawerIncluseOption = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerIncluseOption == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_incluse_option_icon;
      ImageView popupLeftDrawerIncluseOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerIncluseOptionIcon == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_additive_option;
      LinearLayout popupLeftDrawerAdditiveOption = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerAdditiveOption == null) {
        break missingId;
      }

      id = R.id.popup_left_drawer_additive_option_icon;
      ImageView popupLeftDrawerAdditiveOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupLeftDrawerAdditiveOptionIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, so a missing child is reported before a wrong
      // root type, which throws ClassCastException.
      return new PopupLeftDrawerBinding((LinearLayout) rootView, popupLeftDrawerNameOption, popupLeftDrawerNameOptionIcon, popupLeftDrawerUsageOption, popupLeftDrawerUsageOptionIcon, popupLeftDrawerCustomOption, popupLeftDrawerCustomOptionIcon, popupLeftDrawerIncluseOption, popupLeftDrawerIncluseOptionIcon, popupLeftDrawerAdditiveOption, popupLeftDrawerAdditiveOptionIcon);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
