/*
 * Wraps a nullable integer duration read from the JSON "value" key.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class GoogleMapNavigationDuration(@SerializedName("value") val value: Int?)
