/*
 * Turns a Branch universal object or a bare path into calls on an Action supplied by the caller.
 * The path is split on '/' with empty segments dropped. parseUser consumes a leading user segment
 * pair, and openDeepLink sends the rest to place or store actions, or else falls back to a user
 * profile lookup. The singleton keeps the last object given to parse so routing can read feature,
 * coupon and analytics metadata from it. Calling the path overload alone reuses whatever object
 * was stored before, or none. Analytics updates are sent for place links and for the user
 * fallback, not for store links.
 */
package com.ralteno.mapstr.core.sharing

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.data.MapUserProfile

import io.branch.indexing.BranchUniversalObject

object BranchDeepLink {

    // Metadata constants
    const val PATH = "\$deeplink_path"
    const val CHANNEL = "~channel"
    const val FEATURE = "~feature"
    const val CAMPAIGN = "~campaign"
    /**
     * The backslash stops string templating, so this key and PATH both begin with a literal '$'.
     */
    const val COUPON = "\$coupon"
    const val USER_ID = "user_id"

    // Last deep link object passed to parse
    private var lastDeepLinkObject: BranchUniversalObject? = null

    /**
     * Protocol for actions triggered by deep links.
     */
    interface Action {
        /**
         * Receives the USER_ID, CHANNEL, FEATURE and CAMPAIGN values, each null when the metadata
         * lacks it.
         */
        fun updateAnalytics(info: Map<String, String?>)
        fun place(placeId: String)
        fun openUserCard(mapUserProfile: MapUserProfile, feature: String?)
        fun openStore(authorId: String?, articleId: String?, mapInfoId: String?, coupon: String?)
        fun error(error: Throwable)
    }

    /**
     * Parse a Branch deep link and trigger appropriate actions.
     */
    fun parse(branchUniversalObject: BranchUniversalObject, action: Action) {
        // Stored before the path is parsed because openDeepLink receives it from here rather than
        // as a parameter.
        lastDeepLinkObject = branchUniversalObject
        val path = branchUniversalObject.contentMetadata.customMetadata[PATH]
        parse(path, action)
    }

    /**
     * Parse a deep link path and trigger appropriate actions.
     */
    fun parse(path: String?, action: Action) {
        // A missing path triggers no action at all, including no call to error.
        if (path == null) return

        // Example: "/user/abc/place/p1" becomes [user, abc, place, p1]. parseUser takes userId abc
        // and leaves [place, p1], which then opens place p1.
        val splitPath = path.split('/').filter { it.isNotEmpty() }.toMutableList()
        val userInfo = parseUser(splitPath)
        openDeepLink(lastDeepLinkObject, splitPath, userInfo, action)
    }

    class BranchUserInfo {
        var alias: String? = null
        var userId: String? = null
        var userProfileId: String? = null
    }

    /**
     * Extract user information from the deep link path.
     */
    private fun parseUser(splitPath: MutableList<String>): BranchUserInfo {
        val userInfo = BranchUserInfo()

        // Only the first segment is checked, ignoring case. Any other value leaves the list
        // untouched and all fields null.
        val userPath = splitPath.getOrNull(0)?.lowercase() ?: return userInfo

        when (userPath) {
            "alias", "username" -> {
                // Both segments are removed only when an id follows. A lone "alias" stays in the
                // list and is later treated as an unknown destination.
                splitPath.getOrNull(1)?.let { alias ->
                    userInfo.alias = alias
                    splitPath.removeAt(0) // alias path
                    splitPath.removeAt(0) // alias
                }
            }
            "user" -> {
                splitPath.getOrNull(1)?.let { userId ->
                    userInfo.userId = userId
                    splitPath.removeAt(0) // user path
                    splitPath.removeAt(0) // userId
                }
            }
            "userprofile" -> {
                splitPath.getOrNull(1)?.let { userProfileId ->
                    userInfo.userProfileId = userProfileId
                    splitPath.removeAt(0) // userprofile path
                    splitPath.removeAt(0) // userProfileId
                }
            }
        }

        return userInfo
    }

