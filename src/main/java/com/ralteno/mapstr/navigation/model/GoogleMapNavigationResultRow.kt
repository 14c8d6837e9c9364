/*
 * One row whose "elements" list holds the per-element duration entries.
 */
package com.ralteno.mapstr.navigation.model

import com.google.gson.annotations.SerializedName

data class GoogleMapNavigationResultRow(@SerializedName("elements") val elements: List<GoogleMapNavigationElement>)
