/*
 * Models one section of a store page, filled either by Gson through the serialized names or by the
 * map constructor, which turns JSONObject.NULL into null. The type is resolved from its string. A
 * wide vertical carousel is shown as several rows: size counts them and getItem builds one row
 * section per index. Content stays untyped and is read back as sections, map infos or an author.
 */
package com.ralteno.mapstr.data.store

import com.google.gson.annotations.SerializedName
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import org.json.JSONObject

class StoreSection() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("type")
    var typeString: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("image")
    var imageURL: String? = null

    @SerializedName("see_more")
    var more: String? = null

    var subtitle: String? = null
    var referralLink: String? = null

    /**
     * Computed once on first read, so later changes to title or content do not change it. A wide
     * vertical carousel titled "Top" with three items gives 1 + 3 = 4 rows, and 3 without a title.
     * Every other type counts as one row.
     */
    val size: Int by lazy {
        when(type) {
            Type.CAROUSEL_WIDE_VERTICAL -> {
                if (title.isNullOrEmpty()) {
                    content?.size ?: 1
                } else {
                    1 + (content?.size ?: 1)
                }
            }
            else -> { 1 }
        }
        // while carousel_wide_vertical with title, first should be title
    }

    /**
     * Resolved once on first read by matching typeString against each constant's value; a null or
     * unmatched string gives UNKNOWN.
     */
    val type: Type by lazy {
        typeString?.let { typeStr ->
            Type.values().firstOrNull { type ->
                type.value == typeStr
            } ?: Type.UNKNOWN
        } ?: Type.UNKNOWN
    }

    @SerializedName("content")
    var content: List<Any?>? = null


    constructor(from: Map<String, Any?>): this() {
        id = from["id"] as String?
        typeString = if (from["type"] == JSONObject.NULL) {
            null
        } else {
            from["type"] as String?
        }
        title = if (from["title"] == JSONObject.NULL) {
            null
        } else {
            from["title"] as String?
        }
        imageURL = if (from["image"] == JSONObject.NULL) {
            null
        } else {
            from["image"] as String?
        }
        // A JSON null, a missing key or a non-list value all end as an empty list, never null.
        content = if (from["content"] == JSONObject.NULL) {
            null
        } else {
            from["content"].let {
                if (it is List<*>) {
                    it as? List<Any?>
                } else {
                    null
                }
            }
        } ?: emptyList()
        more = if (from["see_more"] == JSONObject.NULL) {
            null
        } else {
            from["see_more"] as String?
        }
    }

    /**
     * For a titled carousel, index 0 yields a subtitle row carrying the title, and index n maps to
     * content item n - 1, so index 2 returns the second map info. The index must stay below size,
     * since get on the filtered list throws otherwise.
     */
    fun getItem(index: Int): StoreSection? =
        when (type) {
            Type.CAROUSEL_WIDE_VERTICAL -> {
                val isFirstTitle = !title.isNullOrEmpty()
                StoreSection().apply {
                    typeString = if (isFirstTitle && index == 0) {
                        Type.SUBTITLE.value
                    } else {
                        Type.CAROUSEL_WIDE_VERTICAL_ITEM.value
                    }
                    title = this@StoreSection.title
                    content = if (isFirstTitle && index == 0) {
                        null
                    } else {
                        this@StoreSection.getContentAsMapInfo()?.get(if (isFirstTitle) index - 1 else index)?.let { info ->
                            listOf(info)
                        } ?: emptyList()
                    }
                }
            }
            else -> { this }
        }

    fun getContentAsStoreSection(): List<StoreSection>? =
        convertContentAsStoreSection(this.content?.filterNotNull())

    /**
     * Null entries are dropped first, so positions used by getItem count only non-null items.
     */
    fun getContentAsMapInfo(): List<MapInfo?>? =
        (this.content as? List<MapInfo?>)?.filter { it != null }

    /**
     * Gives the first content element, or null when content is empty or not a list.
     */
    fun getContentAsAuthor(): MapUserProfile? =
        (this.content as? List<MapUserProfile?>)?.getOrNull(0)

    enum class Type(val value: String) {
        UNKNOWN("unknown"),
        BANNER("banner"),
        TITLE("title"),
        SUBTITLE("subtitle"),
        COVER("cover"),
        COVER_SMALL("cover_small"),
        FEATURED("featured"),
        HEADER("header"),
        AUTHOR("author"),
        PARAGRAPH("paragraph"),
        CAROUSEL_SMALL("carousel_small"),
        CAROUSEL_MEDIUM("carousel_medium"),
        CAROUSEL_WIDE_HORIZONTAL("carousel_wide_horizontal"),
        CAROUSEL_WIDE_VERTICAL("carousel_wide_vertical"),
        CAROUSEL_WIDE_VERTICAL_ITEM("carousel_wide_vertical_item"),
        SEARCH("search")
    }

    companion object {
        /**
         * Each element is cast to a map before a section is built from it; null content yields
         * null.
         */
        fun convertContentAsStoreSection(content: List<Any?>?, ) : List<StoreSection>? =
            content?.map { item ->
                StoreSection(item as Map<String, Any?>)
            }
    }
}
