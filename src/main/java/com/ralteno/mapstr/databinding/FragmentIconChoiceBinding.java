/*
 * Gives typed access to the back view, the list and the title of the icon choice layout, so
 * callers look each view up once. Both inflate methods inflate the layout and pass its root to
 * bind, and bind also accepts a view inflated elsewhere. bind searches the three ids below the
 * root in a fixed order and builds the holder only when every one is found. The root must be a
 * FrameLayout, and the first missing child ends construction with a NullPointerException naming
 * its id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentIconChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View iconChoiceBack;

  @NonNull
  public final RecyclerView iconChoiceListView;

  @NonNull
  public final TextView iconChoiceTitle;

  private FragmentIconChoiceBinding(@NonNull FrameLayout rootView, @NonNull View iconChoiceBack,
      @NonNull RecyclerView iconChoiceListView, @NonNull TextView iconChoiceTitle) {
    this.rootView = rootView;
    this.iconChoiceBack = iconChoiceBack;
    this.iconChoiceListView = iconChoiceListView;
    this.iconChoiceTitle = iconChoiceTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIconChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater build layout params from it while still
    // returning the inflated root; letting inflate attach would return the parent instead, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_icon_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.icon_choice_back;
      View iconChoiceBack = ViewBindings.findChildViewById(rootView, id);
      if (iconChoiceBack == null) {
        break missingId;
      }

      id = R.id.icon_choice_list_view;
      RecyclerView iconChoiceListView = ViewBindings.findChildViewById(rootView, id);
      if (iconChoiceListView == null) {
        break missingId;
      }

      id = R.id.icon_choice_title;
      TextView iconChoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconChoiceTitle == null) {
        break missingId;
      }

      return new FragmentIconChoiceBinding((FrameLayout) rootView, iconChoiceBack,
          iconChoiceListView, iconChoiceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
