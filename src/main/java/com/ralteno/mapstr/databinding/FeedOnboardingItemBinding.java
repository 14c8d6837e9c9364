/*
 * Wraps the feed_onboarding_item layout: a ConstraintLayout root with a done icon, a text label
 * and two card views, named inner and outer. Both inflate methods inflate that layout and pass the
 * root to bind. bind resolves the four children by id and keeps them in final public fields; it
 * can also be called on a view inflated elsewhere. A missing child aborts with a
 * NullPointerException naming its id, so an instance never holds a null view.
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

public final class FeedOnboardingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final CardView innerCard;

  @NonNull
  public final TextView label;

  @NonNull
  public final CardView outerCard;

  private FeedOnboardingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView doneIcon, @NonNull CardView innerCard, @NonNull TextView label,
      @NonNull CardView outerCard) {
    this.rootView = rootView;
    this.doneIcon = doneIcon;
    this.innerCard = innerCard;
    this.label = label;
    this.outerCard = outerCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedOnboardingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedOnboardingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, and attaching is done separately below.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_onboarding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedOnboardingItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, reported below.
    int id;
    // Lookups run done_icon, inner_card, label, outer_card, and id keeps the last one tried. For
    // example, if done_icon and inner_card are found but label is not, the error names label.
    missingId: {
      id = R.id.done_icon;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.inner_card;
      CardView innerCard = ViewBindings.findChildViewById(rootView, id);
      if (innerCard == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.outer_card;
      CardView outerCard = ViewBindings.findChildViewById(rootView, id);
      if (outerCard == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FeedOnboardingItemBinding((ConstraintLayout) rootView, doneIcon, innerCard, label,
          outerCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, such as package:id/outer_card.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
