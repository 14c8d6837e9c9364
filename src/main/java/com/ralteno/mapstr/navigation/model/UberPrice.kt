/*
 * One price entry: a low estimate and a duration as integers, plus preformatted price text and a
 * localized display name.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class UberPrice(
    @SerializedName("low_estimate") val lowEstimate: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("estimate") val formattedPrice: String,
    @SerializedName("localized_display_name") val displayName: String,
)
