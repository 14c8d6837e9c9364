/*
 * Stateless shared listener that sends a NotificationGeo analytics event, with method set to
 * edit_view, each time the button becomes checked; unchecking sends nothing.
 */
package com.ralteno.mapstr.controllers.place

import android.widget.CompoundButton

import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event

object PlaceEditorFragmentEditViewCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            Analytics.send(Event(Event.Type.NotificationGeo, "method", "edit_view"))
        }
    }
}
