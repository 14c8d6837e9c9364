/*
 * Wraps an inflated feed_article_view layout that has a ConstraintLayout root. It exposes typed
 * references to the description, footer, name and picture views, plus a nested
 * FeedTitleViewBinding for the title subtree. Either inflate overload inflates the layout and
 * hands the root to bind. bind looks up each child by ID in a fixed order and builds the instance,
 * and a missing child ends binding with a NullPointerException naming that ID. Instances hold only
 * final view references and no other state.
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

public final class FeedArticleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDescription;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final FeedTitleViewBinding title;

  private FeedArticleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDescription, @NonNull TextView footer, @NonNull TextView name,
      @NonNull ImageView picture, @NonNull FeedTitleViewBinding title) {
    this.rootView = rootView;
    this.articleDescription = articleDescription;
    this.footer = footer;
    this.name = name;
    this.picture = picture;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedArticleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from it
    // without adding the view, so the returned view is the layout's own root; adding happens below
    // only when asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_article_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedArticleViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // not found, in the order article_description, footer, name, picture, title.
    missingId: {
      id = R.id.article_description;
      TextView articleDescription = ViewBindings.findChildViewById(rootView, id);
      if (articleDescription == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs the nested binding's own lookups on the title subtree; nothing here catches, so
      // anything it throws leaves this method unchanged.
      FeedTitleViewBinding binding_title = FeedTitleViewBinding.bind(title);

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new FeedArticleViewBinding((ConstraintLayout) rootView, articleDescription, footer,
          name, picture, binding_title);
    }
    // Reached only by a break: for example, if name is absent after article_description and footer
    // were found, id is R.id.name, and getResourceName yields a string of the form package:id/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
