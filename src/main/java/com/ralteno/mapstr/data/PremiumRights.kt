/*
 * Reads named boolean entitlements from an optional key-value map, with each property looking up
 * one key; isPremium is true only when both tagOrder and podium are granted.
 */
package com.ralteno.mapstr.data

class PremiumRights(private val data: Map<String, Any>?) {

    val isPremium: Boolean
        get() = this.tagOrder && this.podium

    val tagOrder: Boolean
        get() = this.hasRightOf("tagOrder")

    val podium: Boolean
        get() = this.hasRightOf("podium")

    val unlimitedComment: Boolean
        get() = this.hasRightOf("unlimitedComment")

    val pinSize: Boolean
        get() = this.hasRightOf("pinSize")

    val coordinates: Boolean
        get() = this.hasRightOf("coordinates")

    val teleport: Boolean
        get() = this.hasRightOf("teleport")

    /**
     * A null map, an empty map, an absent key or a non-Boolean value such as the string "true" all
     * give false.
     */
    private fun hasRightOf(right: String): Boolean {
        if(data == null || data.isEmpty()) {
            return false
        }

        return when (val valOfRight = data[right]) {
            is Boolean -> valOfRight
            else -> false
        }
    }
}
