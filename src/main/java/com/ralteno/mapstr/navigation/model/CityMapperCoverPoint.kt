/*
 * Gson binding for one point's "covered" flag, which stays null if the key is absent.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class CityMapperCoverPoint(
    @SerializedName("covered") val covered: Boolean?
)