    /**
     * Open the appropriate content based on the parsed path.
     */
    private fun openDeepLink(
        branchUniversalObject: BranchUniversalObject?,
        splitPath: List<String>,
        userInfo: BranchUserInfo,
        completion: Action
    ) {
        // Stays true for an empty remainder or an unrecognised first segment, and either one falls
        // back to opening the user.
        var openUser = true

        splitPath.getOrNull(0)?.lowercase()?.let { destination ->
            when (destination) {
                "place", "places" -> {
                    // Only the first non-empty comma-separated id is opened, so "p1,p2" opens p1.
                    // Without an id, nothing opens but the analytics update still runs.
                    splitPath.getOrNull(1)?.let { param ->
                        val placesId = param.split(",").filter { it.isNotEmpty() }
                        placesId.getOrNull(0)?.let { placeId ->
                            completion.place(placeId)
                        }
                    }
                    branchUniversalObject?.let { updateAnalyticsProperties(it, completion) }
                    openUser = false
                }
                "article" -> {
                    splitPath.getOrNull(1)?.let { articleId ->
                        completion.openStore(authorId = null, articleId = articleId, mapInfoId = null, coupon = null)
                    }
                    openUser = false
                }
                "mapinfo" -> {
                    splitPath.getOrNull(1)?.let { mapInfoId ->
                        val coupon = branchUniversalObject?.contentMetadata?.customMetadata?.get(COUPON)
                        completion.openStore(authorId = null, articleId = null, mapInfoId = mapInfoId, coupon = coupon)
                    }
                    openUser = false
                }
                "author" -> {
                    splitPath.getOrNull(1)?.let { authorId ->
                        completion.openStore(authorId = authorId, articleId = null, mapInfoId = null, coupon = null)
                    }
                    openUser = false
                }
            }
        }

        // The stored object is needed both for FEATURE and for analytics. Without it nothing
        // opens, even when user info was parsed.
        if (openUser && branchUniversalObject != null) {
            val feature = branchUniversalObject.contentMetadata.customMetadata[FEATURE]
            openUser(userInfo, feature, completion)
            updateAnalyticsProperties(branchUniversalObject, completion)
        }
    }

    /**
     * Open a user profile by fetching user data.
     */
    private fun openUser(userInfo: BranchUserInfo, feature: String?, completion: Action) {
        // Passes all three identifiers, some of which may be null. A null profile triggers
        // nothing. Official profiles open the store under their objectId, and others open the user
        // card with the link's feature.
        MapUserProfile.getFrom(
            userInfo.userId,
            userInfo.userProfileId,
            userInfo.alias,
            object : Callback<MapUserProfile?>() {
                override fun success(userProfile: MapUserProfile?) {
                    userProfile?.let {
                        if (it.isOfficial) {
                            completion.openStore(authorId = it.objectId, articleId = null, mapInfoId = null, coupon = null)
                        } else {
                            completion.openUserCard(it, feature)
                        }
                    }
                }
            }
        )
    }

    /**
     * Update analytics properties with deep link metadata.
     */
    private fun updateAnalyticsProperties(
        branchUniversalObject: BranchUniversalObject,
        action: Action
    ) {
        // Missing keys become null entries rather than being left out, so the map always has four
        // keys.
        val info = mapOf(
            USER_ID to branchUniversalObject.contentMetadata.customMetadata[USER_ID],
            CHANNEL to branchUniversalObject.contentMetadata.customMetadata[CHANNEL],
            FEATURE to branchUniversalObject.contentMetadata.customMetadata[FEATURE],
            CAMPAIGN to branchUniversalObject.contentMetadata.customMetadata[CAMPAIGN]
        )
        action.updateAnalytics(info)
    }

    /**
     * Check if guest mode is allowed for this deep link.
     */
    fun isGuestModeAllowed(branchUniversalObject: BranchUniversalObject?): Boolean {
        // True only for the exact string "true"; a null object, missing metadata or any other
        // value gives false.
        return branchUniversalObject?.contentMetadata?.customMetadata
            ?.let { metadata -> "true" == metadata["guest_mode_allowed"] } ?: false
    }

    /**
     * Get picture URL from deep link metadata.
     */
    fun getPictureUrl(info: Map<String, String>): String? {
        // A plain lookup in a map supplied by the caller, returning null when the key is absent.
        return info["picture_url"]
    }

    /**
     * Get user ID from deep link metadata.
     */
    fun getUserId(info: Map<String, String>): String? {
        // Uses the same key text as USER_ID.
        return info["user_id"]
    }
}
