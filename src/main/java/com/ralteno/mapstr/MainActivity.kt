/*
 * Hosts the navigation graph, the Compose bottom bar and the place sheet, and ties the
 * activity-scoped view models to the activity lifecycle. On create, a signed-in user gets friends,
 * map and location set up, and about a second later the launch intent is routed once. Later
 * intents arrive through onNewIntent. Each resume re-checks the session in the background; if that
 * check fails, the user is logged out and navigation resets to the login choice. Sign-in screens
 * call onUserConnected to run the same setup, and disconnectCurrentUser deletes the saved session
 * and switches to another account or back to login. Incoming intents (pushes, proximity alerts,
 * shares, geo: links, deep links) are turned into paths for DeepLinkHandler or into direct
 * navigations.
 */
package com.ralteno.mapstr

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.core.user.UserManager
import com.ralteno.mapstr.core.notifications.ParsePushBroadcastReceiver
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.batch.android.Batch
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.controllers.generics.GoogleMapShare
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.main.EmailPopin
import com.ralteno.mapstr.controllers.main.FeaturedPopIn
import com.ralteno.mapstr.controllers.main.PopUpManager
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment
import com.ralteno.mapstr.core.AppConfigManager
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService
import com.ralteno.mapstr.core.geofencing.GeofenceIntentService
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.core.billing.DonationManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.databinding.MainActivityBinding
import com.ralteno.mapstr.deeplink.DeepLinkHandler
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.feed.viewmodel.FeedViewModel
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.navbar.model.NavigationItem
import com.ralteno.mapstr.navbar.ui.BottomNavigationBar
import com.ralteno.mapstr.navbar.viewmodel.NavigationBarViewModel
import com.ralteno.mapstr.placesheet.PlaceSheetFragment
import com.ralteno.mapstr.ui.theme.MapstrTheme
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.helpers.GeoLinkManager
import com.ralteno.mapstr.utils.helpers.ParseServices
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Main activity to display all fragments logic.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Each delegate creates its view model on first access, scoped to this activity and kept
     * across configuration changes, so the bottom bar and the lifecycle callbacks below share the
     * same instances.
     */
    private val userViewModel: UserViewModel by viewModels()

    private val navigationBarViewModel: NavigationBarViewModel by viewModels()

    private val feedViewModel: FeedViewModel by viewModels()

    private val locationViewModel: LocationViewModel by viewModels()

    private val chatViewModel: ChatViewModel by viewModels()

    private val notificationViewModel: NotificationViewModel by viewModels()

    /**
     * Looks the NavHostFragment up again on every access, so it only works once setContentView in
     * onCreate has inflated nav_host_fragment; the cast throws if that id holds anything else.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Built on first use with this activity; onStart, onNewIntent, handlePath and the push
     * handling all go through this one instance.
     */
    private val deepLinkHandler: DeepLinkHandler by lazy { DeepLinkHandler(this) }

    /**
     * Assigned in onCreate from the detail_view fragment and reset on every destination change;
     * reading it before onCreate throws.
     */
    lateinit var placeSheetFragment: PlaceSheetFragment

    /**
     * Keeps handleFirstIntent from routing the launch intent more than once per activity instance.
     */
    private var initialDeepLinkOpened = false

    // flag used to know if we ask at least once the user for geolocation permission
    private var alreadyAskedForPermission = false

    // flag set while the user is going through onboarding
    var isOnBoarding = false

    /**
     * True once a user is known to be signed in, either at create or through onUserConnected; it
     * gates the session check in onResume and is cleared when that check fails or no other account
     * can be switched to.
     */
    private var wasConnected = false

    /**
     * The running session check, kept so onPause and the next onResume can dispose it; at most one
     * check is live at a time.
     */
    private var validityCheck: Disposable? = null

    /**
     * Read from the deep link handler, which onNewIntent feeds even while signed out, so a sign-up
     * flow can pick up the code.
     */
    val referralInvitationCode: String
        get() = deepLinkHandler.referralCode

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to the request made in
         * startLocationsUpdates.
         */
        private const val LOCATION_PERMISSION_CODE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The bar is drawn only while displayNavBar is true; observeAsState starts from false, so
        // the bar stays hidden until the view model emits.
        binding.bottomNavigationView.setContent {
            MapstrTheme {
                if (navigationBarViewModel.displayNavBar.observeAsState(false).value) {
                    BottomNavigationBar(
                        navigationBarViewModel,
                        userViewModel,
                        chatViewModel,
                        notificationViewModel,
                        ::onNavigationClicked)
                }
            }
        }

        placeSheetFragment = supportFragmentManager.findFragmentById(R.id.detail_view) as PlaceSheetFragment

        // Any error from the update check closes the activity; completion does nothing, and the
        // subscription is not kept.
        AppConfigManager.checkUpdateNeeded(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { },
                onError = {
                    finish()
                }
            )

        // On every destination change the bar is told which screen is shown, and the place sheet
        // is reset, undimmed and closed, so a sheet opened on one screen does not stay over the
        // next.
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            navigationBarViewModel.onFragmentChanged(destination, arguments)
            placeSheetFragment.placeSheetDialog.resetBehavior()
            placeSheetFragment.placeSheetDialog.setWithDarkBackground(false)
            placeSheetFragment.placeSheetDialog.close()
        }

        userViewModel.profile.observe(this) {
            // A null profile marks the bar as having no connected profile.
            navigationBarViewModel.setHasProfileConnected(it != null)
        }

        // Obtained from the activity's ViewModelProvider, so fragments asking for it at activity
        // scope get this initialised instance.
        ViewModelProvider(this)[BillingViewModel::class.java].init()

        // Proximity alerts follow the user's map: its geofences are registered once it is loaded.
        MainViewModel.userMap.observe(this) { if (it != null) GeofenceControllerService.startIfNeeded(this) }

        // Runs only when a Parse user already exists at create; a user who signs in later gets the
        // equivalent setup from onUserConnected instead.
        if (CurrentUser.parseUser() != null) {
            wasConnected = true
            // Every virtual location emission, including the current value delivered when the
            // activity starts, restarts location updates through the permission check.
            locationViewModel.virtualLocation.observe(this) {
                startLocationsUpdates()
            }
            FriendsManager.init()
            MainViewModel.loadUserMap(this, false)
            CurrentUser.setUserToInstallationAsync()
            Batch.User.editor()
                .setIdentifier(CurrentUser.parseUser().objectId)
                .save()
            // The session token is stored only when the Parse user has one.
            CurrentUser.parseUser().sessionToken?.let {
                val preferences = Preferences(this)
                preferences.lastSessionToken = it
            }
            CurrentUser.setUserGoogleAccountId(this)

            // The run count is incremented before the background save, so the new count is what
            // gets persisted.
            CurrentUser.incrementRunCount()
            CurrentUser.parseUser().saveInBackground()
            if (AppConfigManager.showWhatsNew(this)) {
                AppNavigationManager.addFragment(this, WhatsNewFragment.newInstance(null))
            }
            // Two pop-ins are registered and then started; the featured one gets the current
            // location, which may be null before any fix.
            PopUpManager()
                .register(FeaturedPopIn.Builder(this, locationViewModel.location.value as Location?))
                .register(EmailPopin.Builder())
                .start(this)
            DonationManager.askAtLaunch(this)
            // The launch intent is routed about a second after create, inside lifecycleScope, so
            // this is cancelled if the activity is destroyed first. A signed-out launch skips this
            // step entirely.
            lifecycleScope.launch {
                delay(1000)
                handleFirstIntent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The current intent is handed to the deep link handler on each start, including one that
        // onNewIntent swapped in through setIntent.
        deepLinkHandler.initWithIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.send(Event.Type.AppStopped)

        // The last recorded usage type is sent again with the stop, falling back to "view" when
        // none was recorded.
        val lastIndex = Analytics.getRecord(Event.Type.Usage, "type")
        val stringValue = lastIndex.stringValue
        Analytics.send(Event(Event.Type.Usage, "type", stringValue.ifBlank { "view" }))
    }

    override fun onPause() {
        super.onPause()
        // Location updates and any pending session check stop while the activity is not in the
        // foreground.
        locationViewModel.onPause()
        validityCheck?.dispose()
        Analytics.setUserProperties(this)
    }

    override fun onResume() {
        super.onResume()
        // Skipped while isOnBoarding is set, so onboarding screens do not trigger permission
        // prompts or data loads.
        if (CurrentUser.parseUser() != null && !isOnBoarding) {
            userViewModel.init()
            locationViewModel.onResume()
            // Setting the virtual location from the last saved simulation notifies the observer
            // registered in onCreate as well.
            locationViewModel.virtualLocation.value = Preferences(this).lastSimulation
            startLocationsUpdates()
            chatViewModel.refreshUnreadMessage()
            notificationViewModel.init()
        }

        if (wasConnected) {
            validityCheck?.dispose()
            // On error: the failure is logged, wasConnected is cleared so later resumes skip the
            // check, a toast is shown, logout runs in the background, and navigation resets to the
            // login choice. On completion, the user properties are refreshed for analytics.
            validityCheck = CurrentUser.ensureValidity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        MapLog.log("error: ${it.localizedMessage}")
                        MapLog.exception(Throwable("User disconnected"))
                        wasConnected = false
                        Toast.makeText(this, R.string.it_seems_your_account_is_disconnected_please_reconnect, Toast.LENGTH_SHORT).show()
                        ParseServices.logOut().subscribeOn(Schedulers.io()).subscribeBy(onError = { e -> MapLog.log("logOut: ${e.message}") })
                        navController.navigate(NavGraphDirections.actionResetToChooseLoginSignUpFragment())
                    },
                    onComplete = {
                        Analytics.setUserProperties(this)
                    }
                )
        }
    }

    @Deprecated("Facebook's login answers through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded so the Facebook login flow can finish.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("The older screens (help, FAQ) are added over the graph through AppNavigationManager")
    override fun onBackPressed() {
        // popBackStackIfNeeded returns true when it consumed the back press for a screen added
        // through AppNavigationManager; otherwise the default back handling runs.
        if (!AppNavigationManager.popBackStackIfNeeded()) super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // Only the first result is read, which is ACCESS_FINE_LOCATION because it comes first
            // in the array requested in startLocationsUpdates. A denial or an empty result starts
            // nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationsUpdates()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Everything the superclass just wrote is removed, so a recreated activity receives an
        // empty saved state and rebuilds its screens rather than restoring them.
        outState.clear()
    }

    /**
     * Only fine location counts; coarse-only access makes this false.
     */
    private fun hasLocationPermission() =
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Starts the location service when permission is held. Otherwise it asks at most once per
     * activity instance; after that, calls do nothing until permission is granted.
     */
    private fun startLocationsUpdates() {
        if (hasLocationPermission()) {
            locationViewModel.startLocationService(this)
        } else if (!alreadyAskedForPermission) {
            alreadyAskedForPermission = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_CODE)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent, such as the one in onStart, see
        // this one.
        setIntent(intent)
        // Signed out too: the link's referral code is kept for the sign-up's alias screen.
        deepLinkHandler.onNewIntent(intent)
        // Routing happens only for a signed-in user; a signed-out link's referral code has already
        // been captured above.
        if (CurrentUser.parseUser() != null) {
            handleIntent(intent)
        }
    }

    /**
     * Called after a sign-in. With keepOnBoarding true, location is not started and onResume's
     * signed-in block stays off until isOnBoarding is cleared. Otherwise friends, the shared map
     * state, the virtual location and the feed are reset before the user's map is reloaded, so
     * nothing from a previous account survives.
     */
    fun onUserConnected(keepOnBoarding: Boolean = false) {
        wasConnected = true
        this.isOnBoarding = keepOnBoarding
        if (!keepOnBoarding) {
            startLocationsUpdates()
        }
        chatViewModel.refreshUnreadMessage()

        FriendsManager.reset()
        FriendsManager.refreshRelations()
        MainViewModel.reset()
        ViewModelProvider(this)[LocationViewModel::class.java].setVirtualLocation(this, null)
        userViewModel.init()
        feedViewModel.resetFeed(locationViewModel.location.value as Location?)
        MainViewModel.loadUserMap(this, true)
        CurrentUser.setUserToInstallationAsync()
        CurrentUser.parseUser()?.let {
            Batch.User.editor()
                .setIdentifier(it.objectId)
                .save()
            it.sessionToken?.let { token ->
                val preferences = Preferences(this)
                preferences.lastSessionToken = token
            }
        }
        CurrentUser.setUserGoogleAccountId(this)
    }

    /**
     * Paths built in this class look like "place/id1,id2", "userprofile/id", "messenger/id" or
     * "friends".
     */
    fun handlePath(uri: String) {
        deepLinkHandler.parse(uri)
    }

    /**
     * Runs in lifecycleScope: the current user's saved session is deleted first, then the switch
     * is attempted.
     */
    fun disconnectCurrentUser() {
        lifecycleScope.launch {
            removeCurrentUserFromSavedSessions()
            switchToNextAccountOrLeave()
        }
    }

    private fun handleFirstIntent() {
        if (!initialDeepLinkOpened) {
            initialDeepLinkOpened = true
            handleIntent(intent)
        }
    }

    /**
     * Checks run in order and the first match returns, so a push or proximity extra wins over the
     * intent's action and data.
     */
    private fun handleIntent(data: Intent?) {
        // A tapped push carries its data under the receiver's EXTRAS bundle.
        data?.extras?.getBundle(ParsePushBroadcastReceiver.EXTRAS)?.let { openPush(it); return }
        // A tapped proximity alert shows its place(s); a user card's "View map" opens the user's map.
        data?.extras?.getBundle(GeofenceIntentService.EXTRAS)?.getStringArrayList(GeofenceIntentService.PLACES_IDS)
            ?.let { handlePath("place/${it.joinToString(",")}"); return }
        data?.getStringExtra("com.ralteno.mapstr.action_open_user_map")?.let { handlePath("userprofile/$it"); return }
        val host = data?.data?.host ?: ""
        val path = data?.data?.path ?: ""
        val uri = "$host$path"

        // A send whose text contains "maps" is treated as a Google Maps share; any other send is
        // read from the first clip item instead.
        if (data?.action == Intent.ACTION_SEND && data.getStringExtra(Intent.EXTRA_TEXT)?.contains("maps") == true) {
            // A place shared from Google Maps: its name, address and link.
            addGoogleMapShare(data)
        } else if (data?.action == Intent.ACTION_SEND) {
            // The last segment after '/' of the first clip item's text is taken as a place id, so
            // "a/b/XYZ" gives "XYZ". A failed lookup shows a toast; a found place opens on the map
            // screen.
            val clip = data.clipData
            if ((clip?.itemCount ?: 0) > 0) {
                clip?.getItemAt(0)?.text?.let { uriText ->
                    uriText.split('/')
                        .lastOrNull()
                        ?.let { placeId ->
                            PlaceServices.retrievePlace(placeId = placeId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                    onError = { Toast.makeText(this, R.string.no_place_to_show, Toast.LENGTH_LONG).show() }
                                ) { place ->
                                    navController.navigate(UserMapScreenFragment.showAbstractPlaceAction(place))
                                }
                        }
                }
            }
        } else if (data?.action == Intent.ACTION_VIEW && data.data?.scheme?.startsWith("geo") == true) {
            // A view intent with a geo scheme is parsed by GeoLinkManager, which answers through
            // geoLinkListener with either a point or an address.
            GeoLinkManager.getInstance().handleIntent(data, geoLinkListener)
        } else if (uri.isNotEmpty() && data?.data?.query?.contains("link_click_id") != true) {
            // A Branch link's redirect (mapstr://open?link_click_id=...) is routed by the Branch session.
            handlePath(uri)
        }
    }

    /** The user's map, now or once it is loaded. */
    private fun withUserMap(action: (MapData) -> Unit) {
        // If the map is already loaded, the action runs at once. Otherwise a one-shot observer
        // ignores null values, removes itself on the first map and runs the action exactly once.
        // Being lifecycle-bound, it is dropped if the activity is destroyed first.
        MainViewModel.userMap.value?.let { return action(it) }
        MainViewModel.userMap.observe(this, object : Observer<MapData?> {
            override fun onChanged(value: MapData?) {
                if (value == null) return
                MainViewModel.userMap.removeObserver(this)
                action(value)
            }
        })
    }

    /** The place a shared Google Maps link names opens in the editor, to be added to the user's map. */
    private fun addGoogleMapShare(intent: Intent) {
        // A null result ends the share with true and opens nothing. Otherwise the editor receives
        // a dictionary holding only the fields that were present; location goes in as a nested
        // latitude/longitude map.
        val share = GoogleMapShare(this)
        share.getPlaceData(intent, object : Callback<GoogleMapShare.PlaceData>() {
            override fun success(result: GoogleMapShare.PlaceData?) {
                if (result == null) return share.finish(true)
                val dictionary = mutableMapOf<String, Any>()
                result.name?.let { dictionary["name"] = it }
                result.address?.let { dictionary["address"] = it }
                result.telephone?.let { dictionary["phone"] = it }
                result.googleId?.let { dictionary["googleId"] = it }
                result.location?.let { dictionary["location"] = mapOf("latitude" to it.latitude, "longitude" to it.longitude) }
                share.finish(false)
                // The analytics record and the editor both wait until the user's map is available.
                withUserMap { map ->
                    Analytics.record(Event.Type.PlaceAdd, "method", MapBundle("gmaps"))
                    PlaceEditorFragment.newPlace(map, dictionary, result.name) {}.show(supportFragmentManager, null)
                }
            }

            override fun failure(error: Throwable?) {
                Toast.makeText(this@MainActivity, R.string.an_error_occurred_please_try_again_later, Toast.LENGTH_LONG).show()
                // A failure shows a toast and ends the share with false.
                share.finish(false)
            }
        })
    }

    /** A geo: link: the places around its point, or around the address it names. */
    private val geoLinkListener = object : GeoLinkManager.GeoLinkListener {
        // The method is recorded at once; the nearby search opens at the point once the user's map
        // is loaded.
        override fun onLatLngReceived(latitude: Double, longitude: Double) {
            Analytics.record(Event.Type.PlaceAdd, "method", MapBundle("geolink"))
            withUserMap { map ->
                navController.navigate(NavGraphDirections.actionGlobalPlaceSearchFragment(
                    map, latitude, longitude, PlaceSearchFragment.SearchType.NearBy, null))
            }
        }

        // The address is geocoded in the background. Errors are only logged, and a result without
        // a location opens nothing. Otherwise an Address in the default locale, carrying the point
        // and the original text as its first line, is passed to the nearby search as the named
        // place.
        override fun onAddressReceived(address: String) {
            PlaceServices.geocodeAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { MapLog.exception(it) }) { found ->
                    val location = found.location ?: return@subscribeBy
                    val place = Address(Locale.getDefault()).apply {
                        latitude = location.latitude
                        longitude = location.longitude
                        setAddressLine(0, address)
                    }
                    withUserMap { map ->
                        navController.navigate(NavGraphDirections.actionGlobalPlaceSearchFragment(
                            map, location.latitude, location.longitude, PlaceSearchFragment.SearchType.NearBy, place))
                    }
                }
        }
    }

    /** Opens the screen of a tapped push by its category, as the older main activity did. */
    private fun openPush(push: Bundle) {
        // Each category becomes a path for handlePath; unrecognised or missing categories do
        // nothing. Accepted invites and new Facebook friends instead look up the user by the
        // push's alias and open their card with source "push" when a profile comes back.
        val alias = push.getString(ParsePushBroadcastReceiver.ALIAS)
        when (push.getString(ParsePushBroadcastReceiver.CATEGORY)) {
            ParsePushBroadcastReceiver.CATEGORY_INVITES_RECEIVED, ParsePushBroadcastReceiver.CATEGORY_NEW_FOLLOWER -> handlePath("friends")
            ParsePushBroadcastReceiver.CATEGORY_NEW_MESSAGE -> handlePath("messenger/${push.getString(ParsePushBroadcastReceiver.USER_PROFILE_ID)}")
            ParsePushBroadcastReceiver.CATEGORY_PUSH_MAP -> handlePath("userprofile/${push.getString(ParsePushBroadcastReceiver.USER_PROFILE_ID)}")
            ParsePushBroadcastReceiver.CATEGORY_NEW_PLACE -> handlePath("place/${push.getString(ParsePushBroadcastReceiver.PLACE_ID)}")
            ParsePushBroadcastReceiver.CATEGORY_INVITES_ACCEPTED, ParsePushBroadcastReceiver.CATEGORY_NEW_FACEBOOK_FRIEND ->
                UserManager.retrieveUserWithAlias(alias, object : Callback<MapUserProfile>() {
                    override fun success(result: MapUserProfile?) {
                        result?.let { deepLinkHandler.openUserCard(it, "push") }
                    }
                })
        }
    }

    /**
     * Each tab sends its own event with from "tapped", a fixed position (Home 1, Explore 2, Map 3,
     * Inbox 4, Profile 5) and a badge of 0, except Inbox, which reports the unread count; it then
     * navigates. Any other item does nothing.
     */
    private fun onNavigationClicked(destination: NavigationItem) {
        if (destination == NavigationItem.Explore) {
            val analyticsEvent = Event(Event.Type.TabBarExplore)
            analyticsEvent.putAttribute("from", MapBundle("tapped"))
            analyticsEvent.putAttribute("position", MapBundle(2))
            analyticsEvent.putAttribute("badge", MapBundle(0))
            Analytics.send(analyticsEvent)
            navController.navigate(NavGraphDirections.actionGlobalStoreMainFragment())
        } else if (destination == NavigationItem.Home) {
            val analyticsEvent = Event(Event.Type.TabBarNews)
            analyticsEvent.putAttribute("from", MapBundle("tapped"))
            analyticsEvent.putAttribute("position", MapBundle(1))
            analyticsEvent.putAttribute("badge", MapBundle(0))
            Analytics.send(analyticsEvent)
            navController.navigate(NavGraphDirections.actionGlobalHomeFeedFragment())

        } else if (destination == NavigationItem.Inbox) {
            val analyticsEvent = Event(Event.Type.TabBarInbox)
            analyticsEvent.putAttribute("from", MapBundle("tapped"))
            analyticsEvent.putAttribute("position", MapBundle(4))
            // Falls back to 0 when the unread count has not been loaded yet.
            analyticsEvent.putAttribute("badge", MapBundle(chatViewModel.unreadMessageCount.value ?: 0))
            Analytics.send(analyticsEvent)
            navController.navigate(NavGraphDirections.actionGlobalConversationsFragment())

        } else if (destination == NavigationItem.Map) {
            val analyticsEvent = Event(Event.Type.TabBarMap)
            analyticsEvent.putAttribute("from", MapBundle("tapped"))
            analyticsEvent.putAttribute("position", MapBundle(3))
            analyticsEvent.putAttribute("badge", MapBundle(0))
            Analytics.send(analyticsEvent)
            navController.navigate(UserMapScreenFragment.goToMyMapAction())

        } else if (destination == NavigationItem.Profile) {
            val analyticsEvent = Event(Event.Type.TabBarProfile)
            analyticsEvent.putAttribute("from", MapBundle("tapped"))
            analyticsEvent.putAttribute("position", MapBundle(5))
            analyticsEvent.putAttribute("badge", MapBundle(0))
            Analytics.send(analyticsEvent)
            navController.navigate(NavGraphDirections.actionGlobalProfileFragment())
        }
    }

    /**
     * Deletes the stored session for the current user's objectId; with no user, nothing is
     * deleted.
     */
    private suspend fun removeCurrentUserFromSavedSessions() {
        CurrentUser.parseUser()?.objectId?.let {
            DBManager.deleteSession(it)
        }
    }

    /**
     * Any Throwable from the switch is handled by clearing wasConnected and resetting navigation
     * to the login choice, so the app never stays on a signed-in screen without an account.
     */
    private suspend fun switchToNextAccountOrLeave() {
        try {
            AccountManager.switchToNextAccount(this)
        } catch (e: Throwable) {
            wasConnected = false
            navController.navigate(NavGraphDirections.actionResetToChooseLoginSignUpFragment())
        }
    }
}
