/*
 * Gson binding for a response whose "prices" key holds a list of price entries.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class KaptenNavigationResult(@SerializedName("prices") val prices: List<KaptenPrice>)
