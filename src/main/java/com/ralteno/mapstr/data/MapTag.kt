package com.ralteno.mapstr.data

import androidx.annotation.ColorInt
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.parse.MapParseObject
import com.parse.ParseClassName

/**
 * This class is the data model that is pin to a MAPMapPlace object. It allows us to defined a category for a place that is custom made.
 */
@ParseClassName("MAPTag")
class MapTag : MapParseObject(), Mergeable<MapTag?> {

    /**
     * <p>This parse attribute describe the name of the tag.</p>
     *
     * @return name of the tag.
     */
    /**
     *
     * Set the tag name.
     *
     * @param name The name to be set to this object.
     */
    var name: String
        get() = getString("name") ?: ""
        set(name) { put("name", name)}

    /**
     * Get the tag color.
     *
     * @return The color of the tag.
     */
    val color: Int
        get() = StringUtils.stringColorToAndroidColor(getString("color"))

    /**
     *
     * Get deleted parameter.
     *
     * @return deleted parameter.
     */
    /**
     *
     * Set deleted parameter.
     *
     * @param deleted Has to be set to YES is the tag has been deleted.
     */
    var isDeleted: Boolean
        get() = getBoolean("deleted")
        set(deleted) { put("deleted", deleted)}

    /**
     *
     * Check the validity of the object.
     *
     * @return YES if the name of the tag is not blank, false otherwise.
     */
    fun isValid(): Boolean {
        // A name of only whitespace is invalid, and so is an unset one, since the getter turns
        // missing into the empty string.
        return !name.isBlank()
    }

    /**
     * True if user ask too get a notification when he will pass before a place containing this tag.
     *
     * @return User's wish to get a notification for this tag.
     */
    /**
     * Set user's wish to get a notification if a MAPMapPlace containing this tag is meet.
     *
     * @param isToNotify True if user ask too get a notification when he will pass before a place containing this tag.
     * @attention no changes get done in the MapTag class, it just stock the information, other needs to perform notifications.
     */
    var isToNotify: Boolean
        get() = getBoolean("isToNotify")
        set(isToNotify) { put("isToNotify", isToNotify)}

    //region Mergeable
    /**
     * Update the color of the tag.
     *
     * @param color a string description of a color the way iOS encodes colors.
     */
    fun setColorFromIOSColorString(color: String) {
        // The string is stored without any parsing. The color getter converts it back to an
        // Android color int through StringUtils.
        put("color", color)
    }

    /**
     * Set the current user as the owner of this tag.
     */
    fun setOwner() {
        // With no current user the owner stays unset, and userId then returns null.
        val currentUser = CurrentUser.parseUser()
        if (currentUser != null) {
            put("owner", currentUser)
        }
    }

    /**
     * The comparison is strictly after, so on equal timestamps the argument wins. A null argument
     * keeps this object.
     */
    override fun merge(mapTag: MapTag?): MapTag {
        //Keep this object unless the other one has been updated more recently
        return if (mapTag == null || updatedAt.after(mapTag.updatedAt)) this else mapTag
    }

    //endregion

    /**
     * Get associated user ID.
     *
     * @return User ID or nil.
     */
    val userId: String?
        get() {
            // This returns null when the tag has no owner.
            val parseUser = getParseUser("owner")
            return parseUser?.objectId
        }

    /**
     * True if the tag is private.
     */
    val isPrivate: Boolean
        get() = getBoolean("isPrivate")

    /**
     * This reads the "defaultTags_toTry" flag, which has no setter in this class.
     */
    val isToTry: Boolean
        get() = getBoolean("defaultTags_toTry")

    companion object {

        /**
         * Create a new instance of tag with the given name and color.
         *
         * @param inName  Name of the new tag.
         * @param color Color of the new tag
         * @return The newly formed tag
         */
        @JvmStatic
        fun createWithNameAndColor(inName: String, @ColorInt color: Int): MapTag {
            //Intialize the new tag
            val inNewObject = MapTag()

            inNewObject.name = inName
            // The Android color int is converted to the iOS color string before storing, which is
            // the same encoding setColorFromIOSColorString expects.
            inNewObject.setColorFromIOSColorString(Graphic.getIOSColorString(color))

            //Set the deleted parameter to false
            inNewObject.isDeleted = false

            //Set the current user as the owner of the tag
            inNewObject.setOwner()

            //Return the new object
            return inNewObject
        }
    }


    /**
     * Get places that should be notify given the current tag
     *
     * @return The place array associated with this tag that should be notify.
     * @attention The ID of the tag has to be the same as its remote version.
     */
    fun getPlacesToNotifyFrom(from: List<MapPlace>): List<MapPlace> {
        // The result holds the places carrying this tag that are not yet flagged for notification.
        // Tag membership goes through equals, which compares objectId.
        return from.filter { t -> t.tags.contains(this) && !t.isToNotify }
    }

    /**
     * Get places that should not be notify anymore given the current tag.
     *
     * @return The places associated with this tag that should not be notified anymore.
     */
    fun getPlacesToUnotifyFrom(from: List<MapPlace>): List<MapPlace> {
        // A place is returned only if it carries this tag and is currently flagged, while none of
        // its tags, this one included, still asks for notification.
        return from.filter { t -> t.tags.contains(this) && (t.isToNotify && !t.tags.any { it.isToNotify }) }
    }

    /**
     * Tags are equal when their objectIds match, regardless of name, color or flags. The contains
     * checks above rely on this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MapTag) {
            return sameThan(other)
        } else {
            return super.equals(other)
        }
    }

    /**
     * Check if two tags are similar.
     *
     * @param obj The object to be compared.
     * @return If both objects are equal.
     */
    private fun sameThan(obj: MapTag): Boolean {
        return obj.objectId == objectId
    }
}
