/*
 * Sends analytics to Parse: events go through ParseAnalytics in the background, and user
 * properties go through the cloud functions setUserAnalyticsProperties and
 * incrementUserAnalyticsProperty. Id-type properties are skipped in the single and list updates,
 * while the map update sends every entry.
 */
package com.ralteno.mapstr.core.analytics

import com.ralteno.mapstr.data.services.CloudServices
import com.parse.ParseAnalytics

class Parse : AnalyticsProvider, PropertyManager {
    override fun updateProperty(property: Property) {
        if (property.type == Property.Type.Id) return

        val key = property.name
        // The raw base value is sent, not the MapBundle wrapper.
        val value = property.value.baseValue
        CloudServices.call<Any>(
            "setUserAnalyticsProperties",
            hashMapOf(key to value)
        )
    }

    override fun incrementProperty(propertyType: Property.Type){
        CloudServices.call<Any>(
            "incrementUserAnalyticsProperty",
            hashMapOf("key" to propertyType.toString())
        )
    }

    override fun send(event: Event) {
        try {
            ParseAnalytics.trackEventInBackground(event.name, event.attributesAsHashmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun send(error: Throwable) {

    }

    override fun updateProperties(properties: List<Property>) {
        CloudServices.call<Any>(
            "setUserAnalyticsProperties",
            properties.filter { it.type != Property.Type.Id }.associate { it.name to it.value.baseValue })
    }

    override fun updateProperties(properties: Map<String, MapBundle>) {
        CloudServices.call<Any>(
            "setUserAnalyticsProperties",
            properties.mapValues { it.value.baseValue })
    }
}
