package com.ralteno.mapstr.data

/**
 * This class represent a suggestion the user can press in the search activity. It contains all the
 * needed values shown to the user to explain the suggestion. All actions are done by different
 * object.

 */
class Suggestion
/**
 * Suggestion constructor
 * @param rawData The raw suggestion data as a dictionnary
 */
(private val rawData: Map<String, Any?>) {

    // Type strings that are missing or not listed here map to UNKNOWN.
    enum class Type(val string: String)
    {
        UNKNOWN(""),
        PLACE("place"),
        MAP("map"),
        PROFILE("profile"),
        AUTHOR("author"),
        ARTICLE("article");

        companion object {

            /**
             * The parameter is Any? so that a null input falls through to UNKNOWN.
             */
            fun fromString(str: Any?): Type {
                return when (str) {
                    PLACE.string -> PLACE
                    MAP.string -> MAP
                    PROFILE.string -> PROFILE
                    AUTHOR.string -> AUTHOR
                    ARTICLE.string -> ARTICLE
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * Type is the type content of the suggestion
     * @return the type of the suggestion
     */
    val type: Type = Type.fromString(rawData["type"] as String?)

    /**
     * Header text is the text to show on top of the suggestion block
     * @return the header text to show
     */
    val headerText: String? = rawData["header"] as String?

    // Title of the suggestion
    val title: String? = rawData["title"] as String?

    /**
     * Subtitle is the text to show as a summary below the header
     * @return the subtitle text to show
     */
    val subtitle: String? = rawData["subtitle"] as String?

    /**
     * Button text is the text to show in the button the user can press
     * @return the button text to show
     */
    val buttonText: String? = rawData["button"] as String?

    /**
     * Icon of the Suggestion of the map or profile picture url, according to the suggestion type
     * @return the icon to show
     */
    val icon: String? = rawData["icon"] as String?

    /**
     * Background image of the suggestion
     * @return the background image to show
     */
    val picture: String? = rawData["picture"] as String?

    /**
     * The color related to the suggestion, if any
     * @return the color code related to the suggestion
     */
    val color: Int? = rawData["color"] as Int?

    // Returns the first element of the "content" list that is an instance of the given class
    private fun <T> getDataAs(klass: Class<T>): T? {
        // When "content" is missing or is not a list, every typed getter below returns null.
        val rawValue = rawData["content"]
        if (rawValue is List<*>) {
            // Only the first element of the requested class is returned, and the rest are ignored.
            // For a content of [profile, map], mapInfo yields the map and mapUserProfile yields
            // the profile. Filtering before the cast means the cast cannot fail.
            return rawValue.filter { klass.isInstance(it) }.map { klass.cast(it) }.firstOrNull()
        }
        return null
    }

    /**
     * Returns the Mapstr object listed in the search suggestion
     * @return a Map profile within the suggestion
     */
    val mapUserProfile: MapUserProfile?
        get() = getDataAs(MapUserProfile::class.java)

    /**
     * Returns the Mapstr object listed in the search suggestion
     * @return a Map within the suggestion
     */
    val mapInfo: MapInfo?
        get() = getDataAs(MapInfo::class.java)

    /**
     * Returns the Mapstr object listed in the search suggestion
     * @return a Place within the suggestion
     */
    val place: MapPlace?
        get() = getDataAs(MapPlace::class.java)

    // Built from a plain map found in content, not from a stored object. Missing "id" or "image"
    // entries give null fields.
    class Article internal constructor(private val rawData: Map<*, *>) {

        // The ID is the article ID
        val id: String? = rawData["id"] as String?

        // The image is the picture of the article (cover)
        val image: String? = rawData["image"] as String?
    }

    val article: Article?
        get() {
            // This takes the first element of content that implements java.util.Map.
            val article = getDataAs(Map::class.java)
            return if (article != null) Article(article) else null
        }
}
