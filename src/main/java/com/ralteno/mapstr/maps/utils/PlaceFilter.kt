/*
 * Read-only view of place filter state: flags, to-try mode, and tag and booking service checks.
 */
package com.ralteno.mapstr.maps.utils

import com.ralteno.mapstr.data.places.PlaceBookingService

interface PlaceFilter {
    val onlyNew : Boolean
    val onlyOpened : Boolean
    val tryMode : FilterTryMode
    val isTagFilterEmpty : Boolean
    fun contains(service: PlaceBookingService.ServiceTag) : Boolean
    val hasServiceTag: Boolean

    enum class FilterTryMode {
        NO_FILTER,
        TO_TRY,
        TRIED
    }
}
