package com.ralteno.mapstr.deeplink

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.location.Location
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.model.LatLng
import com.parse.ParseObject
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.core.sharing.DeepLinkRouter
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.store.ui.StoreMainFragment
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

/**
 * MainActivity's deep links. Two ways in:
 * - Branch links: initWithIntent (every onStart) and onNewIntent start or restart the Branch
 *   session; the link's object is routed by DeepLinkRouter once a user is signed in. Without a
 *   session the link is only kept as a referral (its referral code, and the user who shared it).
 * - App links (mapstr://place/abc, app shortcuts): MainActivity hands "host/path" to [parse].
 *
 * Every route ends in a navigation of MainActivity's NavController through the graph's actions.
 */
class DeepLinkHandler(
    private val activity: FragmentActivity,
    private val navController: () -> NavController? = { activity.navHostController() },
) : DeepLinkRouter.Action {

    /**
     * The referral code the app was opened with ("" when none): from the Branch link's metadata or
     * the link's query, both under Branch's key "referral_code". SetAliasFragment prefills it.
     */
    var referralCode: String = ""
        private set

    fun initWithIntent(intent: Intent?) {
        readReferralCode(intent?.data)
        startBranchSession(intent, restart = false)
    }

    fun onNewIntent(intent: Intent) {
        readReferralCode(intent.data)
        // Branch only opens a new session for an activity already running when asked to.
        intent.putExtra(FORCE_NEW_BRANCH_SESSION, true)
        startBranchSession(intent, restart = true)
    }

    /**
     * Routes an app link given as "host/path" ("place/abc", "settings/notifications"...). A web
     * link ("links.example/abc") is left to the Branch session, which routes it from its metadata.
     */
    fun parse(uri: String) {
        val firstSegment = uri.trimStart('/').substringBefore('/')
        if (firstSegment.contains('.')) return
        DeepLinkRouter.parse(uri, this)
    }

    // region Branch

    private fun startBranchSession(intent: Intent?, restart: Boolean) {
        try {
            // No Branch instance means Branch was never set up in this process (App does it).
            Branch.getInstance() ?: return
            val session = Branch.sessionBuilder(activity)
                .withCallback(Branch.BranchUniversalReferralInitListener { universalObject, _, error ->
                    onBranchSession(universalObject, error)
                })
                .withData(intent?.data)
            if (restart) session.reInit() else session.init()
        } catch (e: Throwable) {
            MapLog.log("DeepLinkHandler: no Branch session: ${e.message}")
        }
    }

    private fun onBranchSession(universalObject: BranchUniversalObject?, error: BranchError?) {
        val signedUp = Analytics.getRecord(Event.Type.Signup, "has_signed_up").booleanValue
        if (signedUp) {
            Analytics.updateProperty(Property(Property.Type.Referred, error == null && universalObject != null))
        }
        if (error != null || universalObject == null) return
        val metadata = universalObject.contentMetadata.customMetadata
        metadata[Branch.REFERRAL_CODE]?.takeIf { it.isNotBlank() }?.let { referralCode = it }

        if (CurrentUser.parseUser() != null) {
            DeepLinkRouter.parse(universalObject, this)
        } else {
            // Kept for after sign-up, when AccountManager.followReferralAndResetPreferences follows
            // the user who shared the link.
            metadata[DeepLinkRouter.USER_ID]?.takeIf { it.isNotBlank() }?.let { referrerId ->
                val preferences = Preferences(activity)
                preferences.setLastReferredMap(referrerId, metadata["picture_url"], metadata["display_name"])
                preferences.lastReferredLink = metadata["~referring_link"]
            }
        }
    }

    private fun readReferralCode(data: Uri?) {
        val code = try {
            data?.takeIf { it.isHierarchical }?.getQueryParameter(Branch.REFERRAL_CODE)
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (!code.isNullOrBlank()) referralCode = code
    }

    // endregion

    // region DeepLinkRouter.Action

    override fun acceptCollaboration(mapUserProfile: MapUserProfile) {
        // Pending collaborations are accepted from the followees list.
        navigate(NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst = true))
    }

    /** A search preset (a PlaceSearchFragment.SearchType, e.g. "nearby") runs around the user; any other opens the map. */
    override fun search(parameter: String?) {
        val type = PlaceSearchFragment.SearchType.values().firstOrNull { it.name.equals(parameter, ignoreCase = true) }
        val map = MainViewModel.userMap.value
        val location = ViewModelProvider(activity)[LocationViewModel::class.java].location.value as Location?
        if (type == null || map == null || location == null) {
            navigate(UserMapScreenFragment.goToMyMapAction())
        } else {
            navigate(NavGraphDirections.actionGlobalPlaceSearchFragment(map, location.latitude, location.longitude, type, null))
        }
    }

    override fun settings(parameter: String?) {
        navigate(when (parameter?.lowercase()) {
            "notifications" -> NavGraphDirections.actionGlobalNotificationsSettingsFragment()
            "profile" -> NavGraphDirections.actionGlobalEditProfileFragment()
            "premium", "subscription" -> NavGraphDirections.actionGlobalSubscriptionFragment()
            else -> NavGraphDirections.actionGlobalSettingsFragment()
        })
    }

    override fun place(placeId: String?, googleId: String?, sourceId: String?) {
        val place: Single<MapPlace> = when {
            placeId != null -> PlaceServices.retrievePlace(placeId)
            googleId != null -> Single.fromCallable {
                PlaceServices.createWithGooglePlace(googleId, Locale.getDefault().language).also { it.waitForCompletion() }
                    .let { task -> task.error?.let { throw it } ?: task.result }
            }
            else -> {
                MapLog.log("DeepLinkHandler: no place lookup by source id $sourceId")
                return
            }
        }
        place.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                // A place of the user's own map is shown as the map's copy, so the sheet's changes
                // (its alert) reach what is built from the map (the geofences).
                onSuccess = { fetched -> navigate(UserMapScreenFragment.showAbstractPlaceAction(
                    MainViewModel.userMap.value?.mapPlaces?.firstOrNull { it.objectId == fetched.objectId } ?: fetched)) },
                onError = ::error
            )
    }

    override fun friends(addMode: Boolean) {
        navigate(if (addMode) NavGraphDirections.actionGlobalAddFriendFragment()
                 else NavGraphDirections.actionGlobalRelationshipFragment())
    }

    override fun listView() {
        navigate(UserMapScreenFragment.goToMyMapAction())
    }

    override fun share(snapshot: Boolean) {
        if (!snapshot) {
            Share.myProfile(activity)
            return
        }
        // A snapshot is taken of the user's map once it is on screen.
        navigate(UserMapScreenFragment.goToMyMapAction())
        val screen = activity.findViewById<View>(R.id.nav_host_fragment) ?: return
        screen.post {
            if (screen.width == 0 || screen.height == 0) return@post
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            Share.snapshot(activity, null, bitmap).subscribeBy(onError = ::error)
        }
    }

    override fun openSubscription() {
        navigate(NavGraphDirections.actionGlobalSubscriptionFragment())
    }

    override fun openStore(authorId: String?, articleId: String?, mapInfoId: String?, coupon: String?, parameter: String?) {
        when {
            articleId != null -> navigate(NavGraphDirections.actionGlobalStoreArticleFragment(articleId))
            mapInfoId != null -> Single.fromCallable { ParseObject.createWithoutData(MapInfo::class.java, mapInfoId).fetch<MapInfo>() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { navigate(NavGraphDirections.actionGlobalStoreMapFragment(it, coupon = coupon)) },
                    onError = ::error
                )
            authorId != null -> MapUserProfile.getFrom(userProfileId = authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { navigate(NavGraphDirections.actionGlobalStoreAuthorFragment(it)) },
                    onError = ::error
                )
            else -> {
                val category = StoreMainFragment.Category.values().firstOrNull { it.name.equals(parameter, ignoreCase = true) }
                navigate(if (category != null) NavGraphDirections.actionGlobalStoreMainFragment(category)
                         else NavGraphDirections.actionGlobalStoreMainFragment())
            }
        }
    }

    override fun openPodium() {
        val location = ViewModelProvider(activity)[LocationViewModel::class.java].location.value as Location?
        if (location == null) {
            MapLog.log("DeepLinkHandler: podium needs a location")
            return
        }
        navigate(NavGraphDirections.actionGlobalPodiumFragment(LatLng(location.latitude, location.longitude), PODIUM_ZOOM))
    }

    override fun referral() {
        navigate(NavGraphDirections.actionGlobalStoreReferralFragment())
    }

    /** The conversation with the author (a profile id) opens with both participants, on its messages if it exists. */
    override fun messenger(authorId: String) {
        val me = CurrentUser.getUserProfile() ?: return navigate(NavGraphDirections.actionGlobalConversationsFragment())
        MapUserProfile.getFrom(userProfileId = authorId)
            .flatMap { author -> ConversationManager.getConversations().map { conversations ->
                author to conversations.firstOrNull { c -> c.participants?.map { it.objectId }?.toSet() == setOf(author.objectId, me.objectId) } } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { (author, conversation) ->
                    val participants = ChatFragment.Participants().apply { add(author); add(me) }
                    navigate(NavGraphDirections.actionGlobalChatFragment(participants, conversation?.objectId))
                },
                onError = ::error
            )
    }

    override fun openPost(newsfeedId: String) {
        navigate(NavGraphDirections.actionGlobalFeedPostFragment(newsfeedId))
    }

    override fun openUserCard(mapUserProfile: MapUserProfile, feature: String?) {
        Analytics.record(Event.Type.UserCardViewed, "source", MapBundle(feature))
        navigate(UserMapScreenFragment.showMapAction(mapUserProfile, feature ?: "deeplink"))
    }

    override fun error(error: Throwable) {
        MapLog.log("DeepLinkHandler: ${error.message}")
        MapLog.exception(error)
    }

    /** Referral properties are kept only for users who signed up. */
    override fun updateAnalytics(info: Map<String, String?>) {
        if (!Analytics.getRecord(Event.Type.Signup, "has_signed_up").booleanValue) return
        Analytics.updateProperties(listOf(
            Property(Property.Type.Referrer, info[DeepLinkRouter.USER_ID]),
            Property(Property.Type.Channel, info[DeepLinkRouter.CHANNEL]),
            Property(Property.Type.Feature, info[DeepLinkRouter.FEATURE]),
            Property(Property.Type.Campaign, info[DeepLinkRouter.CAMPAIGN])
        ))
    }

    // endregion

    private fun navigate(directions: NavDirections) {
        val controller = navController() ?: return
        try {
            controller.navigate(directions)
        } catch (e: IllegalArgumentException) {
            // The action is unknown from the screen shown (e.g. a link opened during onboarding).
            error(e)
        }
    }

    companion object {
        private const val FORCE_NEW_BRANCH_SESSION = "branch_force_new_session"
        private const val PODIUM_ZOOM = 14f
    }
}

/** MainActivity's NavController (R.id.nav_host_fragment), null before the host is attached. */
private fun FragmentActivity.navHostController(): NavController? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController
