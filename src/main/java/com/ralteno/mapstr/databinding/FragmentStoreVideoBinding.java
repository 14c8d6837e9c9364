/*
 * Binds the fragment_store_video layout, a FrameLayout root with one required VideoView, and
 * exposes the player as a final field. inflate builds the tree and passes it to bind. bind looks
 * up fragment_store_video_player and throws a NullPointerException with its resource name if that
 * view is absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

@SuppressWarnings("javadoc")
public final class FragmentStoreVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView fragmentStoreVideoPlayer;

  private FragmentStoreVideoBinding(@NonNull FrameLayout rootView,
      @NonNull VideoView fragmentStoreVideoPlayer) {
    this.rootView = rootView;
    this.fragmentStoreVideoPlayer = fragmentStoreVideoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand, so the inflated FrameLayout is returned; a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_store_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreVideoBinding bind(@NonNull View rootView) {
    // With one lookup, the only id that can reach the error message is the player's.
    int id;
    missingId: {
      id = R.id.fragment_store_video_player;
      VideoView fragmentStoreVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreVideoPlayer == null) {
        break missingId;
      }

      // The cast requires the top view of the tree to be a FrameLayout; otherwise it throws a
      // ClassCastException.
      return new FragmentStoreVideoBinding((FrameLayout) rootView, fragmentStoreVideoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
