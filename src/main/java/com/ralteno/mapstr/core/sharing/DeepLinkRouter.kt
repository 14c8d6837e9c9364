/*
 * Routes Branch deep links to in-app navigation through callbacks on a caller-supplied Action.
 * parse(BranchUniversalObject) stores the object in lastDeepLinkObject, reads its path from custom
 * metadata and passes it to parse(String). That method splits the path into non-empty segments,
 * parseUser pulls out any alias, user id or profile id, and openDeepLink matches the first segment
 * against known routes. Unmatched paths fall back to loading a MapUserProfile asynchronously and
 * dispatching it on the main thread. Calling parse(String) directly reuses whatever object an
 * earlier parse stored; with none stored, the coupon lookup, place analytics and the user fallback
 * are all skipped.
 */
package com.ralteno.mapstr.core.sharing

import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.MapUserProfile
import io.branch.indexing.BranchUniversalObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

object DeepLinkRouter {
    /**
     * Callbacks the router invokes. Each matched route calls at most one navigation method. The
     * place route and the fallback also call updateAnalytics, and asynchronous profile loads
     * report failures through error.
     */
    interface Action {
        fun acceptCollaboration(mapUserProfile: MapUserProfile)
        fun search(parameter: String?)
        fun settings(parameter: String?)
        fun place(placeId: String? = null, googleId: String? = null, sourceId: String? = null)
        fun friends(addMode: Boolean)
        fun listView()
        fun share(snapshot: Boolean)
        fun openSubscription()
        fun openStore(authorId: String? = null, articleId: String? = null, mapInfoId: String? = null, coupon: String? = null, parameter: String? = null)
        fun openPodium()
        fun referral()
        fun messenger(authorId: String)
        fun openPost(newsfeedId: String)
        fun openUserCard(mapUserProfile: MapUserProfile, feature: String?)
        fun error(error: Throwable)
        fun updateAnalytics(info: Map<String, String?>)
    }

    /**
     * Keys into the Branch object's custom metadata. The escaped dollar sign makes PATH and COUPON
     * keys that literally begin with "$".
     */
    const val PATH = "\$deeplink_path"
    private const val COUPON = "\$coupon"
    private const val PICTURE_URL = "picture_url"
    const val USER_ID = "user_id"
    const val CHANNEL = "~channel"
    const val FEATURE = "~feature"
    const val CAMPAIGN = "~campaign"

    private var lastDeepLinkObject: BranchUniversalObject? = null // last Branch object received, reused when its path is opened

    /**
     * Filled by parseUser, which sets at most one of these three fields and leaves the others
     * null.
     */
    class BranchUserInfo {
        var userProfileId: String? = null
        var userId: String? = null
        var alias: String? = null
    }

    fun parse(branchUniversalObject: BranchUniversalObject, action: Action) {
        // Stored before routing so that openDeepLink, the coupon lookup and the fallback all see
        // this object rather than an earlier one.
        this.lastDeepLinkObject = branchUniversalObject
        val metaData = branchUniversalObject.contentMetadata.customMetadata
        val path = metaData[PATH] as String?
        parse(path, action)
    }

    /**
     * For example, "/alias/bob/collaborate/" splits into ["alias", "bob", "collaborate"], because
     * empty segments from leading, trailing or doubled slashes are dropped. A null path returns
     * without any callback.
     */
    fun parse(path: String?, action: Action) {
        if (path == null) {
            return
        }
        // Examples of handled paths:
        //  /username/{alias}/... or /alias/{alias}/...
        //  /user/{id}
        //  /userprofile/{id}[/collaborate]
        //  /place/{id}
        //  /place/{google or source}/{id}
        //  /settings/{parameter}
        val splitPath = path.split('/').filter { it.isNotEmpty() }.toMutableList()
        // --- extract alias, user id or userprofile Id if available
        val userInfo = parseUser(splitPath)
        // --- open the deep link, or fall back to opening the user
        this.openDeepLink(this.lastDeepLinkObject, splitPath, userInfo, action)
    }

    /**
     * Returns null when the map has no picture entry.
     */
    fun getPictureUrl(info: Map<String, String>): String? {
        return info[PICTURE_URL]
    }

