/*
 * Holds one place row's name label and checkbox and fills them for a given item.
 */
package com.ralteno.mapstr.controllers.settings.notifications.place;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;

class PlaceItemViewHolder extends RecyclerView.ViewHolder {
    TextView mText;
    CheckBox mCheckBox;

    PlaceItemViewHolder(View itemView) {
        super(itemView);
        mText = itemView.findViewById(R.id.text);
        mCheckBox = itemView.findViewById(R.id.checkbox);
    }

    void onBindViewHolder(PlaceItem item, int position, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mText.setText(item.getMapPlace().getName());

        // The listener is detached before setChecked so that binding a recycled row does not
        // report a change for the previous item; the tag then holds the index into the adapter's
        // item list, not the row position.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(item.isSelected());
        mCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        mCheckBox.setTag(position);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }
}
