/*
 * Binds "travel_time_minutes" to a duration held as a nullable String, not a number.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class CityMapperNavigationResult(
    @SerializedName("travel_time_minutes") val duration: String?
)
