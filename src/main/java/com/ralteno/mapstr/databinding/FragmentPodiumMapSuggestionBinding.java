/*
 * Wraps the fragment_podium_map_suggestion layout in an object whose final fields point at its
 * ConstraintLayout root and five named children. Callers use an inflate overload to build the
 * tree, or bind to wrap an existing one. Both paths reach the private constructor only after every
 * child has been found.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentPodiumMapSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout podiumMapSuggestionErrorLayout;

  @NonNull
  public final RecyclerView podiumMapSuggestionList;

  @NonNull
  public final LinearLayout podiumMapSuggestionLoading;

  @NonNull
  public final TextView podiumMapSuggestionSubtitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPodiumMapSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout podiumMapSuggestionErrorLayout,
      @NonNull RecyclerView podiumMapSuggestionList,
      @NonNull LinearLayout podiumMapSuggestionLoading,
      @NonNull TextView podiumMapSuggestionSubtitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.podiumMapSuggestionErrorLayout = podiumMapSuggestionErrorLayout;
    this.podiumMapSuggestionList = podiumMapSuggestionList;
    this.podiumMapSuggestionLoading = podiumMapSuggestionLoading;
    this.podiumMapSuggestionSubtitle = podiumMapSuggestionSubtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodiumMapSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodiumMapSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is given parent for layout parameters only. With attachToParent true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_podium_map_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodiumMapSuggestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls to the throw below, with id
    // holding the last id assigned, which is the one whose lookup came back null. If only the
    // subtitle is missing, three lookups succeed, id becomes R.id.podium_map_suggestion_subtitle,
    // and toolbar is not searched.
    missingId: {
      id = R.id.podium_map_suggestion_error_layout;
      LinearLayout podiumMapSuggestionErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapSuggestionErrorLayout == null) {
        break missingId;
      }

      id = R.id.podium_map_suggestion_list;
      RecyclerView podiumMapSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapSuggestionList == null) {
        break missingId;
      }

      id = R.id.podium_map_suggestion_loading;
      LinearLayout podiumMapSuggestionLoading = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapSuggestionLoading == null) {
        break missingId;
      }

      id = R.id.podium_map_suggestion_subtitle;
      TextView podiumMapSuggestionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (podiumMapSuggestionSubtitle == null) {
        break missingId;
      }

      // R.id.toolbar is also used by the podium and post publish bindings. Here the found view
      // must be a Toolbar; a view of another class under that id fails the assignment with
      // ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPodiumMapSuggestionBinding((ConstraintLayout) rootView,
          podiumMapSuggestionErrorLayout, podiumMapSuggestionList, podiumMapSuggestionLoading,
          podiumMapSuggestionSubtitle, toolbar);
    }
    // The message carries the resource name of the missing id, for example one ending in
    // id/toolbar, so the failing layout entry can be located.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
