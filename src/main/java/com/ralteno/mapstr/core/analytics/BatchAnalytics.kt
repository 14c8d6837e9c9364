/*
 * Forwards events and user attributes to the Batch SDK by converting each MapBundle according to
 * the runtime type of its baseValue.
 */
package com.ralteno.mapstr.core.analytics

import com.batch.android.Batch
import com.batch.android.BatchEventData

import java.util.Date

class BatchAnalytics : AnalyticsProvider, PropertyManager {
    override fun send(event: Event) {
        val eventName = event.name
        val eventData = BatchEventData()
        event.attributes.forEach {
            // Long and Double values both match Number and send numberValue, so 2.7 arrives as 2;
            // dates go as their toString text, and list values match no branch and are left out.
            when (it.value.baseValue) {
                is String -> eventData.put(it.key, it.value.stringValue)
                is Boolean -> eventData.put(it.key, it.value.booleanValue)
                is Date -> eventData.put(it.key, it.value.dateValue.toString())
                is Number -> eventData.put(it.key, it.value.numberValue)
            }
        }

        Batch.User.trackEvent(eventName, null, eventData)
    }

    override fun updateProperty(property: Property) {
        updateProperties(listOf(property))
    }

    override fun updateProperties(properties: List<Property>) {
        // Properties are turned into a name-to-value map, so a repeated name keeps only its last
        // value.
        updateProperties(properties.map { Pair(it.name, it.value) }.toMap())
    }

    override fun updateProperties(properties: Map<String, MapBundle>) {
        // All attributes go through one editor and are persisted with a single save() after the
        // loop.
        Batch.User.editor().apply {
            for ((key, value) in properties) {
                when (value.baseValue) {
                    is String -> setAttribute(key , value.stringValue)
                    is Boolean -> setAttribute(key, value.booleanValue)
                    is Date -> setAttribute(key, value.dateValue)
                    is Number -> setAttribute(key, value.numberValue)
                }
            }
            save()
        }
    }
}
