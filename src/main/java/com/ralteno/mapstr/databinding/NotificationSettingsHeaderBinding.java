/*
 * Wraps a layout with a ConstraintLayout root and one required TextView, found once in bind and
 * kept in a final field. The inflate overloads route through bind, which also serves views
 * inflated elsewhere.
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

/**
 * Binds R.layout.notification_settings_header.
 */
public final class NotificationSettingsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationHeaderTitle;

  private NotificationSettingsHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView notificationHeaderTitle) {
    this.rootView = rootView;
    this.notificationHeaderTitle = notificationHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params during inflation. Adding the view to it
    // is a separate step, taken only on request.
    View root = inflater.inflate(R.layout.notification_settings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With one child, the labeled block has a single exit to the throw, whose message comes from
    // the resource name of the id that was not found.
    missingId: {
      id = R.id.notification_header_title;
      TextView notificationHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for any other root type.
      return new NotificationSettingsHeaderBinding((ConstraintLayout) rootView, notificationHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
