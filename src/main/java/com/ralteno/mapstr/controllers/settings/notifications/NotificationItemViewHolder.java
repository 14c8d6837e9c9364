/*
 * Binds one place row: its name text and a checkbox whose state mirrors the item's selected flag.
 */
package com.ralteno.mapstr.controllers.settings.notifications;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralteno.mapstr.R;

class NotificationItemViewHolder extends RecyclerView.ViewHolder {
    TextView mText;
    CheckBox mCheckBox;

    NotificationItemViewHolder(View view) {
        super(view);
        mText = view.findViewById(R.id.text);
        mCheckBox = view.findViewById(R.id.checkbox);
    }

    void onBindViewHolder(NotificationItem notificationItem, int position, CompoundButton.OnCheckedChangeListener listener) {
        mText.setText(notificationItem.getMapPlace().getName());
        // The listener is detached first so setChecked on a recycled view cannot fire the previous
        // listener and change the wrong item.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(notificationItem.isSelected());
        mCheckBox.setOnCheckedChangeListener(listener);
        // The tag carries the item's index in the adapter's item list, which the change listener
        // reads back.
        mCheckBox.setTag(position);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }
}
