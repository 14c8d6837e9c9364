/*
 * Wraps the list_header layout: a FrameLayout root containing one TextView with id
 * list_header_label. inflate inflates the layout and passes the root to bind, which requires that
 * label and returns a holder exposing it as listHeaderLabel.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set once in the constructor and never null, because bind throws instead of constructing when
     * the label is absent.
     */
    @NonNull
    public final TextView listHeaderLabel;

    private ListHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView listHeaderLabel) {
        this.rootView = rootView;
        this.listHeaderLabel = listHeaderLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With a parent given, the inflater builds matching layout params without attaching.
        // addView then attaches the root only when attachToParent is true, so a true flag also
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListHeaderBinding bind(@NonNull View rootView) {
        // findChildViewById searches below the root. A root that itself carried list_header_label
        // would not satisfy this check.
        TextView listHeaderLabel = ViewBindings.findChildViewById(rootView, R.id.list_header_label);
        if (listHeaderLabel == null) {
            // The exception names the resource, for example package:id/list_header_label, rather
            // than the bare integer.
            throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.list_header_label)));
        }

        return new ListHeaderBinding((FrameLayout) rootView, listHeaderLabel);
    }
}
