package com.ralteno.mapstr

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.batch.android.Batch
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.core.AppConfigManager
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.core.billing.DonationManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.user.AccountManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.databinding.MainActivityBinding
import com.ralteno.mapstr.deeplink.DeepLinkHandler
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
import com.ralteno.mapstr.utils.helpers.ParseServices
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main activity to display all fragments logic.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val userViewModel: UserViewModel by viewModels()

    private val navigationBarViewModel: NavigationBarViewModel by viewModels()

    private val feedViewModel: FeedViewModel by viewModels()

    private val locationViewModel: LocationViewModel by viewModels()

    private val chatViewModel: ChatViewModel by viewModels()

    private val notificationViewModel: NotificationViewModel by viewModels()

    /**
     * Looked up on every access. The cast throws if nav_host_fragment is not a NavHostFragment.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private val deepLinkHandler: DeepLinkHandler by lazy { DeepLinkHandler(this) }

    lateinit var placeSheetFragment: PlaceSheetFragment

    private var initialDeepLinkOpened = false

    // flag used to know if we ask at least once the user for geolocation permission
    private var alreadyAskedForPermission = false

    // flag set while the user is going through onboarding
    var isOnBoarding = false

    /**
     * True while a session should exist; onResume checks its validity only while this is set.
     */
    private var wasConnected = false

    val referralInvitationCode: String
        get() = deepLinkHandler.referralCode

    companion object {
        private const val LOCATION_PERMISSION_CODE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bottomNavigationView.setContent {
            MapstrTheme {
                // The bar stays hidden until displayNavBar emits true, because it starts as false.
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

        // When the update check fails, the activity finishes instead of continuing.
        AppConfigManager.checkUpdateNeeded(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { },
                onError = {
                    finish()
                }
            )

        navController.addOnDestinationChangedListener { _, destination, arguments ->
            navigationBarViewModel.onFragmentChanged(destination, arguments)
            // Any destination change leaves the place sheet closed, with default behavior and no
            // dark background.
            placeSheetFragment.placeSheetDialog.resetBehavior()
            placeSheetFragment.placeSheetDialog.setWithDarkBackground(false)
            placeSheetFragment.placeSheetDialog.close()
        }

        userViewModel.profile.observe(this) {
            navigationBarViewModel.setHasProfileConnected(it != null)
        }

        ViewModelProvider(this)[BillingViewModel::class.java].init()

        if (CurrentUser.parseUser() != null) {
            wasConnected = true
            // The observer restarts location updates whenever the virtual location changes.
            // Setting it in onResume also triggers this.
            locationViewModel.virtualLocation.observe(this) {
                startLocationsUpdates()
            }
            FriendsManager.init()
            MainViewModel.loadUserMap(this, false)
            CurrentUser.setUserToInstallationAsync()
            Batch.User.editor()
                .setIdentifier(CurrentUser.parseUser().objectId)
                .save()
            CurrentUser.parseUser().sessionToken?.let {
                val preferences = Preferences(this)
                preferences.lastSessionToken = it
            }
            CurrentUser.setUserGoogleAccountId(this)

            CurrentUser.incrementRunCount()
            DonationManager.askAtLaunch(this)
            // The launch intent is handled one second after creation, and only when a user was
            // already logged in at that point.
            lifecycleScope.launch {
                delay(1000)
                handleFirstIntent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start with whatever intent is current, including one replaced in
        // onNewIntent.
        deepLinkHandler.initWithIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.send(Event.Type.AppStopped)

        // The Usage event is sent again with the last recorded type, or "view" when that is blank.
        val lastIndex = Analytics.getRecord(Event.Type.Usage, "type")
        val stringValue = lastIndex.stringValue
        Analytics.send(Event(Event.Type.Usage, "type", stringValue.ifBlank { "view" }))
    }

    override fun onPause() {
        super.onPause()
        locationViewModel.onPause()
        Analytics.setUserProperties(this)
    }

    override fun onResume() {
        super.onResume()
        // Skipped during onboarding; onUserConnected starts location updates once onboarding is
        // not kept.
        if (CurrentUser.parseUser() != null && !isOnBoarding) {
            userViewModel.init()
            locationViewModel.onResume()
            locationViewModel.virtualLocation.value = Preferences(this).lastSimulation
            startLocationsUpdates()
            chatViewModel.refreshUnreadMessage()
            notificationViewModel.init()
        }

        if (wasConnected) {
            CurrentUser.ensureValidity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        MapLog.log("error: ${it.localizedMessage}")
                        MapLog.exception(Throwable("User disconnected"))
                        wasConnected = false
                        Toast.makeText(this, R.string.it_seems_your_account_is_disconnected_please_reconnect, Toast.LENGTH_SHORT).show()
                        ParseServices.logOut().subscribeOn(Schedulers.io()).subscribeBy()
                        navController.navigate(NavGraphDirections.actionResetToChooseLoginSignUpFragment())
                    },
                    onComplete = {
                        Analytics.setUserProperties(this)
                    }
                )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // An empty result array means the request was interrupted. Only the first entry, fine
            // location, is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationsUpdates()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Discards everything super just stored, so a recreated activity starts without restored
        // fragment or navigation state.
        outState.clear()
    }

    private fun hasLocationPermission() =
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    private fun startLocationsUpdates() {
        // Only fine location counts as granted here, although both fine and coarse are requested.
        if (hasLocationPermission()) {
            locationViewModel.startLocationService(this)
        } else if (!alreadyAskedForPermission) {
            // The permission is requested at most once per activity instance. After a denial,
            // later calls do nothing until the activity is recreated.
            alreadyAskedForPermission = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_CODE)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads in onStart and handleFirstIntent see this
        // intent, not the launch one.
        setIntent(intent)
        if (CurrentUser.parseUser() != null) {
            deepLinkHandler.onNewIntent(intent)
            handleIntent(intent)
        }
    }

    fun onUserConnected(keepOnBoarding: Boolean = false) {
        wasConnected = true
        this.isOnBoarding = keepOnBoarding
        // Onboarding users get location updates later, from onResume, once isOnBoarding is
        // cleared.
        if (!keepOnBoarding) {
            startLocationsUpdates()
        }
        chatViewModel.refreshUnreadMessage()

        // The reset comes before the refresh, so no relations from the previous account remain.
        FriendsManager.reset()
        FriendsManager.refreshRelations()
        MainViewModel.reset()
        ViewModelProvider(this)[LocationViewModel::class.java].setVirtualLocation(this, null)
        userViewModel.init()
        // The location may still be null before the first fix.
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

    fun handlePath(uri: String) {
        deepLinkHandler.parse(uri)
    }

    fun disconnectCurrentUser() {
        lifecycleScope.launch {
            removeCurrentUserFromSavedSessions()
            switchToNextAccountOrLeave()
        }
    }

    private fun handleFirstIntent() {
        // The flag lets the launch intent be handled at most once per activity instance, even if
        // this runs again.
        if (!initialDeepLinkOpened) {
            initialDeepLinkOpened = true
            handleIntent(intent)
        }
    }

    private fun handleIntent(data: Intent?) {
        // Scheme and query are dropped. For example, host "place" and path "/abc" give
        // "place/abc". With no data, the string is empty.
        val host = data?.data?.host ?: ""
        val path = data?.data?.path ?: ""
        val uri = "$host$path"

        if (data?.action == Intent.ACTION_SEND) {
            val clip = data.clipData
            if ((clip?.itemCount ?: 0) > 0) {
                // Only the first clip item is used. Its last '/' segment is taken as the place id,
                // so ".../p/123" yields "123".
                clip?.getItemAt(0)?.text?.let { uriText ->
                    uriText.split('/')
                        .lastOrNull()
                        ?.let { placeId ->
                            PlaceServices.retrievePlace(placeId = placeId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy { place ->
                                    navController.navigate(UserMapScreenFragment.showAbstractPlaceAction(place))
                                }
                        }
                }
            }
        } else if (uri.isNotEmpty()) {
            handlePath(uri)
        }
    }

    /**
     * Positions follow tab order: Home 1, Explore 2, Map 3, Inbox 4, Profile 5. Only Inbox reports
     * a badge, which is the unread count or 0 when unknown.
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
     * Runs before the account switch in disconnectCurrentUser, so the objectId read here belongs
     * to the account being disconnected.
     */
    private suspend fun removeCurrentUserFromSavedSessions() {
        CurrentUser.parseUser()?.objectId?.let {
            DBManager.deleteSession(it)
        }
    }

    private suspend fun switchToNextAccountOrLeave() {
        try {
            AccountManager.switchToNextAccount(this)
        } catch (e: Throwable) {
            wasConnected = false
            navController.navigate(NavGraphDirections.actionResetToChooseLoginSignUpFragment())
        }
    }
}
