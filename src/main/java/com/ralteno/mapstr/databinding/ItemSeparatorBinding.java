/*
 * Wraps the item_separator layout, whose FrameLayout root holds a single child view with id
 * profile_settings. inflate builds the view tree and bind checks for that one child, then returns
 * a holder exposing it together with the root.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Acts as a direct reference to any view
 * that has been given an {@code android:id} in XML.
 * <p>This property is non-null if the associated layout has a view
 * with the specified {@code id}.
 */
public final class ItemSeparatorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child reference kept. Its type is plain View, so no widget-specific methods are
     * available without a cast.
     */
    @NonNull
    public final View profileSettings;

    private ItemSeparatorBinding(@NonNull FrameLayout rootView, @NonNull View profileSettings) {
        this.rootView = rootView;
        this.profileSettings = profileSettings;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; the root is attached below, and only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSeparatorBinding bind(@NonNull View rootView) {
        // There is one required view, so the lookup is checked inline without the labeled-block
        // pattern used by the larger bindings.
        View profileSettings = ViewBindings.findChildViewById(rootView, R.id.profile_settings);
        if (profileSettings == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.profile_settings)));
        }

        // The cast fails with ClassCastException if the inflated root is not a FrameLayout.
        return new ItemSeparatorBinding((FrameLayout) rootView, profileSettings);
    }
}