    /**
     * Builds one OnboardingShown event. When there is a referring object, it copies that object's
     * channel, feature, campaign and user id metadata into the event, and the values may be null
     * inside their MapBundle. The content argument is always attached.
     */
    fun sendOnBoardingShownAnalytics(content: String) {
        // The link of the session MainActivity started (none while it is starting): starting another
        // session here would take the launch link's answer from DeepLinkHandler. Without a
        // referring object the event is still sent with referred set to 0.
        BranchUniversalObject.getReferredBranchUniversalObject().let { referringObject: BranchUniversalObject? ->
            val event = Event(Event.Type.OnboardingShown)
            if (referringObject != null) {
                val customMetadata = referringObject.contentMetadata.customMetadata
                event.putAttribute(
                    "channel",
                    MapBundle(customMetadata[CHANNEL])
                )
                event.putAttribute(
                    "feature",
                    MapBundle(customMetadata[FEATURE])
                )
                event.putAttribute(
                    "campaign",
                    MapBundle(customMetadata[CAMPAIGN])
                )
                event.putAttribute(
                    "referrer",
                    MapBundle(customMetadata[USER_ID])
                )
                // The referred flag of 1 or 0 lets the analytics distinguish referred installs
                // from organic ones.
                event.putAttribute("referred", MapBundle(1))
            } else {
                event.putAttribute("referred", MapBundle(0))
            }
            event.putAttribute("content", MapBundle(content))
            Analytics.send(event)
        }
    }

    // Extract user information from deep link
    private fun parseUser(splitPath: MutableList<String>) : BranchUserInfo {
        val result = BranchUserInfo()
        // An empty path returns an info with every field null.
        val currentPath = splitPath.getOrNull(0) ?: return result
        // --- extract user information
        when (currentPath.lowercase()) {
            // --- user alias
            "alias", "username" -> {
                // Only the alias form removes its two segments, so "/alias/bob/collaborate" leaves
                // ["collaborate"] for routing. "/alias" with no second segment is left untouched.
                // The "userprofile" and "user" forms keep their segments, so openDeepLink still
                // sees "userprofile" as a route.
                splitPath.getOrNull(1)?.let {
                    result.alias = it
                    splitPath.removeAt(0)
                    splitPath.removeAt(0)
                }
            }
            "userprofile" -> splitPath.getOrNull(1)?.let {
                result.userProfileId = it
            }
            "user" -> {
                splitPath.getOrNull(1)?.let {
                    result.userId = it
                }
            }
        }
        return result
    }

    private fun openDeepLink(branchUniversalObject: BranchUniversalObject?,
                             splitPath: List<String>,
                             userInfo: BranchUserInfo,
                             completion: DeepLinkRouter.Action) {
        val firstParam = splitPath.getOrNull(0)
        // Every matched route yields true even when a missing id means no callback is made, so a
        // bare "/author" does not trigger the user fallback. False comes only from an empty list
        // or an unrecognised first segment, such as "user" or anything left after an alias was
        // stripped.
        val openDeepLink = when (firstParam?.lowercase()) {
            // --- open place
            "place", "places" -> {
                // Routing depends on the segment count. Two segments carry an id, and three carry
                // a "google" or "source" qualifier. Any other count, such as "/place" alone, calls
                // nothing, although the analytics are still updated.
                when (splitPath.size) {
                    2 -> { // place id in /place/{id}, first of a comma separated list
                        splitPath.getOrNull(1)?.let { placeId ->
                            val subIds = placeId.split(",").filter { it.isNotEmpty() }
                            // "/place/a,b" opens "a", and "/place/,x" opens "x" because empty
                            // pieces are filtered out. "/place/," leaves no pieces and makes no
                            // call.
                            subIds.getOrNull(0)?.let {
                                completion.place(placeId = it)
                            }
                        }
                    }
                    // The qualifier comparison is case sensitive, and any value other than
                    // "google" or "source" calls nothing.
                    3 -> {
                        // place google or source id
                        splitPath.getOrNull(1)?.let { place ->
                            if (place == "google") {
                                val googleId = splitPath.getOrNull(2)
                                completion.place(googleId = googleId)
                            } else if (place == "source") {
                                val sourceId = splitPath.getOrNull(2)
                                completion.place(sourceId = sourceId)
                            }
                        }
                    }
                }
                branchUniversalObject?.let {
                    this.updateAnalyticsProperties(it, completion)
                }
                true
            }
            // --- search preset
            "search" -> {
                completion.search(splitPath.getOrNull(1))
                true
            }
            "settings" -> {
                completion.settings(splitPath.getOrNull(1))
                true
            }
            // --- friends
            "friends" -> {
                // "/friends/add" gives friends(true) and "/friends/invite" gives referral(). Any
                // other or missing second segment gives friends(false).
                val add = splitPath.getOrNull(1) == "add"
                if (splitPath.getOrNull(1) == "invite") {
                    completion.referral()
                }
                else {
                    completion.friends(add)
                }
                true
            }
            // --- open user via profile id
            "userprofile" -> {
                // "/userprofile/42/collaborate" loads profile 42 with isAddCollab set to true.
                // Without an id nothing is loaded, but the route still counts as handled.
                val useProfileId = splitPath.getOrNull(1)
                if (useProfileId != null) {
                    this.openUserFromDeeplink(useProfileId,
                        splitPath.getOrNull(2) == "collaborate", completion)
                }
                true
            }

            "list" -> {
                completion.listView()
                true
            }
            "store" -> {
                // The second segment, if any, is passed through as an opaque store parameter.
                completion.openStore(authorId = null, parameter = splitPath.getOrNull(1))
                true
            }
            "premium" -> {
                completion.openSubscription()
                true
            }
            "podium" -> {
                completion.openPodium()
                true
            }
            "share" -> {
                completion.share(splitPath.getOrNull(1) == "snapshot")
                true
            }
            // open store for author id
            "author" -> {
                splitPath.getOrNull(1)?.let {
                    // The positional argument fills authorId, the first parameter of openStore.
                    completion.openStore(it)
                }
                true
            }
            "article" -> {
                splitPath.getOrNull(1)?.let {
                    completion.openStore(articleId = it)
                }
                true
            }
            "mapinfo" -> {
                splitPath.getOrNull(1)?.let {
                    // The coupon comes from the stored Branch object, not from the path, so it is
                    // null when no object has been parsed.
                    val coupon = branchUniversalObject?.contentMetadata?.customMetadata?.get(COUPON)
                    completion.openStore(mapInfoId = it, coupon = coupon)
                }
                true
            }
            "newsfeed" -> {
                splitPath.getOrNull(1)?.let {
                    completion.openPost(it)
                }
                true
            }
            "messenger" -> {
                splitPath.getOrNull(1)?.let {
                    completion.messenger(it)
                }
                true
            }
            else -> false
        }
        // --- default fallback open user with alias
        if (!openDeepLink) {
            // The fallback needs a stored Branch object; without one, an unmatched path has no
            // effect.
            branchUniversalObject?.let {
                // parseUser already removed the alias segments, so "collaborate" then sits at index 0.
                val collaborateIndex = if (userInfo.alias != null) 0 else 2
                this.openUserBranch(userInfo, it.contentMetadata.customMetadata[FEATURE], splitPath.getOrNull(collaborateIndex) == "collaborate", completion)
                this.updateAnalyticsProperties(it, completion)
            }
        }
    }

