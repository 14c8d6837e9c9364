/*
 * Binds feed_welcome_view: a title header plus subtitle and paragraph texts. inflate creates the
 * tree and calls bind, which checks paragraph, subtitle and title in that order. It wraps the
 * header in a FeedTitleViewBinding and returns the filled binding. A missing child yields a
 * NullPointerException that carries its resource name.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedWelcomeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paragraph;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FeedTitleViewBinding title;

  /**
   * Private; reached only from bind, once all three children are known to be non-null.
   */
  private FeedWelcomeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paragraph, @NonNull TextView subtitle,
      @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.paragraph = paragraph;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedWelcomeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWelcomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params; addView below attaches the root once
    // when the caller requests it.
    View root = inflater.inflate(R.layout.feed_welcome_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedWelcomeViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.paragraph;
      TextView paragraph = ViewBindings.findChildViewById(rootView, R.id.paragraph);
      if (paragraph == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // lookups have passed.
      return new FeedWelcomeViewBinding((ConstraintLayout) rootView, paragraph, subtitle,
          binding_title);
    }
    // For example, if subtitle is the first absent child, the message ends in id/subtitle even
    // when title is absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
