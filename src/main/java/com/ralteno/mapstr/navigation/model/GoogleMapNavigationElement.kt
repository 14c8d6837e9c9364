/*
 * One element holding an optional nested duration object read from the "duration" key.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class GoogleMapNavigationElement(@SerializedName("duration") val duration: GoogleMapNavigationDuration?)
