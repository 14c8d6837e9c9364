/*
 * Binds feed_tooltip_view: a title header, a picture, a tooltip title and a path label. inflate
 * builds the tree and calls bind. bind looks up the children in field order, wraps the header in a
 * FeedTitleViewBinding, and constructs the object once all four are present. Callers keep the
 * binding and reach the views through its final fields.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FeedTooltipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pathLabel;

  @NonNull
  public final ImageView picture;

  /**
   * title is the nested header binding; tooltipTitle is a separate TextView under the id
   * tooltip_title.
   */
  @NonNull
  public final FeedTitleViewBinding title;

  @NonNull
  public final TextView tooltipTitle;

  private FeedTooltipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pathLabel, @NonNull ImageView picture, @NonNull FeedTitleViewBinding title,
      @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.pathLabel = pathLabel;
    this.picture = picture;
    this.title = title;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedTooltipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedTooltipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; the explicit addView below is
    // the single attach point.
    View root = inflater.inflate(R.layout.feed_tooltip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTooltipViewBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required child is missing.
    int id;
    missingId: {
      id = R.id.path_label;
      TextView pathLabel = ViewBindings.findChildViewById(rootView, R.id.path_label);
      if (pathLabel == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, R.id.picture);
      if (picture == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }
      // The header is bound before tooltip_title is checked, so a failure inside the header is
      // reported ahead of a missing tooltip_title.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, R.id.tooltip_title);
      if (tooltipTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all lookups have passed.
      return new FeedTooltipViewBinding((ConstraintLayout) rootView, pathLabel, picture,
          binding_title, tooltipTitle);
    }
    // For example, if picture is absent, the message reads "Missing required view with ID:
    // com.ralteno.mapstr:id/picture".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
