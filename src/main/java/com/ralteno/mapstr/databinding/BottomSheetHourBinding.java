/*
 * Holds typed references to the two text views of the bottom_sheet_hour layout. inflate passes the
 * inflated root to bind, which resolves both views by id and throws, naming the id, if either is
 * missing.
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

public final class BottomSheetHourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetHourDesc;

  @NonNull
  public final TextView bottomSheetHourTitle;

  private BottomSheetHourBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetHourDesc, @NonNull TextView bottomSheetHourTitle) {
    this.rootView = rootView;
    this.bottomSheetHourDesc = bottomSheetHourDesc;
    this.bottomSheetHourTitle = bottomSheetHourTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; inflate with attachment would return the
    // parent instead.
    View root = inflater.inflate(R.layout.bottom_sheet_hour, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHourBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_sheet_hour_desc;
      TextView bottomSheetHourDesc = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHourDesc == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_hour_title;
      TextView bottomSheetHourTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHourTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups pass, so a missing text
      // view is reported before a wrongly typed root.
      return new BottomSheetHourBinding((ConstraintLayout) rootView, bottomSheetHourDesc,
          bottomSheetHourTitle);
    }
    // id holds whichever lookup broke out. If the description is missing, the title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
