/*
 * Wraps the video sheet layout and exposes its root, a play icon and a VideoView. Callers either
 * inflate a fresh tree or bind one that already exists; both paths end in bind, which returns an
 * instance only when both children are present.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class BottomSheetModuleVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final VideoView videoPlayer;

  /**
   * Private; bind checks both views for null before it calls this constructor.
   */
  private BottomSheetModuleVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playIcon, @NonNull VideoView videoPlayer) {
    this.rootView = rootView;
    this.playIcon = playIcon;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModuleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModuleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here so that root is always the inflated layout; attaching, when asked,
    // is done by the addView call below.
    View root = inflater.inflate(R.layout.bottom_sheet_module_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModuleVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // play_icon is checked before video_player, so when both are missing only play_icon is named
      // in the error.
      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.video_player;
      // Assigned to a VideoView, so a differently typed view under this id throws
      // ClassCastException.
      VideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout.
      return new BottomSheetModuleVideoBinding((ConstraintLayout) rootView, playIcon, videoPlayer);
    }
    // Because id is set before each lookup, it holds the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
