/*
 * Gives typed access to the two TextViews of the store_section_paragraph layout, a title and a
 * body text. Both inflate overloads end in bind, which requires each view to be present under the
 * root. If one is absent, bind throws NullPointerException with the resource name of the first one
 * it cannot find.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class StoreSectionParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView storeSectionParagraphText;

  @NonNull
  public final TextView storeSectionParagraphTitle;

  /**
   * Only bind calls this, after every view has been found, so no field is ever null.
   */
  private StoreSectionParagraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView storeSectionParagraphText, @NonNull TextView storeSectionParagraphTitle) {
    this.rootView = rootView;
    this.storeSectionParagraphText = storeSectionParagraphText;
    this.storeSectionParagraphTitle = storeSectionParagraphTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSectionParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached so that the root view comes back instead of parent.
   * parent is added to only when attachToParent is true, and it must then be non-null.
   */
  @NonNull
  public static StoreSectionParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_section_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSectionParagraphBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Text is checked before title, so when both are absent the exception names the text id.
      id = R.id.store_section_paragraph_text;
      TextView storeSectionParagraphText = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionParagraphText == null) {
        break missingId;
      }

      id = R.id.store_section_paragraph_title;
      TextView storeSectionParagraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeSectionParagraphTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new StoreSectionParagraphBinding((ConstraintLayout) rootView,
          storeSectionParagraphText, storeSectionParagraphTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
