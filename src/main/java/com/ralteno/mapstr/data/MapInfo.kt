package com.ralteno.mapstr.data

import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.log.MapLog
import com.parse.ParseClassName

/**
 * This object contains all the needed info for a Map object to be displayed inside the app, for previews.
 */
@ParseClassName("MAPMapInfo")
class MapInfo : IMapProfile() {

    /**
     * Each constant holds the exact string stored under PRICE_MODE. UNKNOWN holds the empty
     * string, and anything unrecognised also resolves to it.
     */
    enum class PriceMode(val value : String) {
        UNKNOWN(""),
        FREE("free"),
        PAID("paid"),
        BOUGHT("bought"),
        HIDDEN("hidden");

        companion object {

            fun fromString(string: String) : PriceMode
            {
                // Matching is exact and case-sensitive, so "Paid" or " free" resolve to UNKNOWN,
                // as does the empty string.
                return when(string)
                {
                    PAID.value -> PAID
                    BOUGHT.value -> BOUGHT
                    FREE.value -> FREE
                    HIDDEN.value -> HIDDEN
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * These keys are the field names read and written on the stored object, so renaming a value
     * changes which field is accessed.
     */
    companion object {
        /**
         * Map price mode
         */
        const val PRICE_MODE = "priceMode"

        /**
         * Map's name
         */
        const val NAME = "name"

        /**
         * Map's number of places
         */
        const val PLACE_COUNT = "placesCount"

        /**
         * Map's number of new places
         */
        const val NEW_PLACE_COUNT = "newPlacesCount"

        /**
         * Map's categories
         */
        const val CATEGORIES = "categories"

        /**
         * Map's keywords
         */
        const val KEYWORDS = "keywords"

        /**
         * Map's regions
         */
        const val REGIONS = "regions"

        /**
         * Map's picture
         */
        const val PICTURE = "picture"

        /**
         * Map's description
         */
        const val DESCRIPTION = "description"

        /**
         * Map's preview
         */
        const val PREVIEW = "preview"

        /**
         * Map's ratings
         */
        const val RATINGS = "ratings"

        /**
         * Map's author
         */
        const val AUTHOR = "author"

        /**
         * Map's additional content or links
         */
        const val LINKS = "links"

        /**
         * Map's Product Identifier
         */
        const val PRODUCT_IDENTIFIER = "productIdentifier"

        /**
         * Map's identifier
         */
        const val MAP_ID = "mapId"
    }

    /**
     * Getter of the map's price mode
     *  UNKNOWN : if the price mode can't be recognized
     *  FREE : if the map is free to download
     *  BOUGHT : if the map is premium and bought by the user
     *  HIDDEN : if the map is no more available

     * @return The price mode of the map
     */
    val priceMode: PriceMode
        get() {
        // A missing field is read as the empty string, so callers get UNKNOWN instead of null.
        return PriceMode.fromString(this.rawPriceMode ?: "")
    }

    /**
     * Assigning null throws, because of the !!. The nullable type only serves the getter, and the
     * same holds for every setter below. None of them can clear a field.
     */
    private var rawPriceMode: String?
        get() = getString(PRICE_MODE)
        set(mode) { put(PRICE_MODE, mode!!)}

    /**
     * Getter of map's author
     * @return The author of the map
     */
    /**
     * Setter of map's author
     * @param author The author of the map
     */
    var author: MapUserProfile?
        get() = get(AUTHOR) as MapUserProfile?
        set(author) { put(AUTHOR, author!!)}

    /**
     * Getter of map's name
     * @return The name of the map
     */
    /**
     * Setter of map's name
     * @param name the name of the map
     */
    var name: String?
        get() = getString(NAME)
        set(name) { put(NAME, name!!)}

    /**
     * Getter of map's places count
     * @return The number of places in the map
     */
    val placesCount: Int
        get() = getInt(PLACE_COUNT)

    /**
     * Getter of map's new places count
     * @return The number of new places in the map
     */
    /**
     * Setter of map's new places count
     * @param newPlacesCount The number of new places in the map
     */
    var newPlacesCount: Int
        get() = getInt(NEW_PLACE_COUNT)
        set(newPlacesCount) { put(NEW_PLACE_COUNT, newPlacesCount)}

    /**
     * Getter of map's categories
     * @return The categories of the map
     */
    /**
     * Setter of map's categories
     * @param categories The categories of the map
     */
    var categories: List<String>?
        get() = getList(CATEGORIES)
        set(categories) { put(CATEGORIES, categories!!)}

    /**
     * Getter of map's keywords
     * @return The keywords of the map
     */
    /**
     * Setter of map's keywords
     * @param keywords the keywords of the map
     */
    var keywords: List<String>?
        get() = getList(KEYWORDS)
        set(keywords) { put(KEYWORDS, keywords!!)}

    /**
     * Getter of map's regions
     * @return The regions targeted by the map
     */
    /**
     * Setter of map's regions
     * @param regions The regions targeted by the map
     */
    var regions: List<String>?
        get() = getList(REGIONS)
        set(regions) { put(REGIONS, regions!!)}

    /**
     * Getter of map's picture url
     * @return The picture url of the map
     */
    /**
     * Setter of map's picture url
     * @param picture the picture url of the map
     */
    var picture: String?
        get() = getString(PICTURE)
        set(picture) { put(PICTURE, picture!!) }

    /**
     * Getter of map's preview url
     * @return The url of the preview of the map
     */
    /**
     * Setter of map's preview url
     * @param preview the url of the preview of the map
     */
    var preview: String?
        get() = getString(PREVIEW)
        set(preview) { put(PREVIEW, preview!!) }

    /**
     * Getter of map's ratings
     * @return The ratings of the map
     */
    /**
     * Setter of map's ratings
     * @param ratings the ratings of the map
     */
    var ratings: Any?
        get() = get(RATINGS)
        set(ratings) { put(RATINGS, ratings!!) }

    /**
     * Getter of map's additional content or links
     * @return The links content of the map
     */
    /**
     * Setter of map's additional content or links
     * @param links the links content of the map
     */
    var links: Any?
        get() = get(LINKS)
        set(links) { put(LINKS, links!!) }

    /**
     * Getter of map's product identifier
     * @return the product identifier of the map
     */
    /**
     * Setter of map's product identifier
     * @param productIdentifier the product identifier of the map
     */
    var productIdentifier: String?
        get() = getString(PRODUCT_IDENTIFIER)
        set(productIdentifier) { put(PRODUCT_IDENTIFIER, productIdentifier!!)}

    /**
     * Getter of map's map identifier
     * @return the map identifier of the map
     */
    /**
     * Setter of map's map identifier
     * @param mapId the map identifier of the map
     */
    var mapId: String?
        get() = getString(MAP_ID)
        set(mapId) { put(MAP_ID, mapId!!)}

    /**
     * Getter of map's potential giveable status
     * @return True if the map is eligible to credit, false otherwise
     */
    val eligibleToCredit: Boolean
        get() = getBoolean("giveable")

    //region Implementation of IMapProfile
    override fun getMapUserProfile(): MapUserProfile {
        // A missing author is logged and reported, not thrown. Callers get an empty MapUserProfile
        // so preview code never receives null.
        if (this.author == null) {
            MapLog.log("Critical error: No author on MapInfo $objectId")
            MapLog.exception(Throwable("No author for MapInfo"))
            return MapUserProfile()
        }
        return this.author!!
    }

    override fun getMapName(): String {
        // An unset name becomes the empty string to satisfy the non-null interface contract.
        return this.name ?: ""
    }

    override fun getMapOwnerType(): String {
        // Every MapInfo reports the same owner type, whatever its author.
        return "official"
    }

    override fun getPictureUrl(): String? {
        return this.picture
    }

    override fun getMapPlaceCount(): Int {
        return this.placesCount
    }

    override fun getNewPlaceCount(): Int {
        return this.newPlacesCount
    }

    override fun getDescription(): String {
        // Description has no property of its own. It is read straight from the field, and an unset
        // value becomes the empty string.
        return getString(DESCRIPTION) ?: ""
    }

    override fun getFollowersCount(): Int {
        // This key is a literal with no constant in the companion object. An unset value reads as
        // 0.
        return getInt("followersCount")
    }

    override fun setMapAnalytics(event: Event) {
        event.putAttribute("map_owner_type", MapBundle(mapOwnerType))
        // With no author the attribute is still sent, carrying an empty string rather than being
        // omitted.
        event.putAttribute("map_userProfileId", MapBundle(this.author?.objectId ?: ""))
        event.putAttribute("map_mapInfoId", MapBundle(this.objectId))
        // The name is passed as is, so an unnamed map sends null here.
        event.putAttribute("map_name", MapBundle(this.name))
    }
    //endregion
}
