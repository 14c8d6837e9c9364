/*
 * Gives typed access to the views of the email_popin layout: a ConstraintLayout root holding the
 * emailPopinButton CardView, the emailPopinClose ImageView and four TextViews. Both inflate
 * overloads pass the inflated root to bind, which looks up the six children in a fixed order, from
 * email_popin_button to email_popin_title. It calls the private constructor only once all six are
 * found. The first missing child ends bind with a NullPointerException whose message carries that
 * child's resource name, and later children are never checked.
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

public final class EmailPopinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView emailPopinButton;

  @NonNull
  public final TextView emailPopinButtonText;

  @NonNull
  public final ImageView emailPopinClose;

  @NonNull
  public final TextView emailPopinText1;

  @NonNull
  public final TextView emailPopinText2;

  @NonNull
  public final TextView emailPopinTitle;

  private EmailPopinBinding(@NonNull ConstraintLayout rootView, @NonNull CardView emailPopinButton,
      @NonNull TextView emailPopinButtonText, @NonNull ImageView emailPopinClose,
      @NonNull TextView emailPopinText1, @NonNull TextView emailPopinText2,
      @NonNull TextView emailPopinTitle) {
    this.rootView = rootView;
    this.emailPopinButton = emailPopinButton;
    this.emailPopinButtonText = emailPopinButtonText;
    this.emailPopinClose = emailPopinClose;
    this.emailPopinText1 = emailPopinText1;
    this.emailPopinText2 = emailPopinText2;
    this.emailPopinTitle = emailPopinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailPopinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailPopinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. Attachment happens below, so
    // the returned value is always the popin root, which is the view bind needs.
    View root = inflater.inflate(R.layout.email_popin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailPopinBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // The labeled block gives all six failed lookups a single exit, so they share one throw
    // instead of six.
    missingId: {
      id = R.id.email_popin_button;
      CardView emailPopinButton = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinButton == null) {
        break missingId;
      }

      id = R.id.email_popin_button_text;
      TextView emailPopinButtonText = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinButtonText == null) {
        break missingId;
      }

      id = R.id.email_popin_close;
      ImageView emailPopinClose = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinClose == null) {
        break missingId;
      }

      id = R.id.email_popin_text1;
      TextView emailPopinText1 = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinText1 == null) {
        break missingId;
      }

      id = R.id.email_popin_text2;
      TextView emailPopinText2 = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinText2 == null) {
        break missingId;
      }

      id = R.id.email_popin_title;
      TextView emailPopinTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailPopinTitle == null) {
        break missingId;
      }

      return new EmailPopinBinding((ConstraintLayout) rootView, emailPopinButton,
          emailPopinButtonText, emailPopinClose, emailPopinText1, emailPopinText2, emailPopinTitle);
    }
    // For example, if a layout lacks email_popin_text2 but has the four views before it, id is
    // left at R.id.email_popin_text2 and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
