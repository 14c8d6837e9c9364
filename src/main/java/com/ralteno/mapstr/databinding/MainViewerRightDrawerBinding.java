/*
 * Binds the main_viewer_right_drawer layout, whose RelativeLayout root holds two text views.
 * inflate inflates the layout and bind looks up only those two children. The root is exposed both
 * through getRoot and as mainRightDrawerContainer. Both fields hold the same object, so changes
 * made through one are visible through the other.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
public final class MainViewerRightDrawerBinding implements ViewBinding {
    /**
     * Also stored, unchanged, in mainRightDrawerContainer by bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView discoverMoreMapsButton;

    @NonNull
    public final TextView discoverMoreMapsTitle;

    /**
     * Not an independent child view but an alias of rootView. It is never null once the two text
     * views are found.
     */
    @NonNull
    public final RelativeLayout mainRightDrawerContainer;

    /**
     * rootView and mainRightDrawerContainer are passed the same reference by bind.
     */
    private MainViewerRightDrawerBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView discoverMoreMapsButton, @NonNull TextView discoverMoreMapsTitle,
            @NonNull RelativeLayout mainRightDrawerContainer) {
        this.rootView = rootView;
        this.discoverMoreMapsButton = discoverMoreMapsButton;
        this.discoverMoreMapsTitle = discoverMoreMapsTitle;
        this.mainRightDrawerContainer = mainRightDrawerContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainViewerRightDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainViewerRightDrawerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the branch below attaches the root only when asked,
        // and then needs a non-null parent.
        View root = inflater.inflate(R.layout.main_viewer_right_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainViewerRightDrawerBinding bind(@NonNull View rootView) {
        int id;
        // Only the two text views can be missing. discover_more_maps_button is checked first, so
        // it is named when both are absent.
        missingId: {
            id = R.id.discover_more_maps_button;
            TextView discoverMoreMapsButton = ViewBindings.findChildViewById(rootView, id);
            if (discoverMoreMapsButton == null) {
                break missingId;
            }

            id = R.id.discover_more_maps_title;
            TextView discoverMoreMapsTitle = ViewBindings.findChildViewById(rootView, id);
            if (discoverMoreMapsTitle == null) {
                break missingId;
            }

            // The root layout is itself the drawer container.
            RelativeLayout mainRightDrawerContainer = (RelativeLayout) rootView;

            // A cast is used here instead of a lookup because findChildViewById searches only
            // below the root, so the root's own id would never be found. A non-RelativeLayout root
            // throws ClassCastException at the earlier cast.
            return new MainViewerRightDrawerBinding((RelativeLayout) rootView, discoverMoreMapsButton,
                    discoverMoreMapsTitle, mainRightDrawerContainer);
        }
        // Reached only when one of the two text views was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
