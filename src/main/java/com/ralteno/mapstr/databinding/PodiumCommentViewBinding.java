/*
 * Provides typed references to the avatar, name, tags and text views of the podium_comment_view
 * layout, rooted in a ConstraintLayout. Both inflate methods delegate to bind after inflation.
 * bind either returns a binding with all four views or throws, naming the first one that is
 * absent.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class PodiumCommentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView podiumCommentAvatar;

  @NonNull
  public final TextView podiumCommentName;

  @NonNull
  public final TextView podiumCommentTags;

  @NonNull
  public final TextView podiumCommentText;

  private PodiumCommentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView podiumCommentAvatar, @NonNull TextView podiumCommentName,
      @NonNull TextView podiumCommentTags, @NonNull TextView podiumCommentText) {
    this.rootView = rootView;
    this.podiumCommentAvatar = podiumCommentAvatar;
    this.podiumCommentName = podiumCommentName;
    this.podiumCommentTags = podiumCommentTags;
    this.podiumCommentText = podiumCommentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodiumCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodiumCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from returning parent, so bind gets the comment view's own
    // root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.podium_comment_view, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodiumCommentViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatar, name, tags, text, and id is updated before each. A layout missing only
    // the tags view ends with id equal to R.id.podium_comment_tags.
    missingId: {
      id = R.id.podium_comment_avatar;
      ImageView podiumCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (podiumCommentAvatar == null) {
        break missingId;
      }

      id = R.id.podium_comment_name;
      TextView podiumCommentName = ViewBindings.findChildViewById(rootView, id);
      if (podiumCommentName == null) {
        break missingId;
      }

      id = R.id.podium_comment_tags;
      TextView podiumCommentTags = ViewBindings.findChildViewById(rootView, id);
      if (podiumCommentTags == null) {
        break missingId;
      }

      id = R.id.podium_comment_text;
      TextView podiumCommentText = ViewBindings.findChildViewById(rootView, id);
      if (podiumCommentText == null) {
        break missingId;
      }

      return new PodiumCommentViewBinding((ConstraintLayout) rootView, podiumCommentAvatar,
          podiumCommentName, podiumCommentTags, podiumCommentText);
    }
    // Converts the failing integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
