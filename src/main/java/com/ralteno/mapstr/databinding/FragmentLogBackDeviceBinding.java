/*
 * Inflates or wraps a layout whose root is a ConstraintLayout and hands out typed references to
 * five of its child views. Both inflate overloads end in bind, which looks up each child by id in
 * a fixed order and only then calls the private constructor, so an instance exists only when every
 * view was found. A missing view stops binding with a NullPointerException that names the first
 * absent id. The references are final and do not change after binding.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentLogBackDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView logBackCreateNew;

  @NonNull
  public final RecyclerView logBackList;

  @NonNull
  public final CardView logBackLogAnother;

  @NonNull
  public final TextView logBackSubtitle;

  @NonNull
  public final TextView logBackTitle;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentLogBackDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView logBackCreateNew, @NonNull RecyclerView logBackList,
      @NonNull CardView logBackLogAnother, @NonNull TextView logBackSubtitle,
      @NonNull TextView logBackTitle) {
    this.rootView = rootView;
    this.logBackCreateNew = logBackCreateNew;
    this.logBackList = logBackList;
    this.logBackLogAnother = logBackLogAnother;
    this.logBackSubtitle = logBackSubtitle;
    this.logBackTitle = logBackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBackDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBackDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; attaching happens below instead.
    View root = inflater.inflate(R.layout.fragment_log_back_device, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller asking to attach must also pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBackDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.log_back_create_new;
      CardView logBackCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (logBackCreateNew == null) {
        break missingId;
      }

      id = R.id.log_back_list;
      RecyclerView logBackList = ViewBindings.findChildViewById(rootView, id);
      if (logBackList == null) {
        break missingId;
      }

      id = R.id.log_back_log_another;
      CardView logBackLogAnother = ViewBindings.findChildViewById(rootView, id);
      if (logBackLogAnother == null) {
        break missingId;
      }

      id = R.id.log_back_subtitle;
      TextView logBackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (logBackSubtitle == null) {
        break missingId;
      }

      id = R.id.log_back_title;
      TextView logBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (logBackTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of any other class
      // throws ClassCastException here.
      return new FragmentLogBackDeviceBinding((ConstraintLayout) rootView, logBackCreateNew,
          logBackList, logBackLogAnother, logBackSubtitle, logBackTitle);
    }
    // Reached only by a break, with id still holding the lookup that failed; getResourceName gives
    // a package:type/entry name such as com.ralteno.mapstr:id/log_back_list for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
