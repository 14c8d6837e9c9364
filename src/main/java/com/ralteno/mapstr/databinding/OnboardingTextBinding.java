/*
 * Gives typed access to the single TextView with id onboarding_text inside a layout whose root is
 * a FrameLayout. The inflate overloads create the tree and pass it to bind, which does the one
 * lookup. It then either returns a binding holding both references or throws an exception that
 * names the missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class OnboardingTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingText;

  private OnboardingTextBinding(@NonNull FrameLayout rootView, @NonNull TextView onboardingText) {
    this.rootView = rootView;
    this.onboardingText = onboardingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation instead of by the inflater; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.onboarding_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only one required child, reaching the break always means this id was not found, and
      // the exception message names it.
      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; another root type throws ClassCastException.
      return new OnboardingTextBinding((FrameLayout) rootView, onboardingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
