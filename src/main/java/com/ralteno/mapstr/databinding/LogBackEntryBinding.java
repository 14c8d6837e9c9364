/*
 * Binds the log_back_entry layout: three text views and a picture inside a ConstraintLayout root.
 * inflate creates the view tree and bind resolves the four ids in a fixed order. bind returns the
 * holder only when all four are present, and otherwise throws with the name of the first missing
 * id. The resulting fields are final and non-null for the lifetime of the binding.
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
public final class LogBackEntryBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView logBackEntryInfo;

    @NonNull
    public final TextView logBackEntryMethod;

    @NonNull
    public final TextView logBackEntryName;

    /**
     * The only ImageView in this binding; the other three fields are TextViews.
     */
    @NonNull
    public final ImageView logBackEntryPicture;

    /**
     * Only bind calls this, after each argument has been checked for null.
     */
    private LogBackEntryBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView logBackEntryInfo, @NonNull TextView logBackEntryMethod,
            @NonNull TextView logBackEntryName, @NonNull ImageView logBackEntryPicture) {
        this.rootView = rootView;
        this.logBackEntryInfo = logBackEntryInfo;
        this.logBackEntryMethod = logBackEntryMethod;
        this.logBackEntryName = logBackEntryName;
        this.logBackEntryPicture = logBackEntryPicture;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogBackEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the returned root is detached and has no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogBackEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never told to attach. Attaching happens through addView so that bind
        // always receives the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.log_back_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogBackEntryBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check leaves the labeled block with id still set to the id just tried. For
        // example, if log_back_entry_info and log_back_entry_method are found but
        // log_back_entry_name is not, the thrown message names log_back_entry_name.
        missingId: {
            id = R.id.log_back_entry_info;
            TextView logBackEntryInfo = ViewBindings.findChildViewById(rootView, id);
            if (logBackEntryInfo == null) {
                break missingId;
            }

            id = R.id.log_back_entry_method;
            TextView logBackEntryMethod = ViewBindings.findChildViewById(rootView, id);
            if (logBackEntryMethod == null) {
                break missingId;
            }

            id = R.id.log_back_entry_name;
            TextView logBackEntryName = ViewBindings.findChildViewById(rootView, id);
            if (logBackEntryName == null) {
                break missingId;
            }

            id = R.id.log_back_entry_picture;
            ImageView logBackEntryPicture = ViewBindings.findChildViewById(rootView, id);
            if (logBackEntryPicture == null) {
                break missingId;
            }

            // ClassCastException results if the layout's root is not a ConstraintLayout.
            return new LogBackEntryBinding((ConstraintLayout) rootView, logBackEntryInfo,
                    logBackEntryMethod, logBackEntryName, logBackEntryPicture);
        }
        // Reached only through a break, so id is always one of the four ids above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
