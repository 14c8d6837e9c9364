/*
 * Binds the onboarding intro layout, rooted in a FrameLayout, to sixteen typed child views, among
 * them two Buttons, nine ImageViews, a Material TabLayout and the ViewPager class from the app's
 * onboarding.ui package. inflate builds the view tree and passes it to bind. bind resolves every
 * child id in a fixed order and calls the private constructor only when all sixteen are found, so
 * callers never get a partly filled binding. A missing child stops binding with a
 * NullPointerException that names the first absent id in lookup order.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.onboarding.ui.ViewPager;

public final class FragmentOnboardingIntroBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as FrameLayout, narrower than the View that ViewBinding
   * declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final FrameLayout onboardingContainer;

  @NonNull
  public final FrameLayout onboardingDevice;

  @NonNull
  public final ImageView onboardingDeviceDrawer;

  @NonNull
  public final ImageView onboardingDeviceDrawerMask;

  @NonNull
  public final ImageView onboardingDeviceScreen;

  @NonNull
  public final TabLayout onboardingDots;

  @NonNull
  public final ImageView onboardingFriend1;

  @NonNull
  public final ImageView onboardingFriend2;

  @NonNull
  public final ImageView onboardingFriend3;

  @NonNull
  public final ImageView onboardingTag1;

  @NonNull
  public final ImageView onboardingTag2;

  @NonNull
  public final ImageView onboardingTag3;

  @NonNull
  public final FrameLayout signupContainer;

  @NonNull
  public final Button skipButton;

  /**
   * The import makes this the onboarding.ui ViewPager class, not an androidx pager, so the view
   * with this id must be an instance of that class or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, where each argument has already been checked for
   * null.
   */
  private FragmentOnboardingIntroBinding(@NonNull FrameLayout rootView, @NonNull Button nextButton,
      @NonNull FrameLayout onboardingContainer, @NonNull FrameLayout onboardingDevice,
      @NonNull ImageView onboardingDeviceDrawer, @NonNull ImageView onboardingDeviceDrawerMask,
      @NonNull ImageView onboardingDeviceScreen, @NonNull TabLayout onboardingDots,
      @NonNull ImageView onboardingFriend1, @NonNull ImageView onboardingFriend2,
      @NonNull ImageView onboardingFriend3, @NonNull ImageView onboardingTag1,
      @NonNull ImageView onboardingTag2, @NonNull ImageView onboardingTag3,
      @NonNull FrameLayout signupContainer, @NonNull Button skipButton,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingContainer = onboardingContainer;
    this.onboardingDevice = onboardingDevice;
    this.onboardingDeviceDrawer = onboardingDeviceDrawer;
    this.onboardingDeviceDrawerMask = onboardingDeviceDrawerMask;
    this.onboardingDeviceScreen = onboardingDeviceScreen;
    this.onboardingDots = onboardingDots;
    this.onboardingFriend1 = onboardingFriend1;
    this.onboardingFriend2 = onboardingFriend2;
    this.onboardingFriend3 = onboardingFriend3;
    this.onboardingTag1 = onboardingTag1;
    this.onboardingTag2 = onboardingTag2;
    this.onboardingTag3 = onboardingTag3;
    this.signupContainer = signupContainer;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attachToRoot is always false; attaching is
    // done below, so attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.next_button;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view that has this id but a different class throws ClassCastException here and is not
      // reported as missing.
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_container;
      FrameLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_device;
      FrameLayout onboardingDevice = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDevice == null) {
        break missingId;
      }

      id = R.id.onboarding_device_drawer;
      ImageView onboardingDeviceDrawer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDeviceDrawer == null) {
        break missingId;
      }

      id = R.id.onboarding_device_drawer_mask;
      ImageView onboardingDeviceDrawerMask = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDeviceDrawerMask == null) {
        break missingId;
      }

      id = R.id.onboarding_device_screen;
      ImageView onboardingDeviceScreen = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDeviceScreen == null) {
        break missingId;
      }

      id = R.id.onboarding_dots;
      TabLayout onboardingDots = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDots == null) {
        break missingId;
      }

      id = R.id.onboarding_friend_1;
      ImageView onboardingFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFriend1 == null) {
        break missingId;
      }

      id = R.id.onboarding_friend_2;
      ImageView onboardingFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFriend2 == null) {
        break missingId;
      }

      id = R.id.onboarding_friend_3;
      ImageView onboardingFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFriend3 == null) {
        break missingId;
      }

      id = R.id.onboarding_tag_1;
      ImageView onboardingTag1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTag1 == null) {
        break missingId;
      }

      id = R.id.onboarding_tag_2;
      ImageView onboardingTag2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTag2 == null) {
        break missingId;
      }

      id = R.id.onboarding_tag_3;
      ImageView onboardingTag3 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTag3 == null) {
        break missingId;
      }

      id = R.id.signup_container;
      FrameLayout signupContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupContainer == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a FrameLayout
      // fails with ClassCastException only once every child lookup has passed.
      return new FragmentOnboardingIntroBinding((FrameLayout) rootView, nextButton,
          onboardingContainer, onboardingDevice, onboardingDeviceDrawer, onboardingDeviceDrawerMask,
          onboardingDeviceScreen, onboardingDots, onboardingFriend1, onboardingFriend2,
          onboardingFriend3, onboardingTag1, onboardingTag2, onboardingTag3, signupContainer,
          skipButton, viewPager);
    }
    // getResourceName turns the numeric id into its package:id/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
