/*
 * Binds feed_title_view, the header that the profile, review, survey, tooltip and welcome bindings
 * wrap. It holds an icon, text, description and time labels, and two LinearLayout groups under a
 * ConstraintLayout. Those bindings call bind on the subtree they find under id title, so these
 * checks run inside theirs. The NullPointerException thrown here reaches their callers unchanged.
 * inflate also lets the header be created on its own, again through bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView time;

  /**
   * Private; bind calls it only after all six children have been found.
   */
  private FeedTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull LinearLayout shareLayout,
      @NonNull TextView text, @NonNull LinearLayout textLayout, @NonNull TextView time) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.shareLayout = shareLayout;
    this.text = text;
    this.textLayout = textLayout;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When the header is bound from a parent binding, this returns the same view the parent found
    // under id title.
    return rootView;
  }

  @NonNull
  public static FeedTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attachment happens once below, if at all.
    View root = inflater.inflate(R.layout.feed_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTitleViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    // The six lookups run in field order; the first null jumps past the return to the exception
    // code.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, R.id.share_layout);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, R.id.text_layout);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      // This binding wraps no nested binding, so every missing-child failure is reported by this
      // method's own message.
      return new FeedTitleViewBinding((ConstraintLayout) rootView, description, icon, shareLayout,
          text, textLayout, time);
    }
    // The message uses the full resource name, e.g. com.ralteno.mapstr:id/share_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
