package com.ralteno.mapstr.data

import android.content.Context
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.parse.ParseClassName
import com.parse.ParseQuery
import com.parse.ParseUser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The public face of a user: names, alias, picture, account type and counters. The server makes
 * one per user (Parse class "MAPUserProfile") and keeps userId, accountType and the counters; the
 * user edits the rest. It is also the profile of the user's own map (IMapProfile).
 */
@ParseClassName("MAPUserProfile")
class MapUserProfile : IMapProfile() {

    /**
     * The server stores "user", "pro" or "official" in accountType and the public flag apart;
     * the app folds them into one value.
     */
    enum class AccountType {
        PRIVATE, PUBLIC, PRO, OFFICIAL;

        companion object {
            fun from(type: String?, isPublic: Boolean): AccountType = when (type) {
                TYPE_OFFICIAL -> OFFICIAL
                TYPE_PRO -> PRO
                else -> if (isPublic) PUBLIC else PRIVATE
            }
        }
    }

    /** Where this profile stands to the current user; set by the relation code, never stored. */
    enum class RelationshipTag {
        UNDEFINED, ME, FRIEND, FOLLOWER, FOLLOWEE, PENDING_INCOMING, PENDING_OUTGOING
    }

    var tag: RelationshipTag = RelationshipTag.UNDEFINED

    /** The objectId of the user; empty until the server has linked the profile to its user. */
    val userId: String
        get() = getString(KEY_USER_ID) ?: ""

    var alias: String?
        get() = getString(KEY_ALIAS)
        set(value) { put(KEY_ALIAS, value ?: "") }

    /** The alias as shown under a name, e.g. "@jane"; empty without an alias. */
    val captionAlias: String
        get() = alias?.takeIf { it.isNotBlank() }?.let { "@$it" } ?: ""

    /** Name, alias and full name in lower case without accents, for the contacts search. */
    val searchable: String
        get() = StringUtils.stripAccents("$name ${alias ?: ""} $firstName $lastName").lowercase()

    var name: String
        get() = getString(KEY_NAME) ?: ""
        set(value) { put(KEY_NAME, value) }

    var firstName: String
        get() = getString(KEY_FIRST_NAME) ?: ""
        set(value) { put(KEY_FIRST_NAME, value) }

    var lastName: String
        get() = getString(KEY_LAST_NAME) ?: ""
        set(value) { put(KEY_LAST_NAME, value) }

    var displayName: String?
        get() = getString(KEY_DISPLAY_NAME)
        set(value) { put(KEY_DISPLAY_NAME, value ?: "") }

    var website: String
        get() = getString(KEY_WEBSITE) ?: ""
        set(value) { put(KEY_WEBSITE, value) }

    val referralLink: String?
        get() = getString(KEY_REFERRAL_LINK)

    /** The cover picture of a store author's page. */
    val coverUrl: String?
        get() = getString(KEY_COVER_URL)

    /** The tags a store author uses most, as the store sends them with the profile. */
    val mainTags: List<MapTag>?
        get() = getList<MapTag>(KEY_MAIN_TAGS)

    /** The raw account type stored by the server: "user", "pro" or "official". */
    val type: String
        get() = getString(KEY_ACCOUNT_TYPE)?.takeIf { it.isNotEmpty() } ?: TYPE_USER

    val isPublic: Boolean
        get() = getBoolean(KEY_IS_PUBLIC)

    val accountType: AccountType
        get() = AccountType.from(type, isPublic)

    val isOfficial: Boolean
        get() = accountType == AccountType.OFFICIAL

    val isProAccount: Boolean
        get() = accountType == AccountType.PRO

    val isAmbassador: Boolean
        get() = getBoolean(KEY_AMBASSADOR)

    val isClubMember: Boolean
        get() = getBoolean(KEY_CLUB_MEMBER)

    /** True when the current user collaborates on this profile's map. */
    val isCollaborative: Boolean
        get() = getBoolean(KEY_COLLABORATIVE)

    var placesCount: Int
        get() = getInt(KEY_PLACES_COUNT)
        set(value) { put(KEY_PLACES_COUNT, value) }

    /** Sets the count from a list of places, leaving out the deleted ones (the older MapManager). */
    fun setPlacesCount(places: List<MapPlace>) { placesCount = places.count { !it.isDeleted } }

    val followeesCount: Int
        get() = getInt(KEY_FOLLOWEES_COUNT)

    /** "No places yet" or "12 places". */
    fun getFormattedPlaceCount(context: Context): String = getPlaceCaption(placesCount, context)

    /** The older screens' name for getFormattedPlaceCount (the older UserCard). */
    fun getPlaceCountCaption(context: Context): String = getFormattedPlaceCount(context)

    /** True when this is the profile of the user with this objectId (the older MainActivity). */
    fun `is`(userId: String?): Boolean = userId != null && this.userId == userId

    /** The profile's user, its "user" pointer (the older MainActivity, MapManager, settings). */
    fun getParseUser(): ParseUser? = getParseUser(KEY_USER)

    //region IMapProfile
    override fun getMapUserProfile(): MapUserProfile = this

    /** The display name when set, else "first last", else the name. */
    override fun getMapName(): String =
        displayName?.takeIf { it.isNotBlank() }
            ?: "$firstName $lastName".trim().takeIf { it.isNotEmpty() }
            ?: name

    override fun getMapOwnerType(): String = type

