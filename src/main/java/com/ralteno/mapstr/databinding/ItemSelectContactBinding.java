/*
 * Holds typed references to the views of the item_select_contact layout: two text views, an image
 * and a separator, all under a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks up each required view by id and builds the holder, so every public field is set once and
 * is non-null. A missing view makes bind throw, and a root of another type fails the cast, so a
 * partial binding is never returned.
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

/**
 * Acts as a direct reference to any view
 * that has been given an {@code android:id} in XML.
 * <p>This property is non-null if the associated layout has a view
 * with the specified {@code id}.
 */
public final class ItemSelectContactBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout, and returned unchanged by
     * getRoot.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final TextView alias;

    @NonNull
    public final View contactSeparator;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ItemSelectContactBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull TextView alias, @NonNull View contactSeparator, @NonNull ImageView image,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.alias = alias;
        this.contactSeparator = contactSeparator;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ItemSelectContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that match it.
        // Attaching is left to addView below, which keeps the params already set on the root.
        View root = inflater.inflate(R.layout.item_select_contact, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectContactBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block while id still holds the id that was
        // not found. Lookups run in field order, so if alias is present but contact_separator is
        // absent, the message names contact_separator.
        missingId: {
            id = R.id.alias;
            TextView alias = ViewBindings.findChildViewById(rootView, id);
            if (alias == null) {
                break missingId;
            }

            id = R.id.contact_separator;
            View contactSeparator = ViewBindings.findChildViewById(rootView, id);
            if (contactSeparator == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new ItemSelectContactBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, alias,
                    contactSeparator, image, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
