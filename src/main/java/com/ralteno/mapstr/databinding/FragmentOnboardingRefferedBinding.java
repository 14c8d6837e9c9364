/*
 * Binds the fragment_onboarding_reffered layout, rooted in a RelativeLayout, to a LinearLayout, an
 * ImageView and two TextViews. Both inflate overloads end in bind, which checks the four ids in
 * order and calls the private constructor only when all of them resolve. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentOnboardingRefferedBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout, so callers can use RelativeLayout methods without
   * a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout onboardingBubble;

  @NonNull
  public final ImageView onboardingBubbleImage;

  @NonNull
  public final TextView onboardingBubbleText;

  @NonNull
  public final TextView onboardingGo;

  private FragmentOnboardingRefferedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout onboardingBubble, @NonNull ImageView onboardingBubbleImage,
      @NonNull TextView onboardingBubbleText, @NonNull TextView onboardingGo) {
    this.rootView = rootView;
    this.onboardingBubble = onboardingBubble;
    this.onboardingBubbleImage = onboardingBubbleImage;
    this.onboardingBubbleText = onboardingBubbleText;
    this.onboardingGo = onboardingGo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingRefferedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingRefferedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; attaching is left to addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_reffered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, as long as rootView is a RelativeLayout that
   * holds the four ids. A root of another type passes every lookup and then fails the cast at the
   * return with ClassCastException.
   */
  @NonNull
  public static FragmentOnboardingRefferedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.onboarding_bubble;
      LinearLayout onboardingBubble = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBubble == null) {
        break missingId;
      }

      id = R.id.onboarding_bubble_image;
      ImageView onboardingBubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBubbleImage == null) {
        break missingId;
      }

      id = R.id.onboarding_bubble_text;
      TextView onboardingBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBubbleText == null) {
        break missingId;
      }

      id = R.id.onboarding_go;
      TextView onboardingGo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingGo == null) {
        break missingId;
      }

      return new FragmentOnboardingRefferedBinding((RelativeLayout) rootView, onboardingBubble,
          onboardingBubbleImage, onboardingBubbleText, onboardingGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
