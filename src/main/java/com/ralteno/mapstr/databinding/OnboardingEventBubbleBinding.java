/*
 * Gives typed access to a card, a button and a text view inside the onboarding_event_bubble
 * layout, whose root is a RelativeLayout. Both inflate overloads build the view tree and pass it
 * to bind. bind finds each required child and wraps them together with the root. A caller that
 * already has the inflated view can call bind directly. Each binding only holds final references
 * and shares no state with other instances.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class OnboardingEventBubbleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button onboardingBubbleButton;

  @NonNull
  public final TextView onboardingBubbleText;

  private OnboardingEventBubbleBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull Button onboardingBubbleButton,
      @NonNull TextView onboardingBubbleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.onboardingBubbleButton = onboardingBubbleButton;
    this.onboardingBubbleText = onboardingBubbleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingEventBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingEventBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here;
    // attaching is done in the next step, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_event_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingEventBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order: if both the button and the text are absent, the break at
      // the button check fires first and the message names onboarding_bubble_button.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.onboarding_bubble_button;
      Button onboardingBubbleButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBubbleButton == null) {
        break missingId;
      }

      id = R.id.onboarding_bubble_text;
      TextView onboardingBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBubbleText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs the layout root to be a
      // RelativeLayout, and any other root type fails with ClassCastException.
      return new OnboardingEventBubbleBinding((RelativeLayout) rootView, cardView,
          onboardingBubbleButton, onboardingBubbleText);
    }
    // Reached only through a break, so id holds the first lookup that failed; getResourceName
    // turns that number into a package:id/name string so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
