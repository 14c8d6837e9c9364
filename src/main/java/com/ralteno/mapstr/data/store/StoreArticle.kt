/*
 * Holds one store article built from a decoded JSON map, where JSONObject.NULL becomes null. Its
 * raw content list is turned into StoreSection objects on request, through StoreSection's shared
 * converter.
 */
package com.ralteno.mapstr.data.store

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class StoreArticle(from: Map<String, Any?>) {
    @SerializedName("category_title")
    var categoryTitle: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("content")
    var content: List<Any?>? = null

    @SerializedName("referral_link")
    var referralLink: String? = null

    init {
        cover = if (from["cover"] == JSONObject.NULL) null else (from["cover"] as String?)
        categoryTitle = if (from["category_title"] == JSONObject.NULL) null else (from["category_title"] as String?)

        subtitle = if (from["subtitle"] == JSONObject.NULL) null else (from["subtitle"] as String?)

        title = if (from["title"] == JSONObject.NULL) null else (from["title"] as String?)
        // An explicit JSON null gives an empty list, but a missing key leaves content null, so
        // getContentAsStoreSection then returns null rather than an empty list.
        content =
            if (from["content"] == JSONObject.NULL) {
                emptyList()
            } else {
                from["content"] as List<Any?>?
            }
        referralLink = if (from["referral_link"] == JSONObject.NULL) null else (from["referral_link"] as String?)
    }

    fun getContentAsStoreSection(): List<StoreSection>? =
        StoreSection.convertContentAsStoreSection(content)
}
