/*
 * Top of a nested shape: rows hold elements, and each element holds a duration with an integer
 * value.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class GoogleMapNavigationResult(@SerializedName("rows") val rows: List<GoogleMapNavigationResultRow>)
