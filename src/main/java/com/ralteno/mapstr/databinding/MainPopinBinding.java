/*
 * Binds the main_popin layout, a ConstraintLayout holding thirteen identified views: text fields,
 * images, three CardViews, a Button and a close icon. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up the thirteen ids one by one in alphabetical order of their
 * names and stops at the first miss. The constructor then receives them in that same order, and
 * each becomes a final, non-null public field that callers read to fill in or wire up the popup.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
public final class MainPopinBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot. Adding the binding to a parent means adding this
     * view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A TextView; its contents are set by code outside this binding.
     */
    @NonNull
    public final TextView mainPopinAddressCount;

    @NonNull
    public final TextView mainPopinAuthorName;

    @NonNull
    public final ImageView mainPopinAuthorPicture;

    /**
     * One of three CardView fields, together with mainPopinImageContainer and mainPopinShow. Each
     * is looked up by its own id.
     */
    @NonNull
    public final CardView mainPopinCard;

    /**
     * Typed as ImageView, not Button. Any click handling is attached to the image view directly.
     */
    @NonNull
    public final ImageView mainPopinClose;

    @NonNull
    public final TextView mainPopinDesc;

    @NonNull
    public final ImageView mainPopinImage;

    @NonNull
    public final CardView mainPopinImageContainer;

    /**
     * Despite its name this is a TextView, unlike mainPopinShowButton, which is a Button. Code
     * that needs Button-specific behavior can only use the latter.
     */
    @NonNull
    public final TextView mainPopinSecondButton;

    /**
     * A CardView that is bound separately from mainPopinShowButton and mainPopinShowLabel. All
     * three must be found for bind to succeed.
     */
    @NonNull
    public final CardView mainPopinShow;

    @NonNull
    public final Button mainPopinShowButton;

    @NonNull
    public final TextView mainPopinShowLabel;

    @NonNull
    public final TextView mainPopinTitle;

    /**
     * The parameter order matches the lookup order in bind. A reorder here must be matched at the
     * call site, because several parameters share the same type and a swap would still compile.
     */
    private MainPopinBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView mainPopinAddressCount, @NonNull TextView mainPopinAuthorName,
            @NonNull ImageView mainPopinAuthorPicture, @NonNull CardView mainPopinCard,
            @NonNull ImageView mainPopinClose, @NonNull TextView mainPopinDesc,
            @NonNull ImageView mainPopinImage, @NonNull CardView mainPopinImageContainer,
            @NonNull TextView mainPopinSecondButton, @NonNull CardView mainPopinShow,
            @NonNull Button mainPopinShowButton, @NonNull TextView mainPopinShowLabel,
            @NonNull TextView mainPopinTitle) {
        this.rootView = rootView;
        this.mainPopinAddressCount = mainPopinAddressCount;
        this.mainPopinAuthorName = mainPopinAuthorName;
        this.mainPopinAuthorPicture = mainPopinAuthorPicture;
        this.mainPopinCard = mainPopinCard;
        this.mainPopinClose = mainPopinClose;
        this.mainPopinDesc = mainPopinDesc;
        this.mainPopinImage = mainPopinImage;
        this.mainPopinImageContainer = mainPopinImageContainer;
        this.mainPopinSecondButton = mainPopinSecondButton;
        this.mainPopinShow = mainPopinShow;
        this.mainPopinShowButton = mainPopinShowButton;
        this.mainPopinShowLabel = mainPopinShowLabel;
        this.mainPopinTitle = mainPopinTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainPopinBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience for a detached popup root that has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainPopinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params for that
        // parent. addView then attaches it only on request.
        View root = inflater.inflate(R.layout.main_popin, parent, false);
        // attachToParent set to true with a null parent fails inside this branch, so that pairing
        // is not allowed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainPopinBinding bind(@NonNull View rootView) {
        int id;
        // Thirteen guarded lookups share one exit. id is reassigned before each lookup, so after a
        // break it identifies the failing view. For example, if main_popin_address_count,
        // main_popin_author_name and main_popin_author_picture are found but main_popin_card is
        // missing, the exception names main_popin_card and no later ids are tried.
        missingId: {
            id = R.id.main_popin_address_count;
            TextView mainPopinAddressCount = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinAddressCount == null) {
                break missingId;
            }

            id = R.id.main_popin_author_name;
            TextView mainPopinAuthorName = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinAuthorName == null) {
                break missingId;
            }

            id = R.id.main_popin_author_picture;
            ImageView mainPopinAuthorPicture = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinAuthorPicture == null) {
                break missingId;
            }

            id = R.id.main_popin_card;
            CardView mainPopinCard = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinCard == null) {
                break missingId;
            }

            id = R.id.main_popin_close;
            ImageView mainPopinClose = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinClose == null) {
                break missingId;
            }

            id = R.id.main_popin_desc;
            TextView mainPopinDesc = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinDesc == null) {
                break missingId;
            }

            id = R.id.main_popin_image;
            ImageView mainPopinImage = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinImage == null) {
                break missingId;
            }

            // Looked up separately from main_popin_image. Finding the image does not guarantee the
            // container exists.
            id = R.id.main_popin_image_container;
            CardView mainPopinImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinImageContainer == null) {
                break missingId;
            }

            id = R.id.main_popin_second_button;
            TextView mainPopinSecondButton = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinSecondButton == null) {
                break missingId;
            }

            id = R.id.main_popin_show;
            CardView mainPopinShow = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinShow == null) {
                break missingId;
            }

            // Declared as Button, so the view with this id must be a Button or a subclass for the
            // assignment to be type-correct at run time.
            id = R.id.main_popin_show_button;
            Button mainPopinShowButton = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinShowButton == null) {
                break missingId;
            }

            id = R.id.main_popin_show_label;
            TextView mainPopinShowLabel = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinShowLabel == null) {
                break missingId;
            }

            id = R.id.main_popin_title;
            TextView mainPopinTitle = ViewBindings.findChildViewById(rootView, id);
            if (mainPopinTitle == null) {
                break missingId;
            }

            // The root is cast last, after all children are found, so a wrong root type surfaces
            // as ClassCastException only when every id is present.
            return new MainPopinBinding((ConstraintLayout) rootView, mainPopinAddressCount, mainPopinAuthorName,
                    mainPopinAuthorPicture, mainPopinCard, mainPopinClose, mainPopinDesc, mainPopinImage,
                    mainPopinImageContainer, mainPopinSecondButton, mainPopinShow, mainPopinShowButton,
                    mainPopinShowLabel, mainPopinTitle);
        }
        // The resource name replaces the raw integer so the message identifies which layout view
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
