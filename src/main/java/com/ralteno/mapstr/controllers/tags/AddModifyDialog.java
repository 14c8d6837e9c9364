/*
 * Builds a dialog for naming a tag and choosing its color with a hue strip and a saturation and
 * value square, previewing the color on a place icon. The constructor turns the given color into
 * HSV state and wires the touch handlers. Placing the picker markers and filling the name wait for
 * the first layout, when view sizes are known. Each touch updates the shared HSV array, moves the
 * matching marker and recolors the icon. Callers must call show, which installs the OK and Cancel
 * handlers that validate the name, send analytics and report the final name and color to the
 * listener.
 */
package com.ralteno.mapstr.controllers.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.ColorPickerSquare;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AddModifyDialog {

    private final AlertDialog mAlertDialog;
    private Context context;
    private TagAddModifyListener mListener;

    public interface TagAddModifyListener {
        void onOk(AddModifyDialog addModifyDialog, String tagName, int color);

        void onCancel(AddModifyDialog addModifyDialog);
    }

    /**
     * Hue from 0 to 360, then saturation and value from 0 to 1; the picker views, the marker
     * placement and getColor all read and write this array.
     */
    private float[] mCurrentColorHsv = new float[3];
    private View mHueView;
    private ColorPickerSquare mSatValView;
    private ImageView mCursorView;
    private ImageView mTargetView;
    private ImageView mIconView;
    private ViewGroup mContainer;
    private EditText mTagNameView;
    /**
     * Always 255, because the constructor forces the preset color opaque before reading its alpha.
     */
    private int mAlpha;
    /**
     * mIsUpdate stays null until the first layout pass sets it from whether a tag name was given.
     */
    private Boolean mIsUpdate, mNameChanged = false;
    private Integer mPresetColor;
    /**
     * Set when no color was passed; the first layout then picks a random hue and centers
     * saturation and value.
     */
    private boolean mRandomColor;

    public AddModifyDialog(Context context, String tagName, Integer tagColor,
                           String placeIcon, TagAddModifyListener tagAddModifyListener) {

        this.context = context;

        mListener = tagAddModifyListener;

        // no color provided? creates random color
        if (tagColor == null) {
            // Without a color, the primary map color becomes the preset used for the color_changed
            // comparison.
            tagColor = Tools.getColor(context, R.color.map_primary);
            mRandomColor = true;
        }

        // removing alpha relevance
        tagColor = 0xFF000000 | tagColor;

        // load color
        Color.colorToHSV(tagColor, mCurrentColorHsv);

        // backup alpha data
        mAlpha = Color.alpha(tagColor);

        // backup preset color
        mPresetColor = tagColor;

        LayoutInflater factory = LayoutInflater.from(context);
        final View loColorPicker = factory.inflate(R.layout.tag_add_modify, null);
        mHueView = loColorPicker.findViewById(R.id.tag_add_modify_color_picker_viewHue);
        mSatValView = loColorPicker.findViewById(R.id.tag_add_modify_color_picker_viewSatBri);
        mCursorView = loColorPicker.findViewById(R.id.tag_add_modify_color_picker_cursor);
        mTargetView = loColorPicker.findViewById(R.id.tag_add_modify_color_picker_target);
        mContainer = loColorPicker.findViewById(R.id.tag_add_modify_color_picker_viewContainer);
        mIconView = loColorPicker.findViewById(R.id.tag_add_modify_icon);
        mTagNameView = loColorPicker.findViewById(R.id.tag_add_modify_name);

        View deleteButton = loColorPicker.findViewById(R.id.tag_add_modify_delete);
        deleteButton.setOnClickListener(v -> mTagNameView.setText(null));

        // Gives the saturation and value square the preset's hue before any touch.
        mSatValView.setHue(getHue());

        mHueView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, move and up events change the hue; returning true for them keeps the
                // rest of the gesture coming to this view.
                if (event.getAction() != MotionEvent.ACTION_MOVE
                        && event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                float y = event.getY();


                if (y < 0.f)
                    y = 0.f;
                if (y > mHueView.getMeasuredHeight()) {
                    y = mHueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
                }
                hueViewMove(y);
                return true;
            }
        });

        mSatValView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_MOVE
                        && event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                float x = event.getX();
                float y = event.getY();

                // Clamping to the square's bounds keeps saturation and value within 0 to 1.
                if (x < 0.f)
                    x = 0.f;
                if (x > mSatValView.getMeasuredWidth())
                    x = mSatValView.getMeasuredWidth();
                if (y < 0.f)
                    y = 0.f;
                if (y > mSatValView.getMeasuredHeight())
                    y = mSatValView.getMeasuredHeight();

                satValViewMove(x, y);
                return true;
            }
        });

        // create dialog
        mAlertDialog =
                new AlertDialog.Builder(context, R.style.alertDialogStyle)
                        .setCancelable(false)
                        .setPositiveButton(R.string.OK,
                                (dialog, whichButton) -> { })
                        .setNegativeButton(R.string.Cancel,
                                (dialog, whichButton) -> {
                                    // Both the negative button and cancelling the dialog report
                                    // onCancel when a listener is set.
                                    if (mListener != null) {
                                        mListener.onCancel(this);
                                    }
                                })
                        .setOnCancelListener(
                                dialog -> {
                                    if (mListener != null) {
                                        mListener.onCancel(this);
                                    }
                                })
                        .create();

        mAlertDialog.setView(loColorPicker, 0, 0, 0, 0);

        // Measured sizes are zero until layout, so placing the markers and coloring the icon wait
        // for the first global layout.
        loColorPicker.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // select random color
                        if (mRandomColor) {
                            // Centering the target sets saturation and value to 0.5 each; the hue
                            // is then a random point on the strip.
                            satValViewMove(
                                    mSatValView.getWidth() / 2,
                                    mSatValView.getHeight() / 2
                            );

                            hueViewMove(mHueView.getHeight() * new Random().nextFloat());
                        } else {
                            moveCursor();
                            moveTarget();
                        }
                        mIconView.setImageDrawable(Graphic.getIconDrawable(context, placeIcon));
                        // set the tag name if existing
                        if (!Tools.isNullOrEmpty(tagName)) {
                            mTagNameView.setText(tagName);
                            mTagNameView.setSelection(tagName.length());

                            // update tag
                            mIsUpdate = true;

                            updateIconColor(mPresetColor);
                        } else {
                            // create tag
                            mIsUpdate = false;
                        }

                        // Removing the listener makes this setup run once, so later layouts, such
                        // as the keyboard opening, do not reset the picker or the name.
                        loColorPicker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * Must run after layout, since half the icon's measured width is passed on.
     */
    private void updateIconColor(Integer color) {
        // update background color
        mIconView.setBackground(new BitmapDrawable(context.getResources(), Graphic.getTagIconColor(color, mIconView.getMeasuredWidth() / 2, 0)));
    }

    private void moveCursor() {
        // Inverse of hueViewMove: on a 360-pixel strip, hue 90 gives y 270; hue 0 would give the
        // bottom edge and is moved to the top, matching how hueViewMove maps y 0 to hue 0.
        float y = mHueView.getMeasuredHeight() - (getHue() * mHueView.getMeasuredHeight() / 360.f);

        if (y == mHueView.getMeasuredHeight()) {
            y = 0.f;
        }

        Tools.setTopMargin(mCursorView, (int) (mHueView.getTop() + y - Math.floor(mCursorView.getMeasuredHeight() / 2)));
    }

    private void moveTarget() {
        // Saturation runs left to right and value bottom to top; each margin is shifted back by
        // half the target's size to center it, and by the container's padding.
        float x = getSat() * mSatValView.getMeasuredWidth();
        float y = (1.f - getVal()) * mSatValView.getMeasuredHeight();

        Tools.setLeftMargin(mTargetView,
                (int) (mSatValView.getLeft() + x - Math.floor(mTargetView.getMeasuredWidth() / 2) - mContainer.getPaddingLeft())
        );
        Tools.setTopMargin(mTargetView,
                (int) (mSatValView.getTop() + y - Math.floor(mTargetView.getMeasuredHeight() / 2) - mContainer.getPaddingTop())
        );
    }

    private int getColor() {
        // Rebuilds RGB from the HSV state and puts mAlpha back as the top byte.
        return (Color.HSVToColor(mCurrentColorHsv) & 0x00FFFFFF) | (mAlpha << 24);
    }

    private float getHue() {
        return mCurrentColorHsv[0];
    }

    private void setHue(float hue) {
        mCurrentColorHsv[0] = hue;
    }

    private void hueViewMove(float y) {
        if (y < 0.f)
            y = 0.f;
        if (y > mHueView.getMeasuredHeight()) {
            y = mHueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
        }
        // Example with a 300-pixel strip: y 0 gives 360, stored as 0; y 150 gives 180; y just
        // under 300 gives a hue just above 0.
        float hue = 360.f - 360.f / mHueView.getMeasuredHeight() * y;
        if (hue == 360.f) hue = 0.f;
        setHue(hue);

        mSatValView.setHue(getHue());

        moveCursor();
        updateIconColor(getColor());
    }

    private void satValViewMove(float x, float y) {
        // Example on a 200 by 200 square: a touch at (50, 50) gives saturation 0.25 and value
        // 0.75.
        setSat(1.f / mSatValView.getMeasuredWidth() * x);
        setVal(1.f - (1.f / mSatValView.getMeasuredHeight() * y));

        moveTarget();
        updateIconColor(getColor());
    }

    private float getSat() {
        return mCurrentColorHsv[1];
    }

    private void setSat(float sat) {
        mCurrentColorHsv[1] = sat;
    }

    private float getVal() {
        return mCurrentColorHsv[2];
    }

    private void setVal(float val) {
        mCurrentColorHsv[2] = val;
    }

    /**
     * The buttons exist only once the dialog is shown, so their listeners are replaced here. The
     * OK handler given to the builder is empty, and replacing the button's own click listener
     * keeps the dialog open when the name is rejected.
     */
    public void show() {
        mAlertDialog.show();
        Tools.setDialogWidth(mAlertDialog);

        // OK button
        Button btn = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(Tools.getColor(context, R.color.map_primary));
        btn.setOnClickListener(v -> {
            if (mListener != null) {
                // get tag name
                String newName = mTagNameView.getText().toString().trim();

                // do not accept null or empty inputs
                if (Tools.isNullOrEmpty(newName)) {
                    return;
                }

                // already existing tag name
                MapTag existingTag = null;
                if (MainViewModel.INSTANCE.getUserMap().getValue() != null) {
                    existingTag = MainViewModel.INSTANCE.getUserMap().getValue().findTag(newName);
                    // In create mode, a non-deleted tag with the same name blocks saving with a
                    // toast; in edit mode a match is allowed. mNameChanged is then true when no
                    // tag matched or the matched tag's stored name differs from the trimmed input.
                    if (!mIsUpdate && existingTag != null && !existingTag.isDeleted()) {
                        Tools.toast(context, String.format(context.getResources().getString(R.string.the_tag_x_already_exists), newName));
                        return;
                    }
                }

                // verifying if name was changed
                mNameChanged = existingTag == null || !newName.equals(existingTag.getName());

                // This map shadows the Context field named context inside the lambda, which is why
                // the keyboard call below uses this.context; color_changed compares the final
                // color with the opaque preset.
                Map<String, MapBundle> context = new HashMap<>();
                context.put("color_changed", new MapBundle(getColor() != mPresetColor));

                // create tag
                if (!mIsUpdate) {
                    Analytics.INSTANCE.send(new Event(Event.Type.TagCreated, context));
                }

                // update tag
                else {
                    context.put("name_changed", new MapBundle(mNameChanged));
                    // Edits report the source value recorded earlier for the tag-edited event.
                    context.put("source", Analytics.INSTANCE.getRecord(Event.Type.TagEdited, "source"));
                    Analytics.INSTANCE.send(new Event(Event.Type.TagEdited, context));
                }

                // callback
                mListener.onOk(this, newName, getColor());
                // The dialog closes only after the listener has the name and final color.
                Tools.closeKeyboard(this.context, mTagNameView);
                mAlertDialog.dismiss();
            }
        });

        // Cancel button
        btn = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setTextColor(Tools.getColor(context, R.color.map_primary));
        // Cancel closes the keyboard and dismisses the dialog before telling the listener.
        btn.setOnClickListener(v -> {
            Tools.closeKeyboard(context, mTagNameView);
            mAlertDialog.dismiss();
            if (mListener != null) {
                mListener.onCancel(this);
            }
        });
    }
}
