/*
 * Binds feed_survey_view: a title header, a CardView button with its TextView label, and a footer
 * text. inflate creates the tree from the layout resource and calls bind. bind looks up the four
 * children in a fixed order, wraps the header in a FeedTitleViewBinding and only then builds the
 * object. Any absent child ends in a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedSurveyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView button;

  @NonNull
  public final TextView buttonLabel;

  @NonNull
  public final TextView footer;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedSurveyViewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView button,
      @NonNull TextView buttonLabel, @NonNull TextView footer, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonLabel = buttonLabel;
    this.footer = footer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedSurveyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedSurveyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; the root is attached by addView below only
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.feed_survey_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedSurveyViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.button;
      // If button is missing, the message names button even when button_label, footer and title
      // are missing too, because the lookups stop at the first null.
      CardView button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, R.id.button_label);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      return new FeedSurveyViewBinding((ConstraintLayout) rootView, button, buttonLabel, footer,
          binding_title);
    }
    // Only a break reaches this point, so id is the last value assigned before the break, which is
    // the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
