package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralteno.mapstr.R;

/**
 * Acts as a direct reference to any view
 * that has been given an {@code android:id} in XML.
 * <p>This property is non-null if the associated layout has a view
 * with the specified {@code id}.
 */
public final class LockTagBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * The whole layout is a single ImageView, so there are no child fields.
     */
    private LockTagBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static LockTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Unattached inflation returns the ImageView itself. The parent, if any, supplies its
        // layout params.
        View root = inflater.inflate(R.layout.lock_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockTagBinding bind(@NonNull View rootView) {
        // There is nothing to look up. Beyond this null check, only the ImageView cast can fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LockTagBinding((ImageView) rootView);
    }
}
