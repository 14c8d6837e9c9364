/*
 * Binds the views of the editor loading layout. inflate inflates R.layout.fragment_editor_loading,
 * and bind finds the cancel text view and the carousel by id before building the binding. The
 * loading layout is not looked up, because it is the root itself, so that field and getRoot return
 * the same object. A missing child ends in a NullPointerException naming its id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

public final class FragmentEditorLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placesAddModifyLoadingCancel;

  @NonNull
  public final RecyclerView placesAddModifyLoadingCarousel;

  @NonNull
  public final ConstraintLayout placesAddModifyLoadingLayout;

  private FragmentEditorLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placesAddModifyLoadingCancel,
      @NonNull RecyclerView placesAddModifyLoadingCarousel,
      @NonNull ConstraintLayout placesAddModifyLoadingLayout) {
    this.rootView = rootView;
    this.placesAddModifyLoadingCancel = placesAddModifyLoadingCancel;
    this.placesAddModifyLoadingCarousel = placesAddModifyLoadingCarousel;
    this.placesAddModifyLoadingLayout = placesAddModifyLoadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attachment, if requested, happens once in the branch below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_editor_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the two child lookups can leave this block early, so the id reported below belongs to
    // either the cancel view or the carousel.
    missingId: {
      id = R.id.places_add_modify_loading_cancel;
      TextView placesAddModifyLoadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyLoadingCancel == null) {
        break missingId;
      }

      id = R.id.places_add_modify_loading_carousel;
      RecyclerView placesAddModifyLoadingCarousel = ViewBindings.findChildViewById(rootView, id);
      if (placesAddModifyLoadingCarousel == null) {
        break missingId;
      }

      // The layout field is the root cast to ConstraintLayout, so no lookup can fail for it, and
      // it is the same object stored as rootView.
      ConstraintLayout placesAddModifyLoadingLayout = (ConstraintLayout) rootView;

      return new FragmentEditorLoadingBinding((ConstraintLayout) rootView,
          placesAddModifyLoadingCancel, placesAddModifyLoadingCarousel,
          placesAddModifyLoadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