    /** The picture's URL, or the URL of the uploaded picture file. */
    override fun getPictureUrl(): String? =
        getString(KEY_PICTURE_URL)?.takeIf { it.isNotEmpty() } ?: getParseFile(KEY_PICTURE)?.url

    override fun getMapPlaceCount(): Int = placesCount

    override fun getNewPlaceCount(): Int = getInt(KEY_NEW_PLACES_COUNT)

    override fun getDescription(): String = getString(KEY_DESCRIPTION) ?: ""

    override fun getFollowersCount(): Int = getInt(KEY_FOLLOWERS_COUNT)

    override fun setMapAnalytics(event: Event) {
        event.putAttribute("map_owner_type", MapBundle(mapOwnerType))
        event.putAttribute("map_userProfileId", MapBundle(objectId ?: ""))
        event.putAttribute("map_name", MapBundle(mapName))
    }
    //endregion

    /** Two profiles are the same when they have the same objectId. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapUserProfile) return false
        val id = objectId
        return id != null && id == other.objectId
    }

    override fun hashCode(): Int = objectId?.hashCode() ?: System.identityHashCode(this)

    companion object {
        const val TYPE_USER = "user"
        const val TYPE_PRO = "pro"
        const val TYPE_OFFICIAL = "official"

        const val KEY_USER = "user"
        const val KEY_USER_ID = "userId"
        const val KEY_ALIAS = "alias"
        const val KEY_NAME = "name"
        const val KEY_FIRST_NAME = "firstName"
        const val KEY_LAST_NAME = "lastName"
        const val KEY_DISPLAY_NAME = "displayName"
        const val KEY_DESCRIPTION = "description"
        const val KEY_WEBSITE = "website"
        const val KEY_PICTURE = "picture"
        const val KEY_PICTURE_URL = "pictureUrl"
        const val KEY_ACCOUNT_TYPE = "accountType"
        const val KEY_IS_PUBLIC = "isPublic"
        const val KEY_AMBASSADOR = "ambassador"
        const val KEY_CLUB_MEMBER = "isClubMember"
        const val KEY_COLLABORATIVE = "isCollaborative"
        const val KEY_PLACES_COUNT = "placesCount"
        const val KEY_NEW_PLACES_COUNT = "newPlacesCount"
        const val KEY_FOLLOWERS_COUNT = "followersCount"
        const val KEY_FOLLOWEES_COUNT = "followeesCount"
        const val KEY_REFERRAL_LINK = "referralLink"
        const val KEY_COVER_URL = "coverUrl"
        const val KEY_MAIN_TAGS = "mainTags"

        /** The current user's profile, as CurrentUser knows it (null when logged out). */
        @JvmStatic
        fun getCurrentUserProfile(): MapUserProfile? = CurrentUser.getUserProfile()

        /**
         * Looks the current user's profile up on the server, blocking. Null when logged out or
         * when the lookup fails.
         */
        fun getCurrent(): MapUserProfile? {
            val user = CurrentUser.parseUser() ?: return null
            return try {
                getQueryOf(user).first
            } catch (e: Exception) {
                MapLog.log("MapUserProfile::getCurrent failed: $e")
                null
            }
        }

        /** The profile of a user: its userProfile pointer, fetched, or else a lookup by userId. */
        operator fun get(user: ParseUser?): Single<MapUserProfile> {
            if (user == null) return Single.error(Throwable("MapUserProfile.get: null user"))
            return Single.fromCallable {
                val pointer = user.getParseObject(User.USER_PROFILE) as MapUserProfile?
                pointer?.fetchIfNeeded<MapUserProfile>() ?: getQueryOf(user).first
            }.subscribeOn(Schedulers.io())
        }

        @JvmStatic
        fun getQueryOf(user: ParseUser): ParseQuery<MapUserProfile> =
            ParseQuery.getQuery(MapUserProfile::class.java).whereEqualTo(KEY_USER_ID, user.objectId)

        /**
         * Finds a profile by its own id, else by its user's id, else by alias (the first of them
         * that is given). Fails when none is given or nothing matches.
         */
        fun getFrom(userId: String? = null, userProfileId: String? = null, alias: String? = null): Single<MapUserProfile> {
            val query = ParseQuery.getQuery(MapUserProfile::class.java)
            return Single.fromCallable {
                when {
                    !userProfileId.isNullOrEmpty() -> query.get(userProfileId)
                    !userId.isNullOrEmpty() -> query.whereEqualTo(KEY_USER_ID, userId).first
                    !alias.isNullOrEmpty() -> query.whereEqualTo(KEY_ALIAS, alias).first
                    else -> throw IllegalArgumentException("MapUserProfile.getFrom: no id nor alias")
                }
            }.subscribeOn(Schedulers.io())
        }

        /**
         * The same lookup for callback callers, answered on the main thread; a failure reaches
         * failure(), not success(null).
         */
        fun getFrom(userId: String?, userProfileId: String?, alias: String?, callback: Callback<MapUserProfile?>) {
            getFrom(userId, userProfileId, alias).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = { callback.success(it) },
                onError = { callback.failure(it) }
            )
        }

        /** "No places yet" for 0, else "12 places" (see StringUtils.getFormattedPlaceCount). */
        @JvmStatic
        fun getPlaceCaption(count: Int, context: Context?): String =
            context?.let { StringUtils.getFormattedPlaceCount(it, count) } ?: count.toString()
    }
}
