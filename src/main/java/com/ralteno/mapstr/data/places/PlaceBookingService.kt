package com.ralteno.mapstr.data.places

import com.ralteno.mapstr.utils.helpers.StringUtils

/**
 * The booking services a place offers (table booking, pick-up, delivery...), as the server lists
 * them under the place's "services", and the extra information shown with each type.
 */
object PlaceBookingService {

    /** The filterable kind of a service ("liveTag" on the server). */
    enum class ServiceTag(val value: String) {
        RESERVABLE("reservable"), PICKABLE("pickable"), DELIVERABLE("deliverable");

        companion object {
            fun from(value: String?): ServiceTag? = values().firstOrNull { it.value.equals(value, true) }
        }
    }

    class Service(private val rawData: Map<String, Any?>) {
        val type: String? get() = rawData["type"] as String?
        val name: String? get() = rawData["name"] as String?
        val iconName: String? get() = rawData["icon"] as String?
        val providerName: String? get() = rawData["provider"] as String?
        /** What a tap opens: a web page, or a phone number as "tel://" or "telprompt://". */
        val widgetUrl: String? get() = rawData["widgetUrl"] as String?
        val liveTagType: ServiceTag? get() = ServiceTag.from(rawData["liveTag"] as String?)
        /** Set by the place sheet from the info list of the service's type. */
        var additionalInfo: ServiceAdditionalInfo? = null
    }

    /** Extra information for the services of one type, e.g. a "15% off" label with its colours. */
    class ServiceAdditionalInfo(private val rawData: Map<String, Any?>) {
        val type: String? get() = rawData["type"] as String?
        @Suppress("UNCHECKED_CAST")
        val additionalInfo: Info? get() = (rawData["additionalInfo"] as Map<String, Any?>?)?.let { Info(it) }

        /** Colours are "r,g,b" strings; a missing colour is null. */
        class Info(private val rawData: Map<String, Any?>) {
            val name: String? get() = rawData["name"] as String?
            val iconName: String? get() = rawData["icon"] as String?
            val textColor: Int? get() = color("textColor")
            val backgroundColor: Int? get() = color("backgroundColor")

            private fun color(key: String): Int? =
                (rawData[key] as String?)?.let { StringUtils.stringColorToAndroidColor(it) }
        }
    }
}
