/*
 * Gson binding for a "prices" list of price entries, which may be null.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class UberNavigationResult(@SerializedName("prices") val prices: List<UberPrice>?)
