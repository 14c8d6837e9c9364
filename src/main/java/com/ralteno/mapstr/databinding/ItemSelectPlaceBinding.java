/*
 * Binds the item_select_place layout: three text views, a check mark and an image, the card around
 * the image, and a separator, all under a ConstraintLayout root. The inflate overloads inflate the
 * layout and hand its root to bind. bind resolves the seven ids one after another and builds the
 * holder only when all of them are found. Callers then reach the views through the final public
 * fields instead of calling findViewById again.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
public final class ItemSelectPlaceBinding implements ViewBinding {
    /**
     * Root view, exposed only through getRoot.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final TextView cellSubTitle1;

    @NonNull
    public final TextView cellSubTitle2;

    @NonNull
    public final TextView cellTitle;

    @NonNull
    public final ImageView checkMark;

    @NonNull
    public final ImageView image;

    /**
     * Looked up separately from image, even though image is presumably placed inside it. Both ids
     * must be found for bind to succeed.
     */
    @NonNull
    public final CardView imageCard;

    @NonNull
    public final View placeSeparator;

    /**
     * Reached only from bind, so no field is ever null.
     */
    private ItemSelectPlaceBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull TextView cellSubTitle1, @NonNull TextView cellSubTitle2, @NonNull TextView cellTitle,
            @NonNull ImageView checkMark, @NonNull ImageView image, @NonNull CardView imageCard,
            @NonNull View placeSeparator) {
        this.rootView = rootView;
        this.cellSubTitle1 = cellSubTitle1;
        this.cellSubTitle2 = cellSubTitle2;
        this.cellTitle = cellTitle;
        this.checkMark = checkMark;
        this.image = image;
        this.imageCard = imageCard;
        this.placeSeparator = placeSeparator;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false), which gives a detached root with no parent
     * layout params.
     */
    @NonNull
    public static ItemSelectPlaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectPlaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With a non-null parent the inflater still derives
        // layout params from it, and addView below performs the actual attach.
        View root = inflater.inflate(R.layout.item_select_place, parent, false);
        // A true flag with a null parent fails at addView, so callers that pass true must also
        // supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectPlaceBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup and is read after the block only on failure. The view
        // reported is therefore the first one missing in the order cell_sub_title_1 through
        // place_separator. For example, if only check_mark and image_card are absent, the message
        // names check_mark.
        missingId: {
            id = R.id.cell_sub_title_1;
            TextView cellSubTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (cellSubTitle1 == null) {
                break missingId;
            }

            id = R.id.cell_sub_title_2;
            TextView cellSubTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (cellSubTitle2 == null) {
                break missingId;
            }

            id = R.id.cell_title;
            TextView cellTitle = ViewBindings.findChildViewById(rootView, id);
            if (cellTitle == null) {
                break missingId;
            }

            id = R.id.check_mark;
            ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
            if (checkMark == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_card;
            CardView imageCard = ViewBindings.findChildViewById(rootView, id);
            if (imageCard == null) {
                break missingId;
            }

            id = R.id.place_separator;
            View placeSeparator = ViewBindings.findChildViewById(rootView, id);
            if (placeSeparator == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemSelectPlaceBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    cellSubTitle1, cellSubTitle2, cellTitle, checkMark, image, imageCard, placeSeparator);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
