/*
 * One priced product: a localized name, minimum and maximum prices in cents, a currency code, and
 * a duration in seconds.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class KaptenPrice(
    @SerializedName("localized_product_name") val productName: String,
    @SerializedName("price_min_cents") val minPrice: Int,
    @SerializedName("price_max_cents") val maxPrice: Int,
    @SerializedName("currency_code") val currencyCode: String,
    @SerializedName("duration_seconds") val duration: Int,
)
