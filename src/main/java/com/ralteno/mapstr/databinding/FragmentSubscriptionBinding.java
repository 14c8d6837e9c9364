/*
 * Holds typed references to the views of the fragment_subscription layout: a header, three
 * paragraph blocks with pictures, three payment cards with overlays and labels, a validate card
 * and a terms-of-use text. A caller gets an instance from inflate, which builds the layout and
 * hands its root to bind, or from bind directly on a view that is already inflated. bind looks up
 * each required child by resource id and calls the private constructor only once all are found, so
 * every public field is non-null for the binding's life. A missing view stops binding with a
 * NullPointerException that names the first id not found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * All fields are final and set once in the constructor, so the views a binding points at never
 * change; inflating the layout again needs a new binding.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and exposed only through getRoot; bind casts the view it
   * is given to FrameLayout, so the layout root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView subscriptionHeaderIcon;

  @NonNull
  public final TextView subscriptionHeaderSubtitle;

  @NonNull
  public final TextView subscriptionHeaderTitle;

  @NonNull
  public final ConstraintLayout subscriptionParagraphOne;

  @NonNull
  public final ImageView subscriptionParagraphOnePic;

  @NonNull
  public final ConstraintLayout subscriptionParagraphThree;

  @NonNull
  public final ImageView subscriptionParagraphThreePic;

  @NonNull
  public final ConstraintLayout subscriptionParagraphTwo;

  @NonNull
  public final ImageView subscriptionParagraphTwoPic;

  /**
   * First of three payment CardViews; one, two and three each have a matching Overlay card and a
   * Year label, while only one and two have a Price label.
   */
  @NonNull
  public final CardView subscriptionPaymentButtonOne;

  @NonNull
  public final CardView subscriptionPaymentButtonOneOverlay;

  @NonNull
  public final TextView subscriptionPaymentButtonOnePrice;

  @NonNull
  public final TextView subscriptionPaymentButtonOneYear;

  @NonNull
  public final CardView subscriptionPaymentButtonThree;

  @NonNull
  public final CardView subscriptionPaymentButtonThreeOverlay;

  @NonNull
  public final TextView subscriptionPaymentButtonThreeYear;

  @NonNull
  public final CardView subscriptionPaymentButtonTwo;

  @NonNull
  public final CardView subscriptionPaymentButtonTwoOverlay;

  @NonNull
  public final TextView subscriptionPaymentButtonTwoPrice;

  @NonNull
  public final TextView subscriptionPaymentButtonTwoYear;

  @NonNull
  public final TextView subscriptionPaymentDesc;

  @NonNull
  public final TextView subscriptionPaymentSubtitle;

  @NonNull
  public final TextView subscriptionPaymentTitle;

  @NonNull
  public final androidx.cardview.widget.CardView subscriptionPaymentValidate;

  @NonNull
  public final TextView subscriptionTermOfUse;

  /**
   * Private, so instances come only from bind, which null-checks every argument first; the
   * parameter order must match the argument order in bind's return statement, because many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView subscriptionHeaderIcon, @NonNull TextView subscriptionHeaderSubtitle,
      @NonNull TextView subscriptionHeaderTitle, @NonNull ConstraintLayout subscriptionParagraphOne,
      @NonNull ImageView subscriptionParagraphOnePic,
      @NonNull ConstraintLayout subscriptionParagraphThree,
      @NonNull ImageView subscriptionParagraphThreePic,
      @NonNull ConstraintLayout subscriptionParagraphTwo,
      @NonNull ImageView subscriptionParagraphTwoPic,
      @NonNull CardView subscriptionPaymentButtonOne,
      @NonNull CardView subscriptionPaymentButtonOneOverlay,
      @NonNull TextView subscriptionPaymentButtonOnePrice,
      @NonNull TextView subscriptionPaymentButtonOneYear,
      @NonNull CardView subscriptionPaymentButtonThree,
      @NonNull CardView subscriptionPaymentButtonThreeOverlay,
      @NonNull TextView subscriptionPaymentButtonThreeYear,
      @NonNull CardView subscriptionPaymentButtonTwo,
      @NonNull CardView subscriptionPaymentButtonTwoOverlay,
      @NonNull TextView subscriptionPaymentButtonTwoPrice,
      @NonNull TextView subscriptionPaymentButtonTwoYear,
      @NonNull TextView subscriptionPaymentDesc, @NonNull TextView subscriptionPaymentSubtitle,
      @NonNull TextView subscriptionPaymentTitle,
      @NonNull androidx.cardview.widget.CardView subscriptionPaymentValidate,
      @NonNull TextView subscriptionTermOfUse) {
    this.rootView = rootView;
    this.subscriptionHeaderIcon = subscriptionHeaderIcon;
    this.subscriptionHeaderSubtitle = subscriptionHeaderSubtitle;
    this.subscriptionHeaderTitle = subscriptionHeaderTitle;
    this.subscriptionParagraphOne = subscriptionParagraphOne;
    this.subscriptionParagraphOnePic = subscriptionParagraphOnePic;
    this.subscriptionParagraphThree = subscriptionParagraphThree;
    this.subscriptionParagraphThreePic = subscriptionParagraphThreePic;
    this.subscriptionParagraphTwo = subscriptionParagraphTwo;
    this.subscriptionParagraphTwoPic = subscriptionParagraphTwoPic;
    this.subscriptionPaymentButtonOne = subscriptionPaymentButtonOne;
    this.subscriptionPaymentButtonOneOverlay = subscriptionPaymentButtonOneOverlay;
    this.subscriptionPaymentButtonOnePrice = subscriptionPaymentButtonOnePrice;
    this.subscriptionPaymentButtonOneYear = subscriptionPaymentButtonOneYear;
    this.subscriptionPaymentButtonThree = subscriptionPaymentButtonThree;
    this.subscriptionPaymentButtonThreeOverlay = subscriptionPaymentButtonThreeOverlay;
    this.subscriptionPaymentButtonThreeYear = subscriptionPaymentButtonThreeYear;
    this.subscriptionPaymentButtonTwo = subscriptionPaymentButtonTwo;
    this.subscriptionPaymentButtonTwoOverlay = subscriptionPaymentButtonTwoOverlay;
    this.subscriptionPaymentButtonTwoPrice = subscriptionPaymentButtonTwoPrice;
    this.subscriptionPaymentButtonTwoYear = subscriptionPaymentButtonTwoYear;
    this.subscriptionPaymentDesc = subscriptionPaymentDesc;
    this.subscriptionPaymentSubtitle = subscriptionPaymentSubtitle;
    this.subscriptionPaymentTitle = subscriptionPaymentTitle;
    this.subscriptionPaymentValidate = subscriptionPaymentValidate;
    this.subscriptionTermOfUse = subscriptionTermOfUse;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use the root as a
   * FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes from the XML are not applied; use the three-argument form when the parent
   * is known.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the call returns the layout's own root rather than the parent, which
    // bind needs; parent, if given, is still used to create the root's layout params, and
    // attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so both cases return an
    // equivalent binding.
    return bind(root);
  }

  /**
   * Takes a view already inflated from fragment_subscription; rootView must be a FrameLayout, or
   * the cast in the return statement throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labelled block
    // leaves id holding the view that was not found, and the code after the block runs only on
    // failure. Lookups run in a fixed order and stop at the first miss; e.g. if
    // subscription_paragraph_two and subscription_term_of_use were both absent, only
    // subscription_paragraph_two would be reported.
    missingId: {
      id = R.id.subscription_header_icon;
      // findChildViewById returns null when no matching view exists, which the check below turns
      // into a break; if a view with the id exists but is not an ImageView, the assignment throws
      // ClassCastException instead.
      ImageView subscriptionHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderIcon == null) {
        break missingId;
      }

      id = R.id.subscription_header_subtitle;
      TextView subscriptionHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.subscription_header_title;
      TextView subscriptionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeaderTitle == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_one;
      ConstraintLayout subscriptionParagraphOne = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphOne == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_one_pic;
      ImageView subscriptionParagraphOnePic = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphOnePic == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_three;
      ConstraintLayout subscriptionParagraphThree = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphThree == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_three_pic;
      ImageView subscriptionParagraphThreePic = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphThreePic == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_two;
      ConstraintLayout subscriptionParagraphTwo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphTwo == null) {
        break missingId;
      }

      id = R.id.subscription_paragraph_two_pic;
      ImageView subscriptionParagraphTwoPic = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionParagraphTwoPic == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_one;
      CardView subscriptionPaymentButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonOne == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_one_overlay;
      CardView subscriptionPaymentButtonOneOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonOneOverlay == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_one_price;
      TextView subscriptionPaymentButtonOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonOnePrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_one_year;
      TextView subscriptionPaymentButtonOneYear = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonOneYear == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_three;
      CardView subscriptionPaymentButtonThree = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonThree == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_three_overlay;
      CardView subscriptionPaymentButtonThreeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonThreeOverlay == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_three_year;
      TextView subscriptionPaymentButtonThreeYear = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonThreeYear == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_two;
      CardView subscriptionPaymentButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonTwo == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_two_overlay;
      CardView subscriptionPaymentButtonTwoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonTwoOverlay == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_two_price;
      TextView subscriptionPaymentButtonTwoPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonTwoPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_button_two_year;
      TextView subscriptionPaymentButtonTwoYear = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentButtonTwoYear == null) {
        break missingId;
      }

      id = R.id.subscription_payment_desc;
      TextView subscriptionPaymentDesc = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentDesc == null) {
        break missingId;
      }

      id = R.id.subscription_payment_subtitle;
      TextView subscriptionPaymentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentSubtitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_title;
      TextView subscriptionPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentTitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_validate;
      androidx.cardview.widget.CardView subscriptionPaymentValidate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentValidate == null) {
        break missingId;
      }

      id = R.id.subscription_term_of_use;
      TextView subscriptionTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermOfUse == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument passed here is non-null.
      return new FragmentSubscriptionBinding((FrameLayout) rootView, subscriptionHeaderIcon,
          subscriptionHeaderSubtitle, subscriptionHeaderTitle, subscriptionParagraphOne,
          subscriptionParagraphOnePic, subscriptionParagraphThree, subscriptionParagraphThreePic,
          subscriptionParagraphTwo, subscriptionParagraphTwoPic, subscriptionPaymentButtonOne,
          subscriptionPaymentButtonOneOverlay, subscriptionPaymentButtonOnePrice,
          subscriptionPaymentButtonOneYear, subscriptionPaymentButtonThree,
          subscriptionPaymentButtonThreeOverlay, subscriptionPaymentButtonThreeYear,
          subscriptionPaymentButtonTwo, subscriptionPaymentButtonTwoOverlay,
          subscriptionPaymentButtonTwoPrice, subscriptionPaymentButtonTwoYear,
          subscriptionPaymentDesc, subscriptionPaymentSubtitle, subscriptionPaymentTitle,
          subscriptionPaymentValidate, subscriptionTermOfUse);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, e.g.
    // one ending in id/subscription_payment_title, which is easier to match against the layout
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