    private fun openUserFromDeeplink(userProfileId: String, isAddCollab: Boolean, completion: Action) {
        // Delivery is moved to the main thread, so Action callbacks run on the UI thread. Load
        // failures go to Action.error instead of dispatching.
        val single = MapUserProfile.getFrom(userProfileId = userProfileId).observeOn(AndroidSchedulers.mainThread())
        single.subscribeBy(onError = completion::error) { user: MapUserProfile ->
            dispatchUserProfileDeepLink(user,
                isAddCollab,
                null,
                completion
            )
        }
    }

    private fun openUserBranch(userInfo: BranchUserInfo, feature: String?, isAddCollab: Boolean, completion: Action) {
        // Passes whichever single identifier parseUser set, plus the link's feature, which later
        // reaches openUserCard.
        val single = MapUserProfile.getFrom(userInfo.userId, userInfo.userProfileId, userInfo.alias).observeOn(AndroidSchedulers.mainThread())
        single.subscribeBy(onError = completion::error) { user: MapUserProfile ->
            dispatchUserProfileDeepLink(user, isAddCollab, feature, completion
            )
        }
    }

    // allows to easily reuse navigation code after either looking for user via id, or via alias
    internal fun dispatchUserProfileDeepLink(mapUserProfile: MapUserProfile,
                                             isAddCollab: Boolean,
                                             feature: String?,
                                             completion: Action) {
        // The order matters: an official profile always opens the store, even for a collaborate
        // link. Only non-official profiles can accept a collaboration, and everything else opens
        // the user card.
        when {
            mapUserProfile.isOfficial -> return completion.openStore(authorId = mapUserProfile.objectId)
            isAddCollab -> return completion.acceptCollaboration(mapUserProfile)
            else -> completion.openUserCard(mapUserProfile, feature)
        }
    }

    private fun updateAnalyticsProperties(branchUniversalObject: BranchUniversalObject, action: Action) {
        // Forwards the four attribution keys under their metadata names, and missing keys arrive
        // as null values.
        val metaData = branchUniversalObject.contentMetadata.customMetadata
        action.updateAnalytics(
            mapOf(
                USER_ID to metaData[USER_ID],
                CHANNEL to metaData[CHANNEL],
                FEATURE to metaData[FEATURE],
                CAMPAIGN to metaData[CAMPAIGN]
            )
        )
    }
}
