/*
 * Binds the main_activity layout, whose ConstraintLayout root holds a Compose host for bottom
 * navigation and a fragment container for the navigation host. inflate builds the tree and bind
 * looks up both views. bind returns a holder only when both ids are found, so a screen that uses
 * this binding can rely on both fields.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Acts as a direct reference to any view
 * that has been given an {@code android:id} in XML.
 * <p>This property is non-null if the associated layout has a view
 * with the specified {@code id}.
 */
public final class MainActivityBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * A ComposeView, so its content is supplied from Compose code rather than from XML children.
     */
    @NonNull
    public final ComposeView bottomNavigationView;

    /**
     * Typed as FragmentContainerView. Fragment transactions or navigation set up elsewhere target
     * this container.
     */
    @NonNull
    public final FragmentContainerView navHostFragment;

    /**
     * Invoked only from bind once both children are confirmed present.
     */
    private MainActivityBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull ComposeView bottomNavigationView, @NonNull FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.navHostFragment = navHostFragment;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, no attach, and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only shapes the layout params; addView below attaches the root
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // bottom_navigation_view is checked first, so if both views are missing the message names
        // bottom_navigation_view.
        missingId: {
            id = R.id.bottom_navigation_view;
            ComposeView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            // Fails with ClassCastException if main_activity's root is not a ConstraintLayout.
            return new MainActivityBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    bottomNavigationView, navHostFragment);
        }
        // Converts the integer id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
