/*
 * Gson binding for the "points" key, a list of coverage points that may itself be null.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class CityMapperCoverResult(
    @SerializedName("points") val points: List<CityMapperCoverPoint>?
)
