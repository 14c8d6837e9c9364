/*
 * Binds the fragment_profile_suggestion layout. inflate turns the layout into a view tree and
 * passes its root to bind, which looks up six child views by id and builds the binding only when
 * all six are present. The result pairs the ConstraintLayout root with a CardView, three
 * TextViews, a RecyclerView and a ProgressBar, and holds no other state.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentProfileSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView fragmentProfileSuggestionButton;

  @NonNull
  public final TextView fragmentProfileSuggestionButtonText;

  /**
   * The RecyclerView is stored as found; this binding sets no adapter on it, which is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView fragmentProfileSuggestionList;

  @NonNull
  public final ProgressBar fragmentProfileSuggestionProgress;

  @NonNull
  public final TextView fragmentProfileSuggestionSubtitle;

  @NonNull
  public final TextView fragmentProfileSuggestionTitle;

  /**
   * Only bind calls this, after checking every view. Three parameters are TextViews, so their
   * order here and in bind's final call must line up, or title and subtitle would be swapped
   * silently.
   */
  private FragmentProfileSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView fragmentProfileSuggestionButton,
      @NonNull TextView fragmentProfileSuggestionButtonText,
      @NonNull RecyclerView fragmentProfileSuggestionList,
      @NonNull ProgressBar fragmentProfileSuggestionProgress,
      @NonNull TextView fragmentProfileSuggestionSubtitle,
      @NonNull TextView fragmentProfileSuggestionTitle) {
    this.rootView = rootView;
    this.fragmentProfileSuggestionButton = fragmentProfileSuggestionButton;
    this.fragmentProfileSuggestionButtonText = fragmentProfileSuggestionButtonText;
    this.fragmentProfileSuggestionList = fragmentProfileSuggestionList;
    this.fragmentProfileSuggestionProgress = fragmentProfileSuggestionProgress;
    this.fragmentProfileSuggestionSubtitle = fragmentProfileSuggestionSubtitle;
    this.fragmentProfileSuggestionTitle = fragmentProfileSuggestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater uses parent only to compute
   * the root's layout params, and the explicit addView does the attaching.
   */
  @NonNull
  public static FragmentProfileSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSuggestionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it by name.
    int id;
    // Each lookup sets id first, so after a break the code below the block knows which of the six
    // views was absent. Success returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.fragment_profile_suggestion_button;
      CardView fragmentProfileSuggestionButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionButton == null) {
        break missingId;
      }

      id = R.id.fragment_profile_suggestion_button_text;
      TextView fragmentProfileSuggestionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionButtonText == null) {
        break missingId;
      }

      id = R.id.fragment_profile_suggestion_list;
      // A view with this id but of another class throws ClassCastException on assignment rather
      // than reaching the missing-view report.
      RecyclerView fragmentProfileSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionList == null) {
        break missingId;
      }

      id = R.id.fragment_profile_suggestion_progress;
      ProgressBar fragmentProfileSuggestionProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionProgress == null) {
        break missingId;
      }

      id = R.id.fragment_profile_suggestion_subtitle;
      TextView fragmentProfileSuggestionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_profile_suggestion_title;
      TextView fragmentProfileSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSuggestionTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a tree whose root is not a
      // ConstraintLayout, even when all six children were found.
      return new FragmentProfileSuggestionBinding((ConstraintLayout) rootView,
          fragmentProfileSuggestionButton, fragmentProfileSuggestionButtonText,
          fragmentProfileSuggestionList, fragmentProfileSuggestionProgress,
          fragmentProfileSuggestionSubtitle, fragmentProfileSuggestionTitle);
    }
    // Turns the failing integer id into its full resource name. For example, when only the last
    // lookup fails, the name ends in id/fragment_profile_suggestion_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
