/*
 * Wraps the inbox_tab_layout layout: a LinearLayout root with a label TextView and a CardView
 * holding a second TextView. The inflate overloads end in bind. bind looks up new_layout, new_text
 * and text in that order and builds the binding only if all three are present. A missing one
 * produces an exception naming its resource id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class InboxTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The CardView and the TextView inside it are separate fields, so each can be changed
   * independently.
   */
  @NonNull
  public final CardView newLayout;

  @NonNull
  public final TextView newText;

  @NonNull
  public final TextView text;

  private InboxTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView newLayout,
      @NonNull TextView newText, @NonNull TextView text) {
    this.rootView = rootView;
    this.newLayout = newLayout;
    this.newText = newText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inbox_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxTabLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // id is updated before each lookup. For example, if new_layout and new_text are found but
      // text is not, the exception names R.id.text.
      id = R.id.new_layout;
      CardView newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.new_text;
      TextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast runs after all lookups succeed. A non-LinearLayout root throws
      // ClassCastException.
      return new InboxTabLayoutBinding((LinearLayout) rootView, newLayout, newText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
