/*
 * Binds feed_welcome_in_view: a picture, a title and city label, a CardView button with its label,
 * and a footer. Unlike the other feed bindings, title here is a plain TextView rather than a
 * nested FeedTitleViewBinding. bind therefore performs six flat lookups and constructs the object
 * only when all of them succeed. inflate creates the tree from the layout resource and passes the
 * root to bind.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedWelcomeInViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView button;

  @NonNull
  public final TextView buttonLabel;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ImageView picture;

  /**
   * A plain TextView, so calling code sets the header text directly instead of going through a
   * nested binding's fields.
   */
  @NonNull
  public final TextView title;

  private FeedWelcomeInViewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView button,
      @NonNull TextView buttonLabel, @NonNull TextView cityLabel, @NonNull TextView footer,
      @NonNull ImageView picture, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonLabel = buttonLabel;
    this.cityLabel = cityLabel;
    this.footer = footer;
    this.picture = picture;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedWelcomeInViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWelcomeInViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and the inflater does not attach. With
    // attachToParent true, the root is appended once by addView.
    View root = inflater.inflate(R.layout.feed_welcome_in_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedWelcomeInViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.button;
      // If button is missing, the message names button even when later ids such as city_label are
      // also missing, since bind stops at the first null.
      CardView button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, R.id.button_label);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.city_label;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, R.id.city_label);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, R.id.picture);
      if (picture == null) {
        break missingId;
      }

      id = R.id.title;
      // The result is assigned to a TextView, so a view of another type under id title would throw
      // ClassCastException here rather than reach the null check.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new FeedWelcomeInViewBinding((ConstraintLayout) rootView, button, buttonLabel,
          cityLabel, footer, picture, title);
    }
    // The message uses the full resource name, e.g. com.ralteno.mapstr:id/city_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
