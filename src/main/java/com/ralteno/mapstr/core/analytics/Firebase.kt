/*
 * Forwards events, user properties and the user ID to FirebaseAnalytics, always sending property
 * values as text.
 */
package com.ralteno.mapstr.core.analytics

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class Firebase(context: Context) : AnalyticsProvider, PropertyManager, AnalyticsUserIdHandler {
    private val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    
    override fun updateProperty(property: Property) {
        // toString() returns stringValue, so a null date or a list property is sent as "".
        mFirebaseAnalytics.setUserProperty(property.name,  property.value.toString())
    }

    override fun updateProperties(properties: List<Property>) {
        properties.forEach { updateProperty(it) }
    }

    override fun updateProperties(properties: Map<String, MapBundle>) {
        properties.forEach { mFirebaseAnalytics.setUserProperty(it.key,  it.value.toString()) }
    }

    override fun send(event: Event) {
        // Attributes are converted by Event's own bundle view and are left out when null.
        mFirebaseAnalytics.logEvent(event.name, if (event.attributes != null) event.attributesAsBundle else null)
    }

    override fun setUserId(userId: String) {
        mFirebaseAnalytics.setUserId(userId)
    }
}
