/*
 * Runs the main map screen. It loads the signed-in user's own map, keeps it in sync with the
 * server through DBSyncManager, and switches the view between that map and other users' maps or
 * abstract maps held by MapViewModel. onCreate wires the drawers, buttons and receivers, then
 * starts loading. An AbstractListener runs the deferred work (sync, notification, deep-link, share
 * and route handling, tooltips) only on the ready call that comes after mFirstJobFinished is set.
 * Incoming intents are stored and replayed once the map fragment is ready and the progress bar is
 * hidden. A pending-task counter shared by startLoading and stopLoading keeps the bar visible
 * while work is outstanding, and UpdateMarkers refills the cluster manager whenever the tag or
 * icon filter changes.
 */
package com.ralteno.mapstr.controllers.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.maps.android.clustering.ClusterManager;
import com.ralteno.gummy.listeners.PullClickListener;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigation;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.drawer.BottomDrawerFragment;
import com.ralteno.mapstr.controllers.drawer.LeftDrawerFragment;
import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import com.ralteno.mapstr.controllers.drawer.RightDrawerFragment;
import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.controllers.generics.GoogleMapShare;
import com.ralteno.mapstr.controllers.generics.OnTouchListener;
import com.ralteno.mapstr.controllers.generics.PulsatorLayout;
import com.ralteno.mapstr.onboarding.ui.SignUpFragment;
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment;
import com.ralteno.mapstr.controllers.place.AutoCompleteFragment;
import com.ralteno.mapstr.controllers.place.AutoCompleteFragmentArgs;
import com.ralteno.mapstr.editor.PlaceEditorFragment;
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment;
import com.ralteno.mapstr.controllers.place.SimulateSearchFragment;
import com.ralteno.mapstr.controllers.podium.PodiumFragment;
import com.ralteno.mapstr.controllers.podium.PodiumFragmentArgs;
import com.ralteno.mapstr.premium.SubscriptionFragment;
import com.ralteno.mapstr.controllers.premium.SubscriptionPopupFragment;
import com.ralteno.mapstr.controllers.settings.FriendsAddFragment;
import com.ralteno.mapstr.controllers.settings.InvitePreview;
import com.ralteno.mapstr.relation.ui.RelationshipFragment;
import com.ralteno.mapstr.relation.ui.RelationshipFragmentArgs;
import com.ralteno.mapstr.controllers.tooltips.place.DiscoverOpeningHoursTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.NearbyAlertTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.StealThisPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.AddFriendsTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.DiscoverFriendsMenuTooltip;
import com.ralteno.mapstr.controllers.tooltips.tag.FilterByTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.user.AccessYourProfileTooltip;
import com.ralteno.mapstr.controllers.tooltips.user.ShareYourProfileTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.AddNewPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.JustSavedPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.WelcomeTooltip;
import com.ralteno.mapstr.controllers.viewer.HUDInterface;
import com.ralteno.mapstr.core.AppConfigManager;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.clustering.ClusterMarkerRenderer;
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService;
import com.ralteno.mapstr.core.indexing.AppIndexingManager;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.notifications.ParsePushBroadcastReceiver;
import com.ralteno.mapstr.core.place.PlaceFilter;
import com.ralteno.mapstr.core.sharing.BranchDeepLink;
import com.ralteno.mapstr.core.sharing.ReviewManager;
import com.ralteno.mapstr.core.social.FriendsManager;
import com.ralteno.mapstr.core.social.RelationshipManager;
import com.ralteno.mapstr.core.store.StoreManager;
import com.ralteno.mapstr.core.system.AbstractListener;
import com.ralteno.mapstr.core.system.GlobalExceptionHandler;
import com.ralteno.mapstr.core.system.NetworkChangeReceiver;
import com.ralteno.mapstr.core.system.PermissionHelper;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.core.user.UserManager;
import com.ralteno.mapstr.data.ABTest;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.DatabaseSyncObserver;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.ViewPort;
import com.ralteno.mapstr.data.local.DBManager;
import com.ralteno.mapstr.data.local.DBSyncManager;
import com.ralteno.mapstr.data.local.MapSyncException;
import com.ralteno.mapstr.data.services.PlaceServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.maps.ui.PlacesListFragment;
import com.ralteno.mapstr.maps.utils.MapMarkerCache;
import com.ralteno.mapstr.maps.viewmodel.MapViewModel;
import com.ralteno.mapstr.utils.animation.AnimationUtils;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor;
import com.ralteno.mapstr.utils.helpers.GeoLinkManager;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.SharingPictureManager;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import io.branch.referral.Branch;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements several callback interfaces, so the sync manager, the sign-up fragment, the picture
 * and geo-link share handlers, the cluster marker renderer, the bitmap cache and the place detail
 * HUD can all report back to this one activity, which owns the drawers, the map fragment and the
 * current map data they act on.
 */
public class MainActivity extends AppCompatActivity implements DatabaseSyncObserver,
        SignUpFragment.Listener, SharingPictureManager.SharingPictureListener,
        GeoLinkManager.GeoLinkListener, ClusterMarkerRenderer.MarkerRendererActivity, Graphic.BitmapCacheProvider, HUDInterface {
    private static final String TAG = "MainActivity";

    /**
     * Intent extra key whose Parcelable MapInfo value makes handleIntentFromStore close the
     * drawers and load that map as an external map.
     */
    public static final String ACTION_SHOW_MAP = "com.ralteno.mapstr.action_open_map";
    /**
     * Extra key holding a user id; handleIntentFromConversation does nothing unless it is present,
     * and then reads the two place keys below to decide what to open.
     */
    public static final String ACTION_SHOW_USER_MAP = "com.ralteno.mapstr.action_open_user_map";
    /**
     * Extra key for a place to show; for the current user's own id the place is selected on the
     * own map, for anyone else it is opened through openPlace as an abstract map.
     */
    public static final String ACTION_SHOW_USER_PLACE = "com.ralteno.mapstr.action_open_place";
    /**
     * Extra key for a place to copy; for another user the profile and then the place are fetched
     * and a PlaceEditorFragment copy is opened, but a show-place id in the same intent takes
     * precedence.
     */
    public static final String ACTION_COPY_USER_PLACE = "com.ralteno.mapstr.action_copy_place";
    /**
     * Cached thread pool on which updateMarkersVisibility runs UpdateMarkers, so marker filtering
     * does not share the default serial AsyncTask executor used by the other tasks here.
     */
    public static final ExecutorService MAIN_THREAD_POOL = Executors.newCachedThreadPool();
    /**
     * Static, so it is shared by every instance of this activity; handleDeeplink starts a Branch
     * session only while it is true.
     */
    public static boolean shouldHandleDeepLink = true;
    public AutoCompleteFragment autocompleteFragment;
    public BottomDrawerFragment bottomDrawerFragment;
    public SlidingDrawer bottomSlidingDrawer;
    public IMapProfile displayedMapUser; // User that we are displaying his map
    /**
     * Read by the bottom drawer's open and close overrides: when true, opening recentres the
     * camera on the selected marker and scrolls it above the drawer, and closing animates back to
     * the marker.
     */
    public boolean followMarker = false; // Flag used to determine if we center camera on a marker
    public Location lastLocation;
    public LeftDrawerFragment leftDrawerFragment;
    public SlidingDrawer leftSlidingDrawer;
    public MapManager.LoadAbstractMapTask loadAbstractMapTask;
    public MapManager.LoadMapTask loadMapTask;
    public boolean isLoadMapTaskCanceled;
    public Handler mainHandler;
    public GoogleMapFragment mapFragment;
    public MapViewModel mapViewModel;
    public ImageView followUserLocationButton;
    public ImageView passeportButton;
    public PlaceEditorFragment placeEditorFragment;
    public PlaceSearchFragment placeSearchFragment;
    public PlacesListFragment placesListFragment;
    public RightDrawerFragment rightDrawerFragment;
    public SlidingDrawer rightSlidingDrawer;
    /**
     * The four selection lists let updateMarkersVisibility skip work: the Markers lists record the
     * tag and icon selection last applied to the map, and they are compared with the MainList
     * lists, which forcePlacesListOrMarkersReload empties.
     */
    public List<String> selectedIconsMainList;
    public List<String> selectedIconsMarkers;
    public List<String> selectedTagsMainList;
    public List<String> selectedTagsMarkers;
    public MapManager.ShowMapTask showMapTask;
    public View mNotificationIndicator;
    public BroadcastReceiver mNotificationReceiver;
    public NetworkChangeReceiver mNetworkChangeReceiver;


    /**
     * The signed-in user's own map; isCurrentMap and backToMyMap compare it by reference with the
     * map displayed by the view model, so another instance with the same content counts as a
     * different map.
     */
    MapData mCurrentMap;
    /**
     * Shared filter: updateMarkersVisibility reads its selected tags and icons, and UpdateMarkers
     * sets its mode from preferences and tests each place against it.
     */
    public PlaceFilter placeFilter = new PlaceFilter();
    /**
     * Set back to false by backToMyMap; it marks that the displayed map is an abstract map built
     * from place ids, as openPlace does.
     */
    public boolean isAbstractMap = false;
    private View mLeftDrawerView;
    private View mLeftDrawerHandle;
    private View mRightDrawerView;
    private View mProximityAlertView;
    private View mRightDrawerHandle;
    private TextView mRightDrawerViewMyFriends;
    private View mBottomDrawerView;
    private ImageView mFriendsIconImage;
    private MapData mExternalMap;
    private View mTagsImage1;
    private View mTagsImage2;
    private View mTagsImage3;
    private View mPlacesListContainer;
    private View mMapListContainer;
    private View mMapListButton;
    private ImageView mLoadingPicture;
    private TextView mMapButtonText;
    private TextView mListButtonText;
    private View mBottomButtonsContainer;
    private View mAddNewPlaceContainer;
    private View mMainAddButton;
    private View mAddANewPlaceButton;
    private View mAddANewPlaceScan;
    private View mAddAFriend;
    private View mAccessMapstoreButton;
    private View mPodiumButton;
    private View mAddANewPlaceLabel;
    private View mBackToMyMapView;
    private View mBlurredScreenNewPlace;
    private View mBlurredScreenExternalMap;
    private View mBlurredScreenExternalMapContainer;
    private View mBottomDrawerPlaceImageFade;
    private View mBottomDrawerOpeningHoursContainer;
    private View mBottomDrawerFloatingInfos;
    /**
     * Bottom margin of the floating infos when the bottom drawer is fully open; the offset below
     * is added on top of it while the drawer is collapsed.
     */
    private int mBottomDrawerFloatingInfosMargin;
    /**
     * Extra bottom margin for the floating infos at drawer offset 0, computed in setUpDrawers as
     * the place image height minus the drawer's minimum height.
     */
    private int mBottomDrawerFloatingInfosOffset;
    private DBSyncManager mSyncManager;
    /**
     * Horizontal distance the map/list switch slides to reach the list side: map list container
     * width minus button width.
     */
    private int mMapListButtonTranslationX;
    private Preferences mPreference;
    /**
     * Guards the one-second delayed notification and deep-link handling in onReady; onNewIntent
     * sets it back to true so each new intent is handled once.
     */
    private boolean mHandleNotification;
    private Resources mRes;
    /**
     * Starts as UNCHECKED and is only changed through the HUDInterface setter, so the value
     * checked by the detail view survives between places.
     */
    private RouteManager.CitymapperCoverage citymapperCoverage =
            RouteManager.CitymapperCoverage.UNCHECKED;
    /**
     * Drives the deferred start-up work; notifyStartProcessing, notifyIsReady and
     * notifyStopProcessing all forward to it and do nothing while it is null.
     */
    private AbstractListener<Void> mStateListener;
    private GoogleMapShare mGoogleMapShare;
    private ProgressBar mMapProgressBar;
    /**
     * False until either the what's-new check finds nothing to show or a first onReady call
     * arrives; only onReady calls made after it is true run the post-load work.
     */
    private boolean mFirstJobFinished = false;
    /**
     * Allows the initial sync from onReady at most once per activity instance; it is only ever set
     * to false, and only when the network is connected.
     */
    private boolean mNeedsSync = true;
    /**
     * Makes handleRoute act on the launch intent's data string at most once per activity instance.
     */
    private boolean mRouteHandled = false;
    /**
     * Number of outstanding loading jobs; the progress bar stays visible until it comes back to
     * zero, and it is only incremented while the progress bar exists.
     */
    private int pendingTasks = 0;
    /**
     * Shared picture URI kept while the storage permission request with code 103 is pending, so
     * onRequestPermissionsResult can pass it back to sharePictureReceived; a non-null value also
     * records that the permission was asked once already.
     */
    private Uri mFileUri = null;

    public DBSyncManager getSyncManager() {
        return mSyncManager;
    }

    /**
     * Order matters: the view model is created before onNewIntent replays the launch intent
     * because isCurrentMap reads it, the views are set up before startMapTasks whose callbacks
     * touch them, and the state listener exists before showWhatsNewIfNeeded can hand it a ready
     * signal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate keeps the framework from
        // restoring previously attached fragments when the activity is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_main);

        Log.CrashlyticsLog("MainActivity onCreate");

        mapViewModel = ViewModelProviders.of(this).get(MapViewModel.class);

        Intent intent = getIntent();
        if (intent != null) {
            // The launch intent goes through the same path as later intents: it is stored with
            // setIntent and, when the own map is displayed, its actions are triggered once the map
            // is ready.
            onNewIntent(intent);
        }

        mRes = getResources();
        mainHandler = new Handler();
        mPreference = new Preferences(this);

        mHandleNotification = true;

        // A missing Parse user means the session is gone: the user is warned and logged out
        // through AccountManager, while the rest of onCreate still runs.
        if (CurrentUser.parseUser() == null) {
            Tools.toast(this, getString(R.string.it_seems_your_account_is_disconnected_please_reconnect));
            AccountManager.kickCurrentUser(this);
        }

        // Ready-state listener for the start-up sequence. onStart marks it not ready and shows the
        // progress bar; onReady either records the first finished job or, on a later call, runs
        // sync, share, notification, deep-link, route and tooltip handling before marking itself
        // ready; both paths end with onStop, which stops one loading job.
        mStateListener = new AbstractListener<Void>() {
            @Override
            public void onStart() {
                // Cleared so the ready flag only becomes true again after a complete onReady pass
                // on the second branch.
                mStateListener.isReady = false;
                MainActivity.this.startLoading();
            }

            @Override
            public void onStop() {
                MainActivity.this.stopLoading();
            }

            @Override
            public void onReady(Void... result) {
                Log.CrashlyticsLog("MainActivity onReady");

                // The post-load work needs both the map load and the what's-new step done; the
                // first of the two only flips mFirstJobFinished, and the next call does the work.
                if (mFirstJobFinished) {

                    // Sync waits for a connection; without one mNeedsSync stays true so a later
                    // onReady can still run it, while the network receiver also syncs on
                    // reconnect.
                    if (mNeedsSync && Tools.isNetworkConnected(MainActivity.this)) {
                        mNeedsSync = false;
                        mSyncManager.sync(mCurrentMap, MainActivity.this);
                    }

                    handleShareIfNeeded(getIntent());

                    // Handle notification only once
                    if (mHandleNotification) {
                        mHandleNotification = false;
                        // Delayed by one second and posted on mainHandler, so onDestroy's
                        // removeCallbacksAndMessages drops it if the activity dies first; the
                        // return value of the push handling is passed to the receiver setup.
                        mainHandler.postDelayed(() -> {
                            boolean handledFromPush = handleNotificationsIfNeeded(getIntent());
                            handleDeeplink();
                            setUpNotificationReceiver(handledFromPush);
                            GeofenceControllerService.startIfNeeded(MainActivity.this);
                        }, TimeUnit.SECONDS.toMillis(1));
                    }

                    // App indexing is also handled one second later, outside the notification
                    // guard, so it runs on every full onReady pass.
                    mainHandler.postDelayed(() -> AppIndexingManager.handleAppIndexingPlace(MainActivity.this), 1000);

                    TooltipsManager tm = TooltipsManager.getInstance();
                    tm.setup(MainActivity.this);
                    tm.show(MainActivity.this, WelcomeTooltip.class, findViewById(R.id.tooltip_welcome));
                    tm.show(MainActivity.this, FilterByTagTooltip.class, findViewById(R.id.tooltip_filter_places_by_tag));
                    tm.show(MainActivity.this, DiscoverFriendsMenuTooltip.class, findViewById(R.id.tooltip_welcome));
                    tm.show(MainActivity.this, ShareYourProfileTooltip.class, findViewById(R.id.tooltip_share_your_profile));
                    // Both side drawers stay locked while the welcome tooltip should still be
                    // shown, so the user finishes the welcome step before swiping drawers open.
                    boolean shouldUnlock = !tm.shouldShow(MainActivity.this, WelcomeTooltip.class);
                    leftSlidingDrawer.setEnabled(shouldUnlock);
                    rightSlidingDrawer.setEnabled(shouldUnlock);

                    // The picture and geo-link handlers inspect the same stored intent; each calls
                    // back into this activity through the listener interfaces it implements.
                    SharingPictureManager.getInstance().handleIntent(MainActivity.this, MainActivity.this.getIntent(), MainActivity.this);

                    GeoLinkManager.getInstance().handleIntent(MainActivity.this.getIntent(), MainActivity.this);

                    handleRoute(MainActivity.this.getIntent());

                    // Set only at the end of the full pass; onStart cleared it, so observers
                    // reading isReady see true only after all the handlers above were dispatched.
                    mStateListener.isReady = true;

                } else {
                    mFirstJobFinished = true;
                }

                // Runs on both branches, so a conversation intent is handled even on the first
                // ready call.
                handleIntentFromConversation(MainActivity.this.getIntent());

                // Calls the listener's own onStop, not the activity's, which stops one loading job
                // started by onStart.
                this.onStop();
            }
        };
        if (savedInstanceState != null) {
            mapFragment.cameraInitialized = true;
        }

        // The setup calls fill the view fields used later by drawers, buttons and tasks;
        // setUpDrawers must run before the others because their listeners reference the sliding
        // drawers it creates.
        setUpDrawers();
        setUpTagsLogo();
        setUpMapListButtons();
        setUpCurrentExternalMap();
        setUpBottomButtons();
        setUpBlurredScreenNewPlace();
        setUpBlurredScreenLoadExternalMap();
        setUpFollowUserLocationButton();
        setUpSnapshotShareButton();
        setUpNetworkChangeReceiver();

        // Shows the what's-new screen whose callback sends the ready signal, or marks the first
        // job finished at once when there is nothing to show.
        showWhatsNewIfNeeded();

        startMapTasks();

        // Every change to the friends list redraws the notification badge with the current
        // pending-invite count.
        FriendsManager.INSTANCE.getFriends().observe(this, (users) -> refreshNotificationIndicator(true));
        FriendsManager.INSTANCE.loadFriendsIfNeeded();

        // Featured content is only offered from the third run on: with a run count of 3 the check
        // passes, with 2 it does not.
        if(CurrentUser.getRunCount()>2) {
            MainActivity thisActivity = this;
            StoreManager.INSTANCE.retrieveFeaturedItem().observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<FeaturedPopIn.FeaturedData>(){

                @Override
                public void onSuccess(FeaturedPopIn.FeaturedData data) {
                    // The pop-in is keyed by the map info's object id when the featured data has
                    // one, otherwise by the article id, so each featured item is shown at most
                    // once per device.
                    String uid;
                    if(data.getMapInfo() != null){
                        uid = data.getMapInfo().getObjectId();
                    }else{
                        uid = data.getArticleId();
                    }


                    // A new id shows the pop-in and stores the id; the same id as last time falls
                    // through to the e-mail check instead, so the two pop-ins never appear
                    // together from this path.
                    if(!new Preferences(thisActivity).getLastFeaturedPopInId().equals(uid)){
                        FeaturedPopIn f = FeaturedPopIn.Companion.newInstance(data);
                        AppNavigationManager.addFragment(thisActivity,f);
                        new Preferences(thisActivity).setLastFeaturedPopInId(uid);
                    }else{
                        //We don't display featured article so we check for users without email
                        UserServices.INSTANCE.checkCurrentUserEmailUsage().observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                // Any status other than 200 opens the e-mail pop-in with a code
                                // derived from that status; errors from either request show
                                // nothing.
                                if(integer != 200){
                                    EmailPopin popin = new EmailPopin();
                                    popin.setCode(EmailPopin.Code.Companion.from(integer));
                                    AppNavigationManager.addFragment(thisActivity, popin);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }


                        });
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {

                }

            });
        }

        // The subscription prompt depends on the A/B test group: POPUP_PREMIUM opens the full
        // subscription screen, every other group gets the popup fragment.
        if (CurrentUser.shouldTriggerSubscribe(this)) {
            if (CurrentUser.getABTest().getPremiumFreeTrial() == ABTest.FreeTrial.POPUP_PREMIUM) {
                // The built subscription page has no slides to start on.
                AppNavigationManager.addFragment(this, new SubscriptionFragment());
            } else {
                AppNavigationManager.addFragment(this, SubscriptionPopupFragment.Companion.newInstance());
            }
        }

        // Run count, premium state and A/B test groups are pushed as analytics user properties on
        // every creation.
        Analytics.INSTANCE.updateProperty(new Property(Property.Type.RunCount, Long.valueOf(CurrentUser.getRunCount())));
        Analytics.INSTANCE.updateProperty(new Property(Property.Type.Premium, CurrentUser.getPremiumRights().isPremium() ? "1" : "0"));
        CurrentUser.getABTest().updateAnalyticsProperties();

    }

    /**
     * Starts the first loading job, creates and registers the sync manager once, asks for fine
     * location if missing, loads the user's map and binds the Parse installation to the current
     * user.
     */
    private void startMapTasks() {
        // Paired with the stopLoading in the loadUserMap callback below, so the bar stays up until
        // the own map is loaded.
        startLoading();
        // Created only once, so onResume and onDestroy can rely on it after onCreate; this
        // activity is registered as its DatabaseSyncObserver to receive onSyncStart,
        // onSyncCancelled and onSyncFinish.
        if (mSyncManager == null) {
            mSyncManager = new DBSyncManager();
            mSyncManager.registerDataSyncObserver(this);
        }

        String[] permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!Tools.checkPermissions(this, permissions)) {
            // Request code 100 is matched in onRequestPermissionsResult, which sets the initial
            // camera when the permission is granted.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
        MapManager.loadUserMap(this, new Runnable() {
            @Override
            public void run() {
                MainActivity.this.stopLoading();
                // Once the own map is loaded the map fragment redraws it and the geofence service
                // is started for its places.
                mapFragment.requestMapUpdate();
                GeofenceControllerService.startIfNeeded(MainActivity.this);
            }
        });

        //Make sure parse installation is up to date
        ParseUser parseUser = CurrentUser.parseUser();

        //Crashlytics
        if (parseUser != null) {
            // The Parse object id becomes the Crashlytics user identifier so crash reports can be
            // tied to the account.
            String userId = CurrentUser.parseUser().getObjectId();
            if (userId != null) {
                Crashlytics.setUserIdentifier(userId);
            }

            //ParseInstallation
            if (Tools.isNetworkConnected(this)) {
                // The installation is linked to the user only when online, and saved in the
                // background so the main thread does not wait for it.
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                if (installation != null) {
                    installation.put("user", parseUser);
                    installation.saveInBackground();
                }
            }
        }
    }

    /**
     * Reloads the own map when returning with none loaded and no sync in progress; a running sync
     * will deliver the map through onSyncFinish instead.
     */
    protected void onResume() {
        if (mCurrentMap == null && !mSyncManager.isSyncing()) {
            MapManager.loadUserMap(this, new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.stopLoading();
                    mapFragment.requestMapUpdate();
                    GeofenceControllerService.startIfNeeded(MainActivity.this);
                }
            });
        }

        super.onResume();
    }

    /**
     * Either defers readiness to the what's-new screen's callback or marks the first job done at
     * once; both feed the two-step check in onReady.
     */
    private void showWhatsNewIfNeeded() {
        if (AppConfigManager.showWhatsNew(this)) {
            AppNavigationManager.addFragment(this, WhatsNewFragment.newInstance(new Callback<Void>() {
                @Override
                public void success(Void ignore) {
                    notifyIsReady();
                }
            }));
        }
        else mFirstJobFinished = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        Log.CrashlyticsLog("onNewIntent");
        mHandleNotification = true;

        if (!isCurrentMap()) {
            backToMyMap();
            if (!isMapDisplayed()) {
                toggleMapListButton();
            }
        } else {
            triggerIntentAction(intent);
        }
    }

    /**
     * Polls every 100 ms until the map fragment is ready and the progress bar is hidden, then
     * dispatches store, notification, conversation and deep-link handling on the intent passed in.
     */
    private void triggerIntentAction(Intent intent) {
        if (mapFragment.isReady()) {

            // A gone progress bar means no loading job is pending, so the handlers do not act on a
            // map that is still being filled.
            if (mMapProgressBar != null && mMapProgressBar.getVisibility() == View.GONE) {
                handleIntentFromStore(intent);
                handleNotificationsIfNeeded(intent);
                handleIntentFromConversation(intent);
                handleDeeplink();
            } else {
                //Delay the execution
                (new Handler()).postDelayed(() -> triggerIntentAction(intent), 100);
            }

        } else {
            //Delay the execution
        new Handler().postDelayed(() -> triggerIntentAction(intent),100);
        }
    }

    /**
     * Reads the user id and place extras: the own profile with a place id selects that place on
     * the own map, another user with a show id opens it as an abstract map, a copy id fetches the
     * profile and place to open an editor copy, and a bare user id loads that user's map.
     */
    private void handleIntentFromConversation(Intent intent) {
        if (intent != null) {
            String userId = intent.getStringExtra(ACTION_SHOW_USER_MAP);
            String showSelectedPlaceId = intent.getStringExtra(ACTION_SHOW_USER_PLACE);
            String copyPlaceId = intent.getStringExtra(ACTION_COPY_USER_PLACE);
            if (userId != null) {
                closeDrawers();
                // For the own profile either place id works, the show id winning when both are
                // set, because the place is already on the own map and only needs selecting.
                if (CurrentUser.getUserProfile() != null && CurrentUser.getUserProfile().is(userId) && (showSelectedPlaceId != null || copyPlaceId != null)) {
                    mapFragment.selectPlace(showSelectedPlaceId != null ? showSelectedPlaceId : copyPlaceId);
                } else if(showSelectedPlaceId != null) {
                    openPlace(showSelectedPlaceId);
                } else if (copyPlaceId != null) {
                    // Load place
                    String copyPlaceIdFinal = copyPlaceId;
                    UserServices.getMapUserProfile(userId, new Callback<MapUserProfile>() {
                        @Override
                        public void success(MapUserProfile mapUserProfile) {
                            PlaceServices.INSTANCE.getFromIds(Arrays.asList(copyPlaceIdFinal), new Callback<List<MapPlace>>() {
                                @Override
                                public void success(List<MapPlace> mapPlaces) {
                                    // An empty result means the place could not be fetched, and
                                    // then no editor is opened.
                                    if(mapPlaces.size() > 0){
                                        PlaceEditorFragment f = PlaceEditorFragment.Companion.createCopyOf(mapPlaces.get(0), mapUserProfile);
                                        AppNavigationManager.addFragment(MainActivity.this.getActivity(),f,true);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    UserServices.getMapUserProfile(userId, new Callback<MapUserProfile>() {
                        @Override
                        public void success(MapUserProfile mapUserProfile) {
                            loadExternalMap(mapUserProfile);
                        }
                    });
                }
            }
        }
    }

    /**
     * A MapInfo parcelled under ACTION_SHOW_MAP closes the drawers and loads that map as an
     * external map; intents without it are ignored.
     */
    private void handleIntentFromStore(Intent intent) {
        if (intent == null) return;

        MapInfo map = intent.getParcelableExtra(ACTION_SHOW_MAP);

        if (map != null) {
            closeDrawers();
            loadExternalMap(map);
        }
    }

    /**
     * Acts on the intent's data string once per activity instance; the flag is set before the
     * empty check, so a launch without data also uses up the single attempt.
     */
    private void handleRoute(Intent intent) {
        if (intent == null || mRouteHandled) return;

        mRouteHandled = true;

        String dataString = intent.getDataString();

        if(Tools.isNullOrEmpty(dataString)) return;

        switch (dataString) {
            // Each route string maps to one action: nearby search, autocomplete search, or the
            // add-friend screen; the open route and unknown strings do nothing.
            case "com.ralteno.com.add.nearby":
                startNearby();
                break;
            case "com.ralteno.com.add.search":
                startAutocomplete();
                break;
            case "com.ralteno.com.add.friend":
                // Adding a friend needs the network; offline the route is consumed without opening
                // anything.
                if (Tools.isNetworkConnected(this.getActivity())) {
                    Analytics.INSTANCE.record(Event.Type.InviteMapstrUser, "method", new MapBundle("shortcut"));
                    // The callback refreshes relations when the add-friend screen reports back, so
                    // the badge and friend lists pick up the change.
                    FriendsAddFragment f = FriendsAddFragment.Companion.newInstance(() -> {
                        FriendsManager.INSTANCE.refreshRelations();
                        return null;
                    });

                    AppNavigationManager.addFragment(MainActivity.this.getActivity(),f,true);

                }
                break;
            case "com.ralteno.com.open":

                break;
        }
    }

    /**
     * Handles a push payload or a proximity-alert payload from the intent extras. It returns true
     * only when a recognised push category was dispatched; proximity alerts, unknown categories
     * and missing extras return false.
     */
    private boolean handleNotificationsIfNeeded(Intent intent) {
        if (intent == null) return false;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            //Notifications handling
            Bundle pushBundle = extras.getBundle(ParsePushBroadcastReceiver.Companion.getEXTRAS());
            Bundle proximityAlertBundle = extras.getBundle("GeofenceIntentService.extras");

            if (pushBundle != null) {
                int typeInt;
                // The category string is mapped to an int first; a missing or unknown category
                // becomes -1, matches none of the branches and falls through to the proximity
                // check.
                String type = pushBundle.getString("category", "");
                switch (type) {
                    case "invites_received":
                        typeInt = 0;
                        break;
                    case "social_newfriend":
                        typeInt = 1;
                        break;
                    case "invites_accepted":
                        typeInt = 2;
                        break;
                    case "social_place":
                        typeInt = 3;
                        break;
                    case "push_map":
                        typeInt = 4;
                        break;
                    default:
                        typeInt = -1;
                }

                if (typeInt == 0) {
                    // A received invite is a new follower: the followers page (the first) opens.
                    RelationshipFragment f = new RelationshipFragment();
                    // The false argument of RelationshipFragmentArgs selects the page opened for
                    // received invites.
                    f.setArguments(new RelationshipFragmentArgs(false).toBundle());
                    AppNavigationManager.addFragment(this, f,true);
                    return true;
                }
                //Handle user card from notifications
                else if (typeInt == 1) {
                    //We have just added new friend
                    RelationshipManager.openUserCard(pushBundle.getString("friend_alias"), new Callback<MapUserProfile>() {
                        @Override
                        public void success(MapUserProfile mapUserProfile) {
                            DeeplinkInviteFragment dif =  DeeplinkInviteFragment.newProfileInstance(mapUserProfile);
                            AppNavigationManager.addFragment(MainActivity.this,dif);
                        }
                    });

                    return true;
                } else if (typeInt == 2) {
                    //We have just added new friend
                    UserManager.retrieveUserWithAlias(pushBundle.getString("friend_alias"), new Callback<MapUserProfile>() {
                        @Override
                        public void success(MapUserProfile mapUserProfile) {
                            if (mapUserProfile == null) return;
                            Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle("push"));
                            new InvitePreview(MainActivity.this)
                                    .setCardType(UserCard.CardType.FRIEND)
                                    .buildWith(mapUserProfile)
                                    .show();
                        }
                    });

                    return true;
                } else if (typeInt == 3) {
                    // Place push
                    String friendAlias = pushBundle.getString("friend_alias");
                    String placeId = pushBundle.getString("place_id");

                    // A place push opens the friend's map with that place selected, through
                    // loadExternalMap with the pushed place id.
                    UserManager.retrieveUserWithAlias(friendAlias, new Callback<MapUserProfile>() {
                        @Override
                        public void success(MapUserProfile mapUserProfile) {
                            MainActivity.this.loadExternalMap(mapUserProfile, placeId);
                        }
                    });

                    return true;
                } else if (typeInt == 4) {
                    // A map push needs a profile id; without one nothing is shown but the push
                    // still counts as handled.
                    String userProfileId = pushBundle.getString("user_profile_id");
                    String text = pushBundle.getString("text");
                    if (userProfileId != null) {
                        UserManager.retrieveUserById(userProfileId, new Callback<MapUserProfile>() {
                            @Override
                            public void success(MapUserProfile mapUserProfile) {
                                if (mapUserProfile == null) return;
                                Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle("push_map"));
                                DeeplinkInviteFragment dif =  DeeplinkInviteFragment.newPushMapInstance(mapUserProfile, text);
                                AppNavigationManager.addFragment(MainActivity.this,dif);
                            }
                        });
                    }

                    return true;
                }
            }

            if (proximityAlertBundle != null) {
                // Notification clicked from a proximity alert
                ArrayList<String> geofences = proximityAlertBundle.getStringArrayList("places_ids");
                // Without place ids there is nothing to zoom to; this is logged to Crashlytics and
                // treated as unhandled.
                if (geofences == null) {
                    Log.CrashlyticsLog("Received null ids for proximity alerts");
                    return false;
                }

                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                int count = 0;
                // Each alerted id is matched against the items in the cluster algorithm; the match
                // is by place object id, so ids of places not on the displayed map are skipped.
                for (final String geofence : geofences) {
                    for (ClusterItemMarker marker : (Collection<ClusterItemMarker>) mapFragment.getClusterAlgorithm().getItems()) {
                        if (marker.getMapPlace().getObjectId().equals(geofence)) {
                            // A single alerted place zooms straight to its marker after switching
                            // to the map view.
                            if (geofences.size() == 1) {
                                //Only one item, no need to zoom to bounds
                                AppNavigationManager.land();
                                if (!isMapDisplayed()) {
                                    toggleMapListButton();
                                }
                                mapFragment.zoomToMarker(marker, true);

                                return false;
                            }

                            count++;
                            boundsBuilder.include(marker.getPosition());
                        }
                    }
                }

                // Two or more matched places centre the camera on their bounds at zoom 17. With
                // three ids of which only one is on the map, count ends at 1 and the camera is
                // left alone.
                if (count >= 2) {
                    // Zoom to bounds
                    LatLngBounds bounds = boundsBuilder.build();
                    LatLng center = bounds.getCenter();

                    AppNavigationManager.land();
                    if (!isMapDisplayed()) {
                        toggleMapListButton();
                    }
                    mapFragment.animateCamera(center.latitude, center.longitude, 17);
                }

                return false;
            }
        }

        return false;
    }

    @Override
    protected void onStart() {
        // Firebase user action tracking starts here and is ended in onStop with the same index
        // action, so each visible period is reported as one action.
        AppNavigationManager.setToolbarColorBlack(this);
        CurrentUser.updateCurrentUserLogsInBackground(this);
        FirebaseUserActions.getInstance().start(AppIndexingManager.getIndexApiAction());
        super.onStart();
    }

    public void onStop() {
        FirebaseUserActions.getInstance().end(AppIndexingManager.getIndexApiAction());
        super.onStop();
    }

    /**
     * Starts a Branch session for the stored intent's data while shouldHandleDeepLink is set, and
     * hands a successfully parsed link to MainActivityDeepLinkAction.
     */
    public void handleDeeplink() {
        Uri data = getIntent().getData();

        if (shouldHandleDeepLink) {
            Branch branch = Branch.getInstance();

            // set the retry count to 1 so that there is only 1 retry after a first failure
            branch.setRetryCount(1);

            // Whether the user signed up is read from the recorded Signup analytics event; a
            // missing record counts as not signed up.
            MapBundle hasSignedUpProperty = Analytics.INSTANCE.getRecord(Event.Type.Signup, "has_signed_up");
            boolean hasSignedUp = hasSignedUpProperty != null && hasSignedUpProperty.booleanValue;

            branch.initSession((universalObject, linkProperties, error) -> {
                // Only signed-up users get the Referred property, true when the session returned a
                // link object without error.
                if (hasSignedUp) {
                    Analytics.INSTANCE.updateProperty(new Property(Property.Type.Referred, error == null && universalObject != null));
                }

                Log.CrashlyticsLog("Handle deeplink: error="+error+"\nuniversalObject="+(universalObject!=null?universalObject.toString():"null"));

                if (error == null && universalObject != null) {
                    BranchDeepLink.INSTANCE.parse(universalObject, new MainActivityDeepLinkAction(MainActivity.this, hasSignedUp));
                }
            }, data, this);
        }
    }

    /**
     * Handles text shared into the app that mentions maps: the shared place is resolved, then
     * either rejected as already on the own map or opened as a new place in the editor.
     */
    public void handleShareIfNeeded(Intent intent) {
        // EXTRA_TEXT defaults to an empty string, so intents without text never match the maps
        // check.
        if (intent.getExtras() != null && intent.getExtras().getString(Intent.EXTRA_TEXT, "").contains("maps")) {
            mGoogleMapShare = new GoogleMapShare(this);
            mGoogleMapShare.getPlaceData(intent, new Callback<GoogleMapShare.PlaceData>() {
                @Override
                public void success(GoogleMapShare.PlaceData placeData) {
                    // A null result is routed to this callback's failure, which shows the error
                    // toast and finishes the share with false.
                    if (placeData == null) {
                        failure(new Exception("Null result"));
                        return;
                    }

                    // Shared by both resolution paths below: a null place finishes the share with
                    // true, a place already on the own map shows an alert, any other place opens
                    // the editor copy with no source profile.
                    Callback<MapPlace> callback = new Callback<MapPlace>() {
                        @Override
                        public void success(MapPlace mapPlace) {
                            if (mapPlace == null) {
                                failure(null);
                            } else if (mapPlace.isExistingSamePlace(MainActivity.this.getCurrentMap())) {
                                Tools.showAlert(MainActivity.this, null, getString(R.string.this_place_is_already_on_your_map), null);
                            } else {
                                Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("gmaps"));
                                PlaceEditorFragment f = PlaceEditorFragment.Companion.createCopyOf(mapPlace, null);
                                AppNavigationManager.addFragment(MainActivity.this, f, true);
                            }

                            mGoogleMapShare.finish(false);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            mGoogleMapShare.finish(true);
                        }
                    };

                    android.util.Log.i(TAG, placeData.googleId + " " + placeData.name);

                    // A Google place id is resolved through MapPlace.createWithGoogleId; without
                    // one a place is built from the name, address and coordinates; with neither
                    // the share callback is not run.
                    if (placeData.googleId != null) {
                        MapPlace.createWithGoogleId(placeData.googleId, callback);
                    } else if (placeData.location != null) {
                        MapPlace place = MapPlace.createWithName(placeData.name, placeData.address, placeData.location.getLatitude(), placeData.location.getLongitude(), "generic");
                        callback.success(place);
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                    Tools.toast(MainActivity.this, MainActivity.this.getString(R.string.an_error_occurred_please_try_again_later));
                    mGoogleMapShare.finish(false);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        Log.CrashlyticsLog("MainActivity MainActivity onPause()");
        // The total place count is saved on every pause so the stored count follows the loaded
        // map; any failure is only logged to Crashlytics.
        if (mCurrentMap != null) {
            try {
                CurrentUser.updateTotalPlacesCount(mCurrentMap.getPlacesCount());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        super.onPause();
    }

    @Override
    protected void onPostResume() {
        Log.CrashlyticsLog("MainActivity Activity onPostResume()");
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        android.util.Log.i(TAG, "Activity onDestroy()");
        // The sync observer is removed and the running tasks and sync are cancelled so no callback
        // reaches a destroyed activity.
        mSyncManager.unregisterDataSyncObserver(this);

        if (loadAbstractMapTask != null)
            loadAbstractMapTask.cancel(true);
        if (showMapTask != null)
            showMapTask.cancel(true);
        if (mSyncManager != null) {
           mSyncManager.cancelSync();
        }

        // unregisterReceiver throws for a receiver that was never registered, which can happen for
        // the notification receiver since it is registered only by the delayed onReady work.
        try {
            unregisterReceiver(mNetworkChangeReceiver);
            unregisterReceiver(mNotificationReceiver);
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Log.CrashlyticsLog("MainActivity onDestroy " + e.getMessage());
        }

        // Handle usages
        Analytics.INSTANCE.send(Event.Type.AppStopped);
        // The usage event uses the type recorded during the session, or view when none was
        // recorded.
        String currentUsageType = Analytics.INSTANCE.getRecord(Event.Type.Usage, "type").stringValue;
        Analytics.INSTANCE.send(new Event(Event.Type.Usage, "type", (Tools.isNullOrEmpty(currentUsageType) ? "view" : currentUsageType)));


        // The tooltip singleton is set up with this activity in onReady, so it is destroyed
        // together with the activity.
        TooltipsManager.destroyInstance();
        Tools.cleanDialogs();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 100 comes from startMapTasks; once fine location is granted the map fragment
            // places its initial camera.
            case 100: // Initial permission (GPS)
                if (mapFragment != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mapFragment.setInitialCamera(true);
                }
                break;

            case 103:
                // Code 103 comes from sharePictureReceived; on grant the stored URI is processed
                // again, now passing the permission check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sharePictureReceived(mFileUri);
                }
                break;
        }

        PermissionHelper.sendAnalytics(requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles results from child fragments by request code; only RESULT_OK results are processed,
     * and each branch looks the place up by id in the own map.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            String placeId;
            MapPlace place;
            switch (requestCode) {
                case 13:
                    // Re-selects the returned place: its marker is marked selected, optionally
                    // refreshed, the selected map marker redrawn at scale 1 and the bottom drawer
                    // reopened on the place.
                    placeId = data.getStringExtra("placeId");
                    place = Tools.getMapPlaceById(mCurrentMap, placeId);
                    if (place != null) {
                        ClusterItemMarker marker = place.getClusterItemMarker();
                        if (marker != null) {
                            marker.setSelected(true);
                        }

                        // Update place marker on map
                        boolean updateMarker = data.getBooleanExtra("reloadMarker", false);
                        if (updateMarker) {
                            marker = place.getClusterItemMarker();
                        }

                        if(mapFragment != null) {
                            // Update selected marker
                            if (mapFragment.currentSelectedMarker != null && marker != null) {
                                try {
                                    mapFragment.currentSelectedMarker.setIcon(
                                            MapMarkerCache.INSTANCE.getMarkerBitmapDescriptor(this,marker,1, mapViewModel.getPinSize()).getBitmapDescriptor());
                                } catch (Throwable t) {
                                }

                                // The previous-selection fields are set so the map fragment can
                                // restore the marker's normal icon when another one is selected.
                                mapFragment.previousSelectedMarker = mapFragment.currentSelectedMarker;
                                mapFragment.previousSelectedClusterItemMarker = marker;
                            }

                            if (!updateMarker) {
                                mapFragment.clusterManager.cluster();
                            }
                        }

                        bottomSlidingDrawer.closeNoAnimation();
                        bottomDrawerFragment.openPlace(place);
                    }

                    break;

                case 15:
                    // Adds the returned place's marker to the cluster manager, zooms to it, shows
                    // the just-saved tooltip, creates the places list when needed and switches to
                    // the map view.
                    placeId = data.getStringExtra("placeId");

                    place = Tools.getMapPlaceById(mCurrentMap, placeId);
                    if (place == null) {
                        return;
                    }
                    if (mapFragment != null && mapFragment.clusterManager != null) {
                        ClusterItemMarker marker = GoogleMapFragment.addPlaceMarker(mapFragment.clusterManager, place, false);
                        place.setClusterItemMarker(marker);
                        mapFragment.clusterManager.cluster();
                        mapFragment.zoomToMarker(marker, true);

                        TooltipsManager.getInstance().show(this, JustSavedPlaceTooltip.class, findViewById(R.id.tooltip_just_saved_your_place));

                        if (placesListFragment == null) {
                            Tools.addFragment(this, R.id.main_places_list_container, new PlacesListFragment());
                        }

                        if (!isMapDisplayed()) {
                            toggleMapListButton();
                        }

                        // Prompt for reviews after a delay
                        new Handler().postDelayed(() -> {
                            if(!isDestroyed() && !isFinishing()) {
                                ReviewManager reviewManager = new ReviewManager();
                                reviewManager.promptForReviewIfNeeded(MainActivity.this);
                            }
                        }, ReviewManager.DELAY_BEFORE_SHOW.intValue());
                    }
                    break;

                case 16:
                    placeId = data.getStringExtra("placeId");
                    place = Tools.getMapPlaceById(mCurrentMap, placeId);

                    if (place != null) {
                        // Confirms the import with the place's name and switches the detail view's
                        // add button text.
                        Tools.toast(this, String.format(mRes.getString(R.string.the_place_x_has_been_successfully_imported_into_your_map), place.getName()));
                        bottomDrawerFragment.setAddOnMapButtonText(true);
                    }
                    break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results are forwarded on every activity result; a RESULT_OK with request
        // code 1 also reapplies the stored map type.
        ParseFacebookUtils.INSTANCE.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1) refreshMapType();
    }

    /**
     * Reads the map type from preferences and applies it to the Google map, doing nothing while
     * the map is not created.
     */
    public void refreshMapType() {
        int googleMapType = mPreference.getMapType().toGoogleMapType();
        if (mapFragment.googleMap != null)
            mapFragment.googleMap.setMapType(googleMapType);
    }

    @Override
    public void onBackPressed() {


        if(AppNavigationManager.popBackStackIfNeeded() == true){
            return;
        }

        if (placeEditorFragment != null && placeEditorFragment.isAdded()) {
            placeEditorFragment.dismiss();
        } else if (autocompleteFragment != null && autocompleteFragment.isAdded()) {
            autocompleteFragment.finish();
        } else if (placeSearchFragment != null && placeSearchFragment.isAdded()) {
            placeSearchFragment.dismiss();
        } else if (leftSlidingDrawer.isOpen()) {
            leftSlidingDrawer.close();
        } else if (rightSlidingDrawer.isOpen()) {
            rightSlidingDrawer.close();
        } else if (bottomSlidingDrawer.isOpen()) {
            bottomSlidingDrawer.close();
        } else if (!bottomSlidingDrawer.isHidden()) {
            bottomSlidingDrawer.hide();
        } else {
            if (!isMapDisplayed()) {
                // Back to the map
                toggleMapListButton();
                showHandlesMapListAndBottomButtons();
            } else {
                //Add new place
                if ((boolean) mMainAddButton.getTag()) {
                    animateBottomObjects(false);
                    setBlurredScreenNewPlace(false);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        Log.d("Main activity low memory");
        super.onLowMemory();
        Log.CrashlyticsLog("MainActivityLow memory");
    }

    /**
     * Builds the left, right and bottom sliding drawers with overrides that drive tooltips,
     * analytics and the button layout, sizes the side drawers to the screen and registers each
     * drawer as opposite of the other two.
     */
    void setUpDrawers() {
        // Handle width shared by both side drawers and added to their width further down.
        int movableHandleWidth = (int) mRes.getDimension(R.dimen.main_drawer_handle_width);

        // Left drawer
        mLeftDrawerView = findViewById(R.id.left_drawer);
        mLeftDrawerHandle = findViewById(R.id.left_drawer_handle);
        mNotificationIndicator = findViewById(R.id.notification_badge);

        mLeftDrawerHandle = findViewById(R.id.left_drawer_handle);
        if (mLeftDrawerHandle != null) {
            mLeftDrawerHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the left handle dismisses a welcome tooltip that is on screen before
                    // toggling the drawer.
                    if (TooltipsManager.getInstance().isShown(WelcomeTooltip.class) && !TooltipsManager.getInstance().isHidden(WelcomeTooltip.class))
                        TooltipsManager.getInstance().hide(MainActivity.this, WelcomeTooltip.class, true);
                    if (leftSlidingDrawer.isOpen()) leftSlidingDrawer.close();
                    else leftSlidingDrawer.open();
                }
            });
        }

        leftSlidingDrawer = new SlidingDrawer(this, mLeftDrawerView, findViewById(R.id.left_drawer_touch), mLeftDrawerHandle, movableHandleWidth, Gravity.LEFT) {
            @Override
            public void onSlide() {
                super.onSlide();

                // The tags logo on the handle follows the drawer offset: the outer bars rotate by
                // offset × 45 degrees in opposite directions and widen by 1 / cos of that angle;
                // at offset 0.5 that is 22.5 degrees and a scale near 1.08, and at offset 1, 45
                // degrees and a scale near 1.41.
                float offset = getOffset();
                final float baseRotation = offset * 45.0f;
                final float scale = (float) (1 / Math.cos(Math.toRadians(baseRotation)));

                mTagsImage1.setRotation(baseRotation);
                mTagsImage1.setScaleX(scale);

                // The middle bar narrows linearly, from full width at offset 0 to nothing at
                // offset 1.
                mTagsImage2.setScaleX(1.0f - offset);

                mTagsImage3.setRotation(-baseRotation);
                mTagsImage3.setScaleX(scale);

                // Both side drawers move the map/list switch and the bottom buttons on every slide
                // step.
                moveMapListAndBottomButtons();
            }

            @Override
            public void open() {
                Analytics.INSTANCE.send(new Event(Event.Type.ButtonOpenLeftDrawer));

                TooltipsManager tm = TooltipsManager.getInstance();
                tm.hide(MainActivity.this, JustSavedPlaceTooltip.class, false);
                tm.hide(MainActivity.this, FilterByTagTooltip.class, true);
                tm.show(MainActivity.this, AccessYourProfileTooltip.class, findViewById(R.id.tooltip_access_your_profile));
                // The handle's vertical offset is reset because hideHandlesMapListAndBottomButtons
                // may have moved it up.
                mLeftDrawerHandle.setTranslationY(0);

                super.open();
            }

            @Override
            public void close() {
                super.close();

                // The badge is refreshed on close so the invite count is redrawn once the drawer
                // is out of the way.
                refreshNotificationIndicator(true);
                if (leftDrawerFragment != null) leftDrawerFragment.onSliderClosed();

                //Hide access profile tooltip when closing this left drawer
                TooltipsManager.getInstance().hide(MainActivity.this, AccessYourProfileTooltip.class, false);
            }
        };


        // Right drawer
        mRightDrawerHandle = findViewById(R.id.right_drawer_handle);
        if (mRightDrawerHandle != null) {
            mRightDrawerHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the left handle, the right handle hides the welcome tooltip whenever
                    // it is shown, even if it is already hidden.
                    if (TooltipsManager.getInstance().isShown(WelcomeTooltip.class))
                        TooltipsManager.getInstance().hide(MainActivity.this, WelcomeTooltip.class, true);
                    if (rightSlidingDrawer.isOpen()) rightSlidingDrawer.close();
                    else rightSlidingDrawer.open();
                }
            });
        }

        mRightDrawerView = findViewById(R.id.right_drawer);
        mRightDrawerViewMyFriends = (TextView) mRightDrawerView.findViewById(R.id.right_drawer_my_friends);
        rightSlidingDrawer = new SlidingDrawer(this, mRightDrawerView, findViewById(R.id.right_drawer_touch), mRightDrawerHandle, movableHandleWidth, Gravity.RIGHT) {
            @Override
            public void onSlide() {
                super.onSlide();
                moveMapListAndBottomButtons();
            }

            @Override
            public void open() {
                mRightDrawerViewMyFriends.invalidate();

                TooltipsManager tm = TooltipsManager.getInstance();
                tm.hide(MainActivity.this, JustSavedPlaceTooltip.class, false);
                tm.hide(MainActivity.this, DiscoverFriendsMenuTooltip.class, true);

                Analytics.INSTANCE.send(new Event(Event.Type.ButtonOpenRightDrawer));

                mRightDrawerHandle.setTranslationY(0);

                super.open();

                // Called with false while the right drawer opens; refreshNotificationIndicator
                // only changes the badge while the right drawer reports closed.
                refreshNotificationIndicator(false);

                // The right drawer's content fragment is created lazily on the first open once a
                // map is loaded, and added after the default animation duration so it does not
                // compete with the opening slide.
                if (rightDrawerFragment == null && mCurrentMap != null) {
                    final RightDrawerFragment f = new RightDrawerFragment();
                    mainHandler.postDelayed(() -> Tools.addFragment(MainActivity.this, R.id.right_drawer_container, f), mRes.getInteger(R.integer.default_animation_duration));
                }
            }

            @Override
            public void close() {
                super.close();
                // After closing, the right drawer fragment is notified and the badge is redrawn
                // with the current invite count.
                if (rightDrawerFragment != null) rightDrawerFragment.onSliderClosed();

                refreshNotificationIndicator(true);
            }

            @Override
            public void onOpen() {
                super.onOpen();
            }
        };

        // Bottom drawer
        mBottomDrawerView = findViewById(R.id.bottom_drawer);
        //Consume all the clicks so that we don't propagate it to the parent
        mBottomDrawerView.setOnClickListener(v -> { });
        mBottomDrawerPlaceImageFade = mBottomDrawerView.findViewById(R.id.bottom_drawer_place_image_fade);

        mBottomDrawerOpeningHoursContainer = mBottomDrawerView.findViewById(R.id.bottom_drawer_opening_hours_container);
        mBottomDrawerFloatingInfos = mBottomDrawerView.findViewById(R.id.bottom_drawer_floating_infos);
        mBottomDrawerFloatingInfosMargin = Tools.getDimension(this, R.dimen.bottom_drawer_floating_infos_bottom_margin);
        // The floating infos need extra margin equal to the gap between the place image height and
        // the drawer's minimum height while the drawer is collapsed.
        mBottomDrawerFloatingInfosOffset = Tools.getDimension(this, R.dimen.bottom_drawer_image_height) - Tools.getDimension(this, R.dimen.bottom_drawer_height_min);
        mProximityAlertView = mBottomDrawerView.findViewById(R.id.proximity_switch);

        // The bottom drawer has no touch area or handle of its own, and its minimum height is the
        // visible peek.
        bottomSlidingDrawer = new SlidingDrawer(this, mBottomDrawerView, null, null, (int) mRes.getDimension(R.dimen.bottom_drawer_height_min), Gravity.BOTTOM) {
            @Override
            public void hide() {
                super.hide();
                TooltipsManager tm = TooltipsManager.getInstance();
                tm.hide(MainActivity.this, JustSavedPlaceTooltip.class, false);
                tm.hide(MainActivity.this, DiscoverOpeningHoursTooltip.class, false);
                tm.hide(MainActivity.this, NearbyAlertTooltip.class, false);

                if (!isCurrentMap()) {
                    tm.hide(MainActivity.this, StealThisPlaceTooltip.class, false);
                }

                // Hiding the bottom drawer deselects the marker on the map, so the detail view and
                // the selection stay consistent.
                mapFragment.unSelectMarker();
            }

            @Override
            public void show() {
                super.show();
            }

            @Override
            public void onSlide() {
                super.onSlide();

                // The floating infos margin is offset × (1 − drawer offset) + margin. For an
                // offset of 120 px and a margin of 16 px it goes from 136 px when collapsed
                // through 76 px at half open to 16 px when fully open.
                float offset = bottomSlidingDrawer.getOffset();
                Tools.setBottomMargin(mBottomDrawerFloatingInfos, (int)(mBottomDrawerFloatingInfosOffset - (mBottomDrawerFloatingInfosOffset * offset) + mBottomDrawerFloatingInfosMargin));

                // The proximity switch is shown only for the own map and fades in with the drawer
                // offset; at offset 0 or on another user's map it is gone.
                if (offset != 0 && isCurrentMap()) {
                    if (mProximityAlertView.getVisibility() != View.VISIBLE)
                        mProximityAlertView.setVisibility(View.VISIBLE);
                    mProximityAlertView.setAlpha(offset);
                } else {
                    mProximityAlertView.setVisibility(View.GONE);
                }

                // The tag on the opening-hours container holds whether it is shown; while it is,
                // the image fade keeps its alpha instead of following the offset.
                if (!((boolean) mBottomDrawerOpeningHoursContainer.getTag()))
                    mBottomDrawerPlaceImageFade.setAlpha(1.f - offset);
            }

            @Override
            public void open() {
                if (MainActivity.this.bottomSlidingDrawer.isOpen())
                    return;

                TooltipsManager tm = TooltipsManager.getInstance();
                tm.hide(MainActivity.this, JustSavedPlaceTooltip.class, true);

                // Analytics
                Analytics.INSTANCE.send(Event.Type.OpenDetailView);

                // Without a selected map marker the drawer opens without moving the camera or
                // showing place tooltips.
                if (mapFragment.currentSelectedMarker == null) {
                    super.open();
                    return;
                }

                // Center marker
                if (followMarker) {
                    // The camera first centres the marker and then scrolls by screenHeight / 2 −
                    // (screenHeight − drawerHeight) / 2 − 2 × markerRadius. With a 1920 px screen,
                    // an 800 px drawer and a 20 px radius that is 960 − 560 − 40 = 360, putting
                    // the marker at 600 px, two radii below the middle of the area above the
                    // drawer.
                    int screenHeight = Tools.getScreenHeight(MainActivity.this);
                    mapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLng(mapFragment.currentSelectedMarker.getPosition()));
                    int padding = (int) ((screenHeight / 2) -
                            ((screenHeight - bottomSlidingDrawer.getDrawerHeight()) / 2) -
                            (mRes.getDimension(R.dimen.map_marker_radius) * 2));
                    mapFragment.googleMap.animateCamera(CameraUpdateFactory.scrollBy(0, padding), 200, null);
                }

                super.open();

                // Another user's map gets the steal-this-place tooltip; on the own map the
                // opening-hours tooltip needs hours on the place, while the nearby-alert tooltip
                // only needs a cluster item for the marker.
                if (!isCurrentMap()) {
                    tm.show(MainActivity.this, StealThisPlaceTooltip.class, findViewById(R.id.tooltip_steal_this_place));
                } else {
                    // Show hours tooltip only if an hour occurrence is available
                    ClusterItemMarker itemMarker = mapFragment.clusterMarkerRenderer.getClusterItem(mapFragment.currentSelectedMarker);
                    if (itemMarker != null) {
                        if (itemMarker.getMapPlace().getOpeningHours() != null)
                            tm.show(MainActivity.this, DiscoverOpeningHoursTooltip.class, findViewById(R.id.tooltip_discover_openging_hours));

                        tm.show(MainActivity.this, NearbyAlertTooltip.class, findViewById(R.id.tooltip_enable_nearby_alerts));
                    }
                }
            }

            @Override
            public void close() {
                // Hide opening hours tooltip
                TooltipsManager tm = TooltipsManager.getInstance();
                tm.hide(MainActivity.this, DiscoverOpeningHoursTooltip.class, false);
                tm.hide(MainActivity.this, NearbyAlertTooltip.class, false);

                // Closing also collapses the opening-hours panel and clears its tag, so the image
                // fade follows the offset again.
                if ((boolean) mBottomDrawerOpeningHoursContainer.getTag()) {
                    mBottomDrawerOpeningHoursContainer.setTag(false);
                    Tools.setVisibility(mBottomDrawerOpeningHoursContainer, View.INVISIBLE);
                }

                //Center the screen to the marker
                if (followMarker && mapFragment.currentSelectedMarker!=null)
                    mapFragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(mapFragment.currentSelectedMarker.getPosition()), 200, null);

                super.close();
            }

            @Override
            public void onOpen() {
                super.onOpen();
                if (!isCurrentMap()) {
                    TooltipsManager.getInstance().hide(MainActivity.this, StealThisPlaceTooltip.class, false);
                }
            }
        };

        // The bottom drawer can slide past its open state no further, and it can be hidden
        // completely, which the back press and hide rely on.
        bottomSlidingDrawer.setOverscroll(false);
        bottomSlidingDrawer.setCanHide(true);

        //Register scrollable element
        mBottomDrawerView.findViewById(R.id.bottom_drawer_place_image_pager).setOnTouchListener(new OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));
        mBottomDrawerView.findViewById(R.id.bottom_drawer_opening_hours_container).setOnTouchListener(new OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));
        mBottomDrawerView.findViewById(R.id.bottom_drawer_tags_list_container).setOnTouchListener(new OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));

        // Side drawers take two thirds of the screen width plus the handle width; on a 1080 px
        // screen with a 60 px handle that is 720 + 60 = 780 px.
        int drawerWidth = (int) (Graphic.getScreenRect(this).x * 0.6666667f) + movableHandleWidth;
        mLeftDrawerView.getLayoutParams().width = drawerWidth;
        mLeftDrawerView.requestLayout();
        mRightDrawerView.getLayoutParams().width = drawerWidth;
        mRightDrawerView.requestLayout();

        // Each drawer lists the other two as opposites, which SlidingDrawer uses to coordinate
        // drawers that cannot be open together.
        leftSlidingDrawer.addOpposite(rightSlidingDrawer);
        leftSlidingDrawer.addOpposite(bottomSlidingDrawer);

        rightSlidingDrawer.addOpposite(leftSlidingDrawer);
        rightSlidingDrawer.addOpposite(bottomSlidingDrawer);

        bottomSlidingDrawer.addOpposite(leftSlidingDrawer);
        bottomSlidingDrawer.addOpposite(rightSlidingDrawer);
    }

    /**
     * Sets up the map/list switch: a tap toggles between map and places list, a pull clears the
     * local database and restarts the sync from the server when online.
     */
    private void setUpMapListButtons() {
        mPlacesListContainer = findViewById(R.id.main_places_list_container);
        mMapListContainer = findViewById(R.id.map_list_container);
        mMapListButton = findViewById(R.id.map_list_button);
        mMapButtonText = (TextView) findViewById(R.id.map_button);
        mListButtonText = (TextView) findViewById(R.id.list_button);
        // The slide distance for the switch is the container width minus the button width,
        // measured from the views as they are when this runs.
        mMapListButtonTranslationX = Tools.getWidth(mMapListContainer) - Tools.getWidth(mMapListButton);
        // The map button's tag is the map-or-list state read by isMapDisplayed: true while the map
        // is shown.
        mMapButtonText.setTag(true); // Map is Displayed
        mMapButtonText.setSoundEffectsEnabled(false); // Disable button default CLICK pop sound

        mMapProgressBar = findViewById(R.id.main_map_progress_bar);

        PullClickListener pullClickListener = new PullClickListener(this) {
            @Override
            protected void onPull() {
                // The pull only resets data while connected, so an offline pull never clears the
                // local database.
                if (Tools.isNetworkConnected(MainActivity.this)) {
                    DBManager.clearDBInBackGround();
                    mSyncManager.reset(mCurrentMap);
                }
            }

            @Override
            protected void onClick() {
                toggleMapListButton();
            }
        };

        pullClickListener.setResistance(0.95f)
                .setAmplitude(200)
                .setTriggerAt(50)
                .setAnimationDuration(80)
                .setInterpolator(new OvershootInterpolator());

        mMapListContainer.setOnTouchListener(pullClickListener);
    }

    /**
     * Switches between map and list: leaving the map hides the bottom drawer and slides the switch
     * to the list side, returning slides it back; the list fades with the switch's start action
     * and markers are refreshed afterwards.
     */
    public void toggleMapListButton() {
        // A missing or disabled switch container blocks the toggle, which also blocks the back
        // press and intent paths that call this.
        if (mMapListContainer == null || !mMapListContainer.isEnabled()) {
            return;
        }

        if (isMapDisplayed()) {
            Analytics.INSTANCE.send(new Event(Event.Type.SwitchMapList, "action", "list"));
            mMapButtonText.setTag(false);
            bottomSlidingDrawer.hide();
            mMapListButton
                    .animate()
                    .translationX(mMapListButtonTranslationX)
                    .setDuration(mRes.getInteger(R.integer.main_map_list_button_animation_duration))
                    .setInterpolator(new OvershootInterpolator(0.9f))
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            setPlacesListVisibility(View.VISIBLE);
                            mListButtonText.setTextColor(Tools.getColor(MainActivity.this, R.color.map_primary));
                            mMapButtonText.setTextColor(Tools.getColor(MainActivity.this, R.color.map_white));
                        }
                    });
        } else {
            Analytics.INSTANCE.send(new Event(Event.Type.SwitchMapList, "action", "map"));
            mMapButtonText.setTag(true);
            mMapListButton.animate()
                    .translationX(0)
                    .setDuration(mRes.getInteger(R.integer.main_map_list_button_animation_duration))
                    .setInterpolator(new OvershootInterpolator(0.9f)).withStartAction(new Runnable() {
                @Override
                public void run() {
                    setPlacesListVisibility(View.INVISIBLE);
                    mMapButtonText.setTextColor(Tools.getColor(MainActivity.this, R.color.map_primary));
                    mListButtonText.setTextColor(Tools.getColor(MainActivity.this, R.color.map_white));
                }
            });
        }

        updateGoogleMarkersOrMainPlacesList();
    }

    /**
     * Redraws the notification badge from the count of newInviting relations, treating a missing
     * list as zero; while a right drawer exists the badge is only changed when it is closed.
     */
    public void refreshNotificationIndicator(boolean refreshView) {
        List<IMapProfile> invitesList = (List) FriendsManager.INSTANCE.getRelations().get("newInviting");
        int notificationsAmount = invitesList == null ? 0 : invitesList.size();



        if (rightSlidingDrawer != null) {

            if (rightSlidingDrawer.isClosed()) {
                if (notificationsAmount > 0) {
                    final TextView notificationTextView = (TextView) findViewById(R.id.notification_badge_text);
                    notificationTextView.setText(Integer.toString(notificationsAmount));
                    // The count text is set before the pulse starts, so the animation shows the
                    // new number.
                    animateNotificationBadge();
                    mNotificationIndicator.setVisibility(View.VISIBLE);
                    AnimationUtils.popUp(mNotificationIndicator, 160);
                } else {
                    AnimationUtils.popOff(mNotificationIndicator);
                }
            }
        } else if (notificationsAmount > 0) {
            mNotificationIndicator.setVisibility(View.VISIBLE);
            AnimationUtils.popUp(mNotificationIndicator, 160);
            final TextView notificationTextView = (TextView) findViewById(R.id.notification_badge_text);
            notificationTextView.setText(Integer.toString(notificationsAmount));
            animateNotificationBadge();
        } else {
            AnimationUtils.popOff(mNotificationIndicator);
        }

    }

    /**
     * Starts the pulsator and, on a background task, emphasises the badge every three seconds
     * while it stays visible; once it is no longer visible the loop ends, the pulsator stops and
     * the count text is hidden on the UI thread.
     */
    public void animateNotificationBadge() {


        final PulsatorLayout pulsatorLayout = (PulsatorLayout) findViewById(R.id.pulsator);
        pulsatorLayout.setVisibility(View.VISIBLE);
        pulsatorLayout.start();
        findViewById(R.id.notification_badge_text).setVisibility(View.VISIBLE);
        final Runnable emphasize = new Runnable() {
            @Override
            public void run() {

                // AsyncTask.execute runs the loop off the UI thread, so the emphasis animations
                // are posted back with runOnUiThread.
                MainActivity.this.runOnUiThread(new Runnable()

                {
                    @Override
                    public void run() {

                        AnimationUtils.emphasize(mNotificationIndicator, 500);
                        AnimationUtils.emphasize(findViewById(R.id.notification_badge_text), 500);
                    }
                });
            }
        };

        AsyncTask.execute(() -> {


            boolean shouldPulse = true;

            while (shouldPulse) {
                try {
                    if (mNotificationIndicator.getVisibility()==View.VISIBLE) {
                        // The visibility is checked again after the three-second sleep, so a badge
                        // hidden during the wait ends the loop without one more emphasis.
                        Thread.sleep(3000);
                        if (mNotificationIndicator.getVisibility()==View.VISIBLE) {
                            emphasize.run();
                        } else {
                            shouldPulse = false;
                        }
                    } else {
                        shouldPulse = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.runOnUiThread(pulsatorLayout::stop);
            this.runOnUiThread(() -> findViewById(R.id.notification_badge_text).setVisibility(View.INVISIBLE));

        });
    }

    /**
     * Needs the left drawer fragment, whose header labels reflect the filter; markers are only
     * recomputed while the map, not the list, is shown.
     */
    public void updateGoogleMarkersOrMainPlacesList() {
        if (leftDrawerFragment == null) {
            return;
        }

        leftDrawerFragment.refreshHeaderLabels();
        if (isMapDisplayed()) {
            this.updateMarkersVisibility();
        }
    }

    /**
     * The back-to-my-map button forces the switch even when the own map already seems displayed.
     */
    private void setUpCurrentExternalMap() {
        mBackToMyMapView = findViewById(R.id.main_back_to_my_map);
        mFriendsIconImage = (ImageView) findViewById(R.id.left_drawer_friends_icon);
        mBackToMyMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.BackToMyMap, "method", "map_button"));
                backToMyMap(true);
            }
        });
    }

    public void backToMyMap() {
        backToMyMap(false);
    }

    /**
     * Returns to the own map when the view model shows another map, or always when forced: clears
     * the external map data, shows the user map, restores the own-map UI, hides the bottom drawer
     * and tells the right drawer fragment.
     */
    public void backToMyMap(boolean forceLocal) {
        if (mapViewModel.getDisplayedMap().getValue() != mCurrentMap || forceLocal) {
            Log.CrashlyticsLog("MainActivity backToMyMap force=" + forceLocal);
            displayedMapUser = null;
            if (mExternalMap != null) {
                mExternalMap.clear();
            }
            MapManager.showUserMap(this);
            // A null profile makes UserMapUiObjects take its back-to-my-map branch.
            setUserMapUiObjects(null);
            if (bottomSlidingDrawer != null) {
                bottomSlidingDrawer.hide();
            }
            isAbstractMap = false;

            if (rightDrawerFragment != null) {
                rightDrawerFragment.onBackToUserMap();
            }
        }
    }

    /**
     * Builds the store path from the first argument given: a MapUserProfile gives author/id, any
     * other profile is cast to MapInfo for mapinfo/id, then author, article and map ids, and with
     * nothing set the store root; fromParam and couponUid are not used in the path.
     */
    public void openMapStore(@Nullable IMapProfile dataAccess, @Nullable String deepAuthorId, @Nullable String deepArticleId, @Nullable String deepMapId, @Nullable String fromParam, @Nullable String couponUid) {
        // The store is the Explore tab of the app's main activity, reached by its store links.
        String path = dataAccess instanceof MapUserProfile ? "author/" + ((MapUserProfile) dataAccess).getObjectId()
                : dataAccess != null ? "mapinfo/" + ((MapInfo) dataAccess).getObjectId()
                : deepAuthorId != null ? "author/" + deepAuthorId
                : deepArticleId != null ? "article/" + deepArticleId
                : deepMapId != null ? "mapinfo/" + deepMapId : "store";
        // The URI goes to the top-level MainActivity class of the app package, not this controller
        // class. With only deepArticleId set to a1, the data is the app scheme followed by
        // article/a1.
        this.startActivity(new Intent(this, com.ralteno.mapstr.MainActivity.class).setData(Uri.parse("mapstr://" + path)));
    }

    /**
     * Wires the expandable add menu: the main button opens and closes it, and its children add a
     * friend, scan, write a place, open the store or open the podium.
     */
    private void setUpBottomButtons() {
        mBottomButtonsContainer = findViewById(R.id.main_bottom_buttons_container);
        mAddNewPlaceContainer = findViewById(R.id.main_add_new_place_container);
        mAddANewPlaceLabel = findViewById(R.id.main_add_a_new_place_label);

        mMainAddButton = findViewById(R.id.main_add_a_new_place_button);
        // The main button's tag holds whether the menu is open, read by the back press and the
        // blurred screen as well.
        mMainAddButton.setTag(false);
        mMainAddButton.setOnClickListener((v) -> {
            Analytics.INSTANCE.send(Event.Type.BtnAddMain);

            TooltipsManager tm = TooltipsManager.getInstance();
            tm.hide(MainActivity.this, WelcomeTooltip.class, true);
            tm.hide(MainActivity.this, DiscoverFriendsMenuTooltip.class, true);

            // Do not open menu if a drawer is not closed
            if (leftSlidingDrawer.getOffset() + rightSlidingDrawer.getOffset() > 0) {
                return;
            }

            if ((boolean) mMainAddButton.getTag()) {
                animateBottomObjects(false);
                setBlurredScreenNewPlace(false);
            } else {
                animateBottomObjects(true);
                setBlurredScreenNewPlace(true);
            }
        });

        mAddAFriend = findViewById(R.id.main_add_a_friend);
        mAddAFriend.setOnClickListener((v) -> {
            Analytics.INSTANCE.send(Event.Type.BtnMainAddFriend);
            TooltipsManager tm = TooltipsManager.getInstance();
            tm.hide(MainActivity.this, AddFriendsTooltip.class, true);
            // The add-friend screen needs the network; offline the tap only records the button
            // press.
            if (Tools.isNetworkConnected(MainActivity.this.getActivity())) {
                Analytics.INSTANCE.record(Event.Type.InviteMapstrUser, "method", new MapBundle("main_button"));
                openAddFriendFragment();
            }
        });

        // Child buttons start unclickable and become clickable only while the menu is fanned out.
        mAddAFriend.setClickable(false);

        mAddANewPlaceScan = findViewById(R.id.main_add_a_new_place_scan);
        // The scan button only records the analytics event.
        mAddANewPlaceScan.setOnClickListener((view) -> Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("scan")));

        mAddANewPlaceButton = findViewById(R.id.main_add_a_new_place_write);
        mAddANewPlaceButton.setOnClickListener((v) -> {
            Analytics.INSTANCE.send(Event.Type.BtnAddPlace);
            // Writing a new place needs the left drawer fragment loaded.
            if(leftDrawerFragment == null) return;
            startAutocomplete();
        });

        mAddANewPlaceButton.setClickable(false);

        mAccessMapstoreButton = findViewById(R.id.main_access_mapstore);
        mAccessMapstoreButton.setOnClickListener(v -> openMapStore(null, null, null, null, null, null));
        mAccessMapstoreButton.setClickable(false);

        mPodiumButton = findViewById(R.id.main_podium);
        mPodiumButton.setOnClickListener((view) -> {
            Analytics.INSTANCE.send(Event.Type.ButtonPodium);
            // The podium needs a created Google map and the network; it closes the menu and opens
            // with the current camera target and zoom.
            if (mapFragment != null && mapFragment.googleMap != null) {
                if (!Tools.checkNetwork(this)) {
                    return;
                }

                resetObjectsPositions();
                setBlurredScreenNewPlace(false);

                CameraPosition cameraPosition = mapFragment.googleMap.getCameraPosition();
                PodiumFragment podium = new PodiumFragment();
                podium.setArguments(new PodiumFragmentArgs(cameraPosition.target, cameraPosition.zoom).toBundle());
                AppNavigationManager.addFragment(MainActivity.this, podium, true);
            }
        });
    }

    /**
     * Opens place autocomplete for the own map, limited to the visible map region passed as a
     * viewport from its near-left to far-right corners, after closing the add menu.
     */
    private void startAutocomplete() {
        // Check network
        if (!Tools.checkNetwork(MainActivity.this)) return;

        TooltipsManager.getInstance().hide(MainActivity.this, AddNewPlaceTooltip.class, true);
        resetObjectsPositions();
        setBlurredScreenNewPlace(false);
        Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("autocomplete"));
        VisibleRegion region = mapFragment.googleMap.getProjection().getVisibleRegion();

        AutoCompleteFragment f = new AutoCompleteFragment();
        f.setArguments(new AutoCompleteFragmentArgs(getCurrentMap(), new ViewPort(region.nearLeft, region.farRight)).toBundle());
        AppNavigationManager.addFragment(this, f, true);
    }

    /**
     * Opens nearby place search at the last known location; without a location fix a long toast is
     * shown instead.
     */
    private void startNearby() {// Check network
        if (!Tools.checkNetwork(MainActivity.this)) return;

        Location lastLocation = mapFragment.getLastKnownLocation();
        if (lastLocation != null) {
            resetObjectsPositions();
            setBlurredScreenNewPlace(false);
            Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("nearby"));
            AppNavigationManager.addFragment(this, PlaceSearchFragment.newInstance(lastLocation.getLatitude(), lastLocation.getLongitude(), PlaceSearchFragment.SearchType.NearbyWithPrediction, (PlaceServices.GeocodeResult) null),true);

        } else {
            Tools.toast(this, mRes.getString(R.string.mapstr_was_not_able_to_find_your_location_were_so_sorry_please_try_again_later), Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the add-friend screen, whose completion refreshes the relations.
     */
    public void openAddFriendFragment() {
        FriendsAddFragment f = FriendsAddFragment.Companion.newInstance(() -> {
            FriendsManager.INSTANCE.refreshRelations();
            return null;
        });
        AppNavigationManager.addFragment(this.getActivity(), f, true);
    }

    /**
     * Fans the add menu out or back. Opening moves the write button up-left, scan straight up,
     * add-friend up-right, the store button 100 px higher than yTranslation and the podium 1.33 ×
     * yTranslation up; with yTranslation 150 that is 250 px and about 200 px. Closing animates all
     * back to zero and hides captions and icons.
     */
    private void animateBottomObjects(boolean open) {
        long duration = mRes.getInteger(R.integer.main_add_a_new_place_animation_duration);
        if (open) {
            final float xTranslation = mRes.getDimension(R.dimen.main_add_a_new_place_child_button_x_translation);
            final float yTranslation = mRes.getDimension(R.dimen.main_add_a_new_place_child_button_y_translation);

            TooltipsManager tm = TooltipsManager.getInstance();
            tm.show(MainActivity.this, AddNewPlaceTooltip.class, findViewById(R.id.tooltip_add_a_new_place));
            tm.show(MainActivity.this, AddFriendsTooltip.class, findViewById(R.id.tooltip_add_a_new_friend));

            // Rotate main add button
            mMainAddButton.animate().rotation(mRes.getInteger(R.integer.main_add_a_new_place_button_rotation)).setInterpolator(new OvershootInterpolator()).setDuration(200);

            mAddANewPlaceButton.animate().setDuration(duration).translationX(-xTranslation).translationY(-yTranslation);
            mAddANewPlaceButton.setClickable(true);

            mAddANewPlaceScan.animate().setDuration(duration).translationY(-yTranslation);

            mAddAFriend.animate().setDuration(duration).translationX(xTranslation).translationY(-yTranslation);
            mAddAFriend.setClickable(true);

            mAccessMapstoreButton.animate().setDuration(duration).translationY(-yTranslation - 100);
            mAccessMapstoreButton.setClickable(true);

            mPodiumButton.animate().setDuration(duration).translationY(-yTranslation * 1.33f);

            mAddANewPlaceLabel.animate().setDuration(duration).alpha(1.0f);

            // The open state is recorded only after all animations were started, and cleared in
            // the same place on closing.
            mMainAddButton.setTag(true);

            Tools.setVisibilityAlpha(findViewById(R.id.main_add_friend_caption), View.VISIBLE);
            Tools.setVisibilityAlpha(findViewById(R.id.main_add_place_search_caption), View.VISIBLE);
            Tools.setVisibilityAlpha(findViewById(R.id.main_add_place_podium_caption), View.VISIBLE);
            Tools.setVisibilityAlpha(findViewById(R.id.main_access_mapstore_caption), View.VISIBLE);

            mAddAFriend.findViewById(R.id.main_friend_fab).setVisibility(View.VISIBLE);
            mAddANewPlaceButton.findViewById(R.id.main_add_place_fab).setVisibility(View.VISIBLE);
            mPodiumButton.findViewById(R.id.main_podium_fab).setVisibility(View.VISIBLE);
            mAccessMapstoreButton.findViewById(R.id.main_access_mapstore_fab).setVisibility(View.VISIBLE);

        } else {
            TooltipsManager tm = TooltipsManager.getInstance();
            tm.hide(MainActivity.this, AddNewPlaceTooltip.class, true);
            tm.hide(MainActivity.this, AddFriendsTooltip.class, true);

            mMainAddButton.animate().rotation(0).setInterpolator(new OvershootInterpolator()).setDuration(200);
            mAddAFriend.animate().setDuration(duration).translationX(0).translationY(0);
            mAddAFriend.setClickable(false);
            mAddANewPlaceScan.animate().setDuration(duration).translationY(0);
            mAccessMapstoreButton.animate().setDuration(duration).translationY(0);
            mAccessMapstoreButton.setClickable(false);
            mAddANewPlaceButton.animate().setDuration(duration).translationX(0).translationY(0);
            mAddANewPlaceButton.setClickable(false);
            mAddANewPlaceLabel.animate().setDuration(duration).alpha(0.0f);
            mPodiumButton.animate().setDuration(duration).translationY(0);

            mMainAddButton.setTag(false);

            // Captions fade out with a duration of 20 so they disappear almost at once when the
            // menu closes.
            Tools.setVisibilityAlpha(findViewById(R.id.main_add_friend_caption), View.INVISIBLE, 20);
            Tools.setVisibilityAlpha(findViewById(R.id.main_add_place_search_caption), View.INVISIBLE, 20);
            Tools.setVisibilityAlpha(findViewById(R.id.main_add_place_podium_caption), View.INVISIBLE, 20);
            Tools.setVisibilityAlpha(findViewById(R.id.main_access_mapstore_caption), View.INVISIBLE, 20);

            mAddAFriend.findViewById(R.id.main_friend_fab).setVisibility(View.INVISIBLE);
            mAddANewPlaceButton.findViewById(R.id.main_add_place_fab).setVisibility(View.INVISIBLE);
            mPodiumButton.findViewById(R.id.main_podium_fab).setVisibility(View.INVISIBLE);
            mAccessMapstoreButton.findViewById(R.id.main_access_mapstore_fab).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the add menu back to its closed state without animation, before another screen opens on
     * top.
     */
    private void resetObjectsPositions() {
        mMainAddButton.setRotation(0);

        mAddAFriend.setTranslationX(0);
        mAddAFriend.setTranslationY(0);
        mAddAFriend.setClickable(false);

        mAddANewPlaceScan.setTranslationY(0);

        mAddANewPlaceButton.setTranslationX(0);
        mAddANewPlaceButton.setTranslationY(0);
        mAddANewPlaceButton.setClickable(false);

        mAddANewPlaceLabel.setAlpha(0);

        mAccessMapstoreButton.setTranslationY(0);
        mAccessMapstoreButton.setClickable(false);

        mPodiumButton.setTranslationY(0);

        mMainAddButton.setTag(false);

        findViewById(R.id.main_add_friend_caption).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_add_place_search_caption).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_add_place_podium_caption).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_access_mapstore_caption).setVisibility(View.INVISIBLE);

        mAddAFriend.findViewById(R.id.main_friend_fab).setVisibility(View.INVISIBLE);
        mAddANewPlaceButton.findViewById(R.id.main_add_place_fab).setVisibility(View.INVISIBLE);
        mPodiumButton.findViewById(R.id.main_podium_fab).setVisibility(View.INVISIBLE);
        mAccessMapstoreButton.findViewById(R.id.main_access_mapstore_fab).setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the map/list switch and bottom buttons in proportion to the combined side drawer
     * offset; a fully open side drawer hides the welcome tooltip and fully closed drawers show it
     * again unless it was hidden for good.
     */
    public void moveMapListAndBottomButtons() {
        float totalOffset = rightSlidingDrawer.getOffset() + leftSlidingDrawer.getOffset();
        if (totalOffset > 0) {
            mMapListContainer.setTranslationY(mRes.getDimension(R.dimen.main_map_list_button_y_translation) * totalOffset);
            mBottomButtonsContainer.setTranslationY(mRes.getDimension(R.dimen.main_add_a_new_place_y_translation) * totalOffset);
        } else {
            mMapListContainer.setTranslationY(0);
            mBottomButtonsContainer.setTranslationY(0);
        }

        // The exact comparisons only match at the ends of a slide: offsets between 0 and 1 leave
        // the tooltip as it is.
        if (totalOffset == 1) {
            TooltipsManager.getInstance().hide(MainActivity.this, WelcomeTooltip.class, true);
        } else if (totalOffset == 0) {
            if (!TooltipsManager.getInstance().isHidden(WelcomeTooltip.class))
                TooltipsManager.getInstance().show(MainActivity.this, WelcomeTooltip.class, findViewById(R.id.tooltip_welcome));
        }
    }

    /**
     * Slides the switch and both handles up and the bottom buttons down by the same range;
     * showHandlesMapListAndBottomButtons returns all four to zero.
     */
    public void hideHandlesMapListAndBottomButtons() {
        int duration = mRes.getInteger(R.integer.default_animation_duration);
        int yTranslation = (int) mRes.getDimension(R.dimen.places_list_handles_map_list_etc_move_range);
        mMapListContainer.animate().translationY(-yTranslation).setDuration(duration);
        mLeftDrawerHandle.animate().translationY(-yTranslation).setDuration(duration);
        mRightDrawerHandle.animate().translationY(-yTranslation).setDuration(duration);
        mBottomButtonsContainer.animate().translationY(yTranslation).setDuration(duration);
    }

    public void showHandlesMapListAndBottomButtons() {
        int duration = mRes.getInteger(R.integer.default_animation_duration);
        mMapListContainer.animate().translationY(0).setDuration(duration);
        mLeftDrawerHandle.animate().translationY(0).setDuration(duration);
        mRightDrawerHandle.animate().translationY(0).setDuration(duration);
        mBottomButtonsContainer.animate().translationY(0).setDuration(duration);
    }

    /**
     * Prepares the three bars of the handle logo animated by the left drawer's onSlide.
     */
    private void setUpTagsLogo() {
        mTagsImage1 = findViewById(R.id.left_drawer_handle_image1);
        mTagsImage2 = findViewById(R.id.left_drawer_handle_image2);
        mTagsImage3 = findViewById(R.id.left_drawer_handle_image3);

        // Set tags drawables
        float cornerRadius = mRes.getDimension(R.dimen.left_drawer_handle_logo_stroke) / 2.0f;
        mTagsImage1.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(this, R.color.map_primary), cornerRadius));
        mTagsImage2.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(this, R.color.map_primary), cornerRadius));
        mTagsImage3.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(this, R.color.map_primary), cornerRadius));

        mTagsImage1.setPivotX(cornerRadius);
        mTagsImage1.setPivotY(cornerRadius);
        mTagsImage3.setPivotX(cornerRadius);
        mTagsImage3.setPivotY(cornerRadius);

        float halfWidth = mRes.getDimension(R.dimen.left_drawer_button_size) / 2.0f;
        // The middle bar's pivot is half the button size, so scaling X shrinks it toward the
        // middle.
        mTagsImage2.setPivotX(halfWidth);
    }

    private void setUpBlurredScreenNewPlace() {
        mBlurredScreenNewPlace = findViewById(R.id.main_blurred_screen_new_place);
        mBlurredScreenNewPlace.setAlpha(0);
        mBlurredScreenNewPlace.setTag(false);

        // While the overlay is shown a touch closes the menu and is consumed; otherwise it returns
        // false and passes on to the views underneath.
        mBlurredScreenNewPlace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((boolean) mBlurredScreenNewPlace.getTag()) {
                    animateBottomObjects(false);
                    setBlurredScreenNewPlace(false);

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * The cancel button of the external map overlay hides it, forces the own map back, cancels any
     * load, show or abstract load task that has not finished and stops processing.
     */
    private void setUpBlurredScreenLoadExternalMap() {
        mBlurredScreenExternalMap = findViewById(R.id.main_blurred_screen_external_map);
        mBlurredScreenExternalMapContainer = findViewById(R.id.main_blurred_screen_external_map_container);
        mLoadingPicture = (ImageView) findViewById(R.id.loading_user_picture);

        findViewById(R.id.main_blurred_screen_cancel_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBlurredScreenExternalMap(false);
                backToMyMap(true);
                if (loadMapTask != null && loadMapTask.getStatus() != AsyncTask.Status.FINISHED)
                    loadMapTask.cancel(true);
                if (showMapTask != null && showMapTask.getStatus() != AsyncTask.Status.FINISHED)
                    showMapTask.cancel(true);
                if (loadAbstractMapTask != null && loadAbstractMapTask.getStatus() != AsyncTask.Status.FINISHED)
                    loadAbstractMapTask.cancel(true);
                notifyStopProcessing();
            }
        });
    }

    /**
     * The overlay alpha is the configured integer over 100, so 80 gives 0.8. Showing brings the
     * bottom buttons above the overlay and closes both side drawers; hiding brings the bottom
     * drawer to the front again.
     */
    public void setBlurredScreenNewPlace(boolean visible) {
        int duration = mRes.getInteger(R.integer.main_blurred_screen_animation_duration);
        float alpha = (float) mRes.getInteger(R.integer.main_blurred_screen_alpha) / 100;
        mBlurredScreenNewPlace.setTag(visible);
        if (visible) {
            // TopLayers set up
            mBottomButtonsContainer.bringToFront();
            mBlurredScreenNewPlace.animate().alpha(alpha).setDuration(duration);
            leftSlidingDrawer.close();
            rightSlidingDrawer.close();
        } else {
            mBottomDrawerView.bringToFront();
            mBlurredScreenNewPlace.animate().alpha(0).setDuration(duration);
        }
    }

    /**
     * The tag records the overlay state and the container fades over the blurred-screen duration;
     * showing also brings it to the front.
     */
    public void setBlurredScreenExternalMap(boolean visible) {
        int duration = mRes.getInteger(R.integer.main_blurred_screen_animation_duration);
        mBlurredScreenExternalMap.setTag(visible);
        if (visible) {
            Tools.setVisibilityAlpha(mBlurredScreenExternalMapContainer, View.VISIBLE, duration);
            mBlurredScreenExternalMapContainer.bringToFront();
        } else {
            Tools.setVisibilityAlpha(mBlurredScreenExternalMapContainer, View.INVISIBLE, duration);
        }
    }

    /**
     * Turns following off only when it is on; the button's tag holds the follow state.
     */
    public void stopFollowUserLocation() {
        if((boolean) followUserLocationButton.getTag()) {
            followUserLocationButton.setImageResource(R.drawable.main_location_inactive);
            followUserLocationButton.setTag(false);
        }
    }

    private void setUpFollowUserLocationButton() {
        followUserLocationButton = (ImageView) findViewById(R.id.main_user_location_follow_button);
        followUserLocationButton.setTag(false); // User location isn't followed
        followUserLocationButton.setOnClickListener(view -> toggleFollowUserLocationButton());

        passeportButton = (ImageView) findViewById(R.id.main_user_location_tp_button);
        // The teleport button toggles a virtual location: with none set it opens the simulated
        // search for the visible region, otherwise it clears the virtual location and shows the
        // inactive icon.
        passeportButton.setOnClickListener(view -> {
            if (mapFragment != null) {

                if (mapFragment.virtualLocation == null) {
                    Analytics.INSTANCE.send(new Event(Event.Type.PremiumTeleportButtonTapped, "action", "launch"));

                    VisibleRegion region = mapFragment.googleMap.getProjection().getVisibleRegion();
                    AppNavigation.getInstance().addFragment(this, SimulateSearchFragment.Companion.newInstance(region.farRight, region.nearLeft));

                } else {

                    Analytics.INSTANCE.send(new Event(Event.Type.PremiumTeleportButtonTapped, "action", "disable"));

                    passeportButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_passeport_inactive));
                    mapFragment.setVirtualLocation(null);
                }

            }
        });


    }

    /**
     * Sets the active teleport icon; the inactive one is restored when the virtual location is
     * cleared.
     */
    public void setTeleportButtonActive() {
        passeportButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.button_passeport_active));
    }


    /**
     * Starting to follow recentres the map on the last known location at once.
     */
    public void toggleFollowUserLocationButton() {
        if ((boolean) followUserLocationButton.getTag()) {
            // Stop
            followUserLocationButton.setImageResource(R.drawable.main_location_inactive);
            followUserLocationButton.setTag(false);
        } else {
            // Start
            followUserLocationButton.setImageResource(R.drawable.main_location_active);
            followUserLocationButton.setTag(true);
            mapFragment.centerPosition(mapFragment.getLastKnownLocation());
        }
    }

    /**
     * The snapshot button closes all drawers, picks the profile to show and opens the share screen
     * once the map snapshot is ready.
     */
    private void setUpSnapshotShareButton() {
        final ImageView snapshotButton = (ImageView) findViewById(R.id.main_btn_snapshot_share);

        TooltipsManager tm = TooltipsManager.getInstance();
        tm.show(this, ShareYourProfileTooltip.class, findViewById(R.id.tooltip_share_your_profile));

        snapshotButton.setOnClickListener((view) -> {
            if (mapFragment == null) return;
            TooltipsManager tooltipsManager = TooltipsManager.getInstance();
            if (tooltipsManager.isShown(WelcomeTooltip.class)) {
                tooltipsManager.hide(MainActivity.this, WelcomeTooltip.class, true);
            }

            // The button is disabled for one second after a tap, so repeated taps cannot stack
            // several snapshot screens.
            snapshotButton.setClickable(false);
            Analytics.INSTANCE.send(new Event(Event.Type.BtnShareSnapshot));
            IMapProfile user = null;
            if (rightSlidingDrawer.isOpen()) {
                rightSlidingDrawer.close();
            }
            if (leftSlidingDrawer.isOpen()) {
                leftSlidingDrawer.close();
            }
            if (bottomSlidingDrawer.isOpen()) {
                bottomSlidingDrawer.close();
            }

            tooltipsManager.hide(MainActivity.this, ShareYourProfileTooltip.class, true);

            // The own map uses the local profile, falling back to the user profile when that is
            // null; another user's map uses the displayed user.
            user = isCurrentMap() ? CurrentUser.getLocalUserProfile() : displayedMapUser;
            if (isCurrentMap() && user == null) user = CurrentUser.getUserProfile();
            final IMapProfile snapshotUser = user;
            mapFragment.googleMap.snapshot(snapshot -> AppNavigationManager.addFragment(MainActivity.this, ShareSnapshotFragment.newInstance(snapshot, snapshotUser),R.animator.fade_in,R.animator.fade_out));

            mainHandler.postDelayed(() -> {
                if (!isDestroyed() && snapshotButton != null) snapshotButton.setClickable(true);
            }, 1000);
        });
    }

    /**
     * Recomputes visible markers when the tag or icon selection differs from the one last applied,
     * then runs UpdateMarkers on MAIN_THREAD_POOL.
     */
    public void updateMarkersVisibility() {
        //Check if leftDrawer is load to refresh marker
        if (leftDrawerFragment == null || mapFragment == null || mapFragment.clusterManager == null) {
            return;
        }


        // Both selections have to match to skip the update; an empty list on either side never
        // matches, so empty selections always rebuild the markers.
        if (isSameTagsSelection() && isSameIconsSelection())
            return;

        // The selection is recorded before the task runs, so a second call with the same filter
        // returns early.
        selectedTagsMarkers = placeFilter.getSelectedTags();
        selectedIconsMarkers = placeFilter.getSelectedIcons();

        new UpdateMarkers().setClusterManager(mapFragment.clusterManager).setTagListItems((List) ViewModelProviders.of(this).get(MapViewModel.class).getTagsListItem().getValue()).setIconListItems(leftDrawerFragment.getIconsListItems()).executeOnExecutor(MAIN_THREAD_POOL, this);
    }

    /**
     * True only when both lists are non-empty and contain each other's items; duplicates are not
     * counted, so [a, a] and [a] match.
     */
    private boolean isSameTagsSelection() {
        return !Tools.isNullOrEmpty(selectedTagsMainList) && !Tools.isNullOrEmpty(selectedTagsMarkers) && selectedTagsMarkers.containsAll(selectedTagsMainList) && selectedTagsMainList.containsAll(selectedTagsMarkers);
    }

    private boolean isSameIconsSelection() {
        return !Tools.isNullOrEmpty(selectedIconsMainList) && !Tools.isNullOrEmpty(selectedIconsMarkers) && selectedIconsMarkers.containsAll(selectedIconsMainList) && selectedIconsMainList.containsAll(selectedIconsMarkers);
    }

    /**
     * Reads the map button's tag; before the switch is set up this returns false.
     */
    public boolean isMapDisplayed() {
        return mMapButtonText != null && (boolean) mMapButtonText.getTag();
    }

    /**
     * Emptying all four lists makes both selection checks fail, so the next
     * updateMarkersVisibility always rebuilds the markers.
     */
    public void forcePlacesListOrMarkersReload() {
        selectedTagsMarkers = new ArrayList<>();
        selectedTagsMainList = new ArrayList<>();
        selectedIconsMarkers = new ArrayList<>();
        selectedIconsMainList = new ArrayList<>();
    }

    private void setPlacesListVisibility(int visibility) {
        Tools.setVisibilityAlpha(mPlacesListContainer, visibility, mRes.getInteger(R.integer.default_animation_duration));
    }

    public void openProfile(MapUserProfile user) {
        if (this.isDestroyed()) return;
        DeeplinkInviteFragment f = DeeplinkInviteFragment.newProfileInstance(user);
        AppNavigationManager.addFragment(this, f);
    }


    /**
     * Loads the single place as an abstract map; loading runs until the callback stops it.
     */
    public void openPlace(String placeId) {
        startLoading();

        ArrayList<String> ids = new ArrayList<>();
        ids.add(placeId);
        MapManager.loadAbstractMap(ids, this, new Runnable() {
            @Override
            public void run() {
                MainActivity.this.stopLoading();
            }
        });
    }

    //Implement HUDInterface
    @Override
    public MapData getMap() {
        // Falls back to the own map while the view model has no displayed map.
        return mapViewModel.getDisplayedMap().getValue() != null ? mapViewModel.getDisplayedMap().getValue() : mCurrentMap;
    }

    @Override
    public boolean isCurrentMap() {
        // Compares by reference, so it is also true while both are still null.
        return mapViewModel.getDisplayedMap().getValue() == mCurrentMap;
    }

    @Override
    public Marker getCurrentSelectedMarker() {
        return mapFragment.currentSelectedMarker;
    }

    @Override
    public void setCurrentSelectedMarker(Marker marker) {
        mapFragment.currentSelectedMarker = marker;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Location getLastLocation() {
        return mapFragment.getLastKnownLocation();
    }

    @Override
    public RouteManager.CitymapperCoverage getCityMapperCoverage() {
        return citymapperCoverage;
    }

    @Override
    public void setCityMapperCoverage(RouteManager.CitymapperCoverage citymapperCoverage) {
        this.citymapperCoverage = citymapperCoverage;
    }

    @Override
    public SlidingDrawer getBottomSlidingDrawer() {
        return bottomSlidingDrawer;
    }

    @Override
    public ClusterManager<ClusterItemMarker> getClusterManager() {
        return null;
    }

    @Override
    public IMapProfile getMapUser() {
        return displayedMapUser;
    }

    @Override
    public void unSelectMarker() {
    }

    @Override
    public void closeDrawers() {
        rightSlidingDrawer.close();
        leftSlidingDrawer.close();
        bottomSlidingDrawer.hide();
    }

    @Override
    public GoogleMap getGoogleMap() {
        return null;
    }

    /**
     * Runs the UI update task with the given profile, or in its own-map mode when the profile is
     * null.
     */
    public void setUserMapUiObjects(IMapProfile user) {
        UserMapUiObjects uiTask = new UserMapUiObjects();
        if (user != null) {
            uiTask.setMapUserProfile(user);
        }

        uiTask.execute(this);
    }

    /**
     * Reconnecting starts a sync of the own map; losing the network cancels the running sync task.
     */
    private void setUpNetworkChangeReceiver() {
        mNetworkChangeReceiver = NetworkChangeReceiver.create(this, new Callback<Boolean>() {
            @Override
            public void success(Boolean isNetworkConnected) {
                if (isNetworkConnected) {
                    if (mSyncManager != null)
                        mSyncManager.sync(mCurrentMap, MainActivity.this);
                } else {
                    if (mSyncManager != null && mSyncManager.mSyncTask != null)
                        mSyncManager.mSyncTask.cancel(true);
                }
            }
        });
    }

    /**
     * Each broadcast with the notification action refreshes the friend relations; the receiver is
     * unregistered in onDestroy.
     */
    private void setUpNotificationReceiver(boolean showSubscriptionToNewRequestPopup) {

        IntentFilter intentFilter = new IntentFilter("com.ralteno.mapstr.PARSE_NOTIFICATION");
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FriendsManager.INSTANCE.refreshRelations();
            }
        };

        this.registerReceiver(mNotificationReceiver, intentFilter);
    }

    /**
     * Both cache methods share MapMarkerCache's bitmap cache, keyed by the given uuid.
     */
    @Override
    public Bitmap getCachedBitmap(String uuid) {
        return (Bitmap) MapMarkerCache.INSTANCE.getBitmapCache().get(uuid);
    }

    @Override
    public void cacheBitmap(String uuid, Bitmap bitmap) {
        MapMarkerCache.INSTANCE.getBitmapCache().put(uuid, bitmap);
    }

    public MapData getCurrentMap() {
        return mCurrentMap;
    }

    public void setCurrentMap(MapData map) {
        mCurrentMap = map;
    }

    public MapData getExternalMap() {
        return mExternalMap;
    }

    public void setExternalMap(MapData map) {
        mExternalMap = map;
    }

    /**
     * All three forward to the state listener: onStart shows loading, notifyIsReady goes through
     * the listener's ready handling, onStop stops one loading job.
     */
    public void notifyStartProcessing() {
        if (mStateListener != null)
            mStateListener.onStart();
    }

    public void notifyIsReady() {
            if (mStateListener != null)
                mStateListener.notifyIsReady();
    }

    public void notifyStopProcessing() {
        if (mStateListener != null)
            mStateListener.onStop();
    }

    public IMapProfile getDisplayedMapUser() {
        return displayedMapUser;
    }

    /**
     * Same reset as the pull gesture on the map/list switch, but without its network check.
     */
    public void forceSyncFromServer() {
        DBManager.clearDBInBackGround();
        mSyncManager.reset(mCurrentMap);
    }

    /**
     * Closes the add menu before loading another user's map without a selected place.
     */
    public void loadExternalMap(IMapProfile newMapUser) {
        resetObjectsPositions();
        setBlurredScreenNewPlace(false);
        loadExternalMap(newMapUser, null); // Load map data
    }

    /**
     * Records the map load with the profile's user id, or for a MapInfo with its author's id and
     * the map info id, then updates the UI for the new map and loads and shows it, selecting
     * placeId when given.
     */
    public void loadExternalMap(IMapProfile newMapUser, String placeId) {
        displayedMapUser = newMapUser;
        if( displayedMapUser instanceof  MapUserProfile) {
            ParseUser user = ((MapUserProfile) newMapUser).getParseUser();

            Analytics.INSTANCE.send(new Event(Event.Type.LoadUserMap, "user_id", user == null ? null : user.getObjectId(), "type", displayedMapUser.getMapUserProfile().getAccountType().toString().toLowerCase(),"guest_mode","0"));
        }else if(displayedMapUser instanceof MapInfo) {
            MapUserProfile author = ((MapInfo) displayedMapUser).getAuthor();
            Analytics.INSTANCE.send(new Event(Event.Type.LoadUserMap, "user_id", ((MapInfo) displayedMapUser).getAuthor() == null || author == null ? null : author.getObjectId(),"map_info_id",((MapInfo) displayedMapUser).getObjectId(), "type", displayedMapUser.getMapUserProfile().getAccountType().toString().toLowerCase(),"guest_mode","0"));
        }

        setUserMapUiObjects(newMapUser);
        MapManager.loadAndShowMap(this, newMapUser, placeId);
    }

    /**
     * Hides the add menu and shows the back-to-my-map button over three times the default
     * animation duration.
     */
    public void updateAbstractMapUi() {
        int duration = 3 * mRes.getInteger(R.integer.default_animation_duration);
        Tools.setVisibilityAlpha(mAddNewPlaceContainer, View.INVISIBLE, duration);
        Tools.setVisibilityAlpha(mBackToMyMapView, View.VISIBLE, duration);
    }

    //Implements DatabaseSyncObserver
    @Override
    public void onSyncStart() {
        // A sync adds one loading job; onSyncCancelled and onSyncFinish stop it again.
        this.startLoading();
    }

    @Override
    public void onSyncCancelled() {
        this.notifyStopProcessing();
    }

    @Override
    public void onSyncFinish(MapSyncException e, final int diff) {
        // The loading cycle just stops on an error, or when nothing changed and the map already
        // has places. An empty map with no changes, or one not loaded yet, still takes the update
        // path.
        if (e != null || (diff <= 0 && mCurrentMap != null && mCurrentMap.getPlacesCount() != 0)) {
            // A session error logs the user out and returns before the app-indexing job runs.
            this.notifyStopProcessing();

            if (GlobalExceptionHandler.sessionError(e)) {
                Crashlytics.logException(e);
                Tools.toast(this, getString(R.string.it_seems_your_account_is_disconnected_please_reconnect));
                AccountManager.kickCurrentUser(this);
                return;
            }
        } else {
            // Changes to the own map redraw it; when another map is displayed loading just stops.
            if (isCurrentMap()) {
                mapFragment.requestMapUpdate();
            } else {
                this.notifyStopProcessing();
            }

            if (mCurrentMap != null) {
                // The stored total and public counts follow the synced map, and any places at all
                // hide the welcome tooltip.
                final int total = mCurrentMap.getPlacesCount();
                CurrentUser.updateTotalPlacesCount(total);
                CurrentUser.updatePlacesCount(mCurrentMap.getPublicPlacesCount());
                if (total > 0) {
                    TooltipsManager.getInstance().hide(MainActivity.this, WelcomeTooltip.class, true);
                }
            }
        }

        AppIndexingManager.handleAppIndexingJob(this);
    }

    /**
     * Only counts while the progress bar exists, so calls before setUpMapListButtons do not leave
     * the counter raised.
     */
    private void startLoading() {
        if (null != mMapProgressBar) {
            pendingTasks++;
            mMapProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every outstanding job at once, so the following stopLoading hides the bar whatever
     * the count was.
     */
    private void stopLoading(boolean force) {
        pendingTasks = 0;
        stopLoading();
    }

    /**
     * Never lets the counter go below zero and hides the bar only at zero. Two starts and one stop
     * leave the bar visible at 1; the second stop reaches 0 and hides it.
     */
    private void stopLoading() {
        if (pendingTasks > 0) {
            pendingTasks--;
        }

        if (mMapProgressBar != null && pendingTasks == 0) {
            mMapProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignupDismiss(SignUpFragment sender) {
        AppNavigationManager.removeFragment(sender);
    }

    @Override
    public void onSignupSuccess(SignUpFragment sender) {
        AppNavigationManager.removeFragment(sender);
    }

    @Override
    public void sharePictureReceived(Uri uri) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Check first permission
        if (!Tools.checkPermissions(this, permissions)) {
            // The permission is requested the first time, and again only when a rationale should be
            // shown. Otherwise a toast is shown and the picture is dropped.
            if (mFileUri == null || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                mFileUri = uri;
                ActivityCompat.requestPermissions(this, permissions, 103);
            } else {
                // Permission denied
                Tools.toast(this, getString(R.string.mapstr_was_not_able_to_access_the_storage));
            }

            return;
        }

        // Reads the EXIF GPS position of the shared picture and opens nearby search there; without
        // a URI nothing happens.
        final float coordinates[] = new float[2];
        if (uri == null)
            return;

        try {
            ExifInterface exifInterface = new ExifInterface(Tools.getRealPathFromURI(this, uri));
            // On a read error the coordinates stay 0, so the no-GPS alert is shown.
            exifInterface.getLatLong(coordinates);
        } catch (IOException e) {
            android.util.Log.d(TAG, "Cannot handle sharing picture: " + e.getMessage());
        }

        // A latitude or longitude of exactly 0 counts as missing GPS data.
        if (coordinates[0] != 0 && coordinates[1] != 0) {
            Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("photo"));
            //Show search near this geolocalization
            PlaceSearchFragment f = PlaceSearchFragment.newInstance(coordinates[0], coordinates[1], PlaceSearchFragment.SearchType.NearBy, uri);
            AppNavigationManager.addFragment(this, f,true);
        } else {
            // If the Exif doesn’t have GPS information, tell the user and let this method exit.
            Tools.showAlert(this, null, getString(R.string.this_picture_doesnt_have_any_gps_coordinates), android.R.string.ok);
        }
    }

    /**
     * Coordinates from a geo link open nearby search there, with no geocode result attached.
     */
    @Override
    public void onLatLngReceived(double lat, double lng) { //Geolink
        PlaceSearchFragment f = PlaceSearchFragment.newInstance(lat,lng, PlaceSearchFragment.SearchType.NearBy, (PlaceServices.GeocodeResult) null);
        Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("geolink"));
        AppNavigationManager.addFragment(this, f,true);

    }

    /**
     * A geocoded address opens nearby search at its location with the result attached; results
     * without a location, and results arriving after the activity was destroyed, are dropped, and
     * errors are only logged.
     */
    @Override
    public void onAddressReceived(String addressParam) { //Geocode
        PlaceServices.INSTANCE.geocodeAddress(addressParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<PlaceServices.GeocodeResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(PlaceServices.GeocodeResult item) {
                if(MainActivity.this.isDestroyed() == false) {
                    if(item.getLocation() != null) {
                        PlaceSearchFragment f = PlaceSearchFragment.newInstance(item.getLocation().latitude, item.getLocation().longitude, PlaceSearchFragment.SearchType.NearBy, item);
                        AppNavigationManager.addFragment(MainActivity.this, f, true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d("onAddressReceived","Error: "+e.getMessage());
            }

        });

    }

    @Override
    public int getMinClusterSize() {
        return mapFragment.minClusterSize;
    }

    @Override
    public MarkerBitmapDescriptor getMarkerBitmapDescriptor(ClusterItemMarker item, int scale) {
        return MapMarkerCache.INSTANCE.getMarkerBitmapDescriptor(this, item, scale, mapViewModel.getPinSize());
    }

    @Override
    public void closeDetailView() {
        this.bottomSlidingDrawer.close();
    }

    // Updates the UI elements showing whose map is displayed
    class UserMapUiObjects extends AsyncTask<Context, Void, Void> {
        IMapProfile mMapUserProfile;

        public void setMapUserProfile(IMapProfile mapUserProfile) {
            mMapUserProfile = mapUserProfile;
        }

        @Override
        protected Void doInBackground(Context... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (MainActivity.this.isDestroyed() || MainActivity.this.isFinishing()) return;

            int duration = 3 * mRes.getInteger(R.integer.default_animation_duration);

            // Own map: placeholder picture, own header, add menu shown, back button hidden, and
            // the friends icon hidden after the animation duration.
            if (mMapUserProfile == null) {
                // Back to my map
                if (Build.VERSION.SDK_INT >= 21) {
                    mLoadingPicture.setImageDrawable(getDrawable(R.drawable.drawer_user_placeholder));
                } else {
                    mLoadingPicture.setImageDrawable(getResources().getDrawable(R.drawable.drawer_user_placeholder));
                }
                AnimationUtils.popUp(mLoadingPicture);

                if (leftDrawerFragment != null) {
                    leftDrawerFragment.setupHeader(CurrentUser.getLocalUserProfile());
                }

                Tools.setVisibilityAlpha(mAddNewPlaceContainer, View.VISIBLE, duration);
                Tools.setVisibilityAlpha(mBackToMyMapView, View.INVISIBLE, duration);

                mainHandler.postDelayed(() -> {
                    if (!MainActivity.this.isDestroyed() && !MainActivity.this.isFinishing()) {
                        Tools.setVisibilityAlpha(mFriendsIconImage, View.INVISIBLE, duration);
                    }
                }, duration);
            } else {
                if (leftDrawerFragment != null) {
                    leftDrawerFragment.setupHeader(mMapUserProfile);
                }

                Graphic.loadUserImageUrlInto(MainActivity.this, mMapUserProfile.getPictureUrl(), mLoadingPicture);
                AnimationUtils.popUp(mLoadingPicture);

                Tools.setVisibilityAlpha(mAddNewPlaceContainer, View.INVISIBLE, duration);
                Tools.setVisibilityAlpha(mBackToMyMapView, View.VISIBLE, duration);
                Tools.setVisibilityAlpha(mFriendsIconImage, View.INVISIBLE, duration);

                mainHandler.postDelayed(() -> {
                    if (!MainActivity.this.isDestroyed() && !MainActivity.this.isFinishing() && rightDrawerFragment != null) {
                        // Right drawer icon
                        if (displayedMapUser != null) {
                            Graphic.loadUserImageUrlInto(MainActivity.this, displayedMapUser.getPictureUrl(), mFriendsIconImage);
                            rightDrawerFragment.setSelection(displayedMapUser);
                        }

                        Tools.setVisibilityAlpha(mFriendsIconImage, View.VISIBLE, duration);
                    }
                }, duration);

                // The loading overlay stays up until the cancel button or other code hides it.
                setBlurredScreenExternalMap(true);
            }
        }

        public UserMapUiObjects() {
        }
    }

    // Refills the cluster manager with the places matching the current filter
    class UpdateMarkers extends AsyncTask<Context, Void, Void> {
        private final static String TAG = "UpdateMarkers";
        private final List<LeftDrawerListItem<MapTag>> mTagListItems;
        private final List<LeftDrawerListItem<String>> mIconListItems;
        private ClusterManager<ClusterItemMarker> mClusterManager;

        UpdateMarkers() {
            Log.CrashlyticsLog("UpdateMarkers constructor");
            mTagListItems = new ArrayList<>();
            mIconListItems = new ArrayList<>();
        }

        UpdateMarkers setIconListItems(List<LeftDrawerListItem<String>> iconListItems) {
            Log.CrashlyticsLog("UpdateMarkers setIconListItems");
            mIconListItems.clear();
            mIconListItems.addAll(iconListItems);

            return this;
        }

        UpdateMarkers setTagListItems(List<LeftDrawerListItem<MapTag>> tagListItems) {
            Log.CrashlyticsLog("UpdateMarkers setTagsListItems");
            mTagListItems.clear();
            mTagListItems.addAll(tagListItems);

            return this;
        }

        UpdateMarkers setClusterManager(ClusterManager<ClusterItemMarker> clusterManager) {
            Log.CrashlyticsLog("UpdateMarkers setClusterManager");
            mClusterManager = clusterManager;

            return this;
        }

        @Override
        protected Void doInBackground(Context... params) {
            // Runs at minimum priority so filtering does not slow the UI thread.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            Log.CrashlyticsLog("UpdateMarkersDoInBackground");
            // The cluster manager is emptied first and then gets back only matching places; it is
            // not re-clustered until onPostExecute on the main thread.
            mClusterManager.clearItems();
            Log.CrashlyticsLog("UpdateMarkersItems cleared");

            // The tag filter mode follows the stored tags sort preference, converted by enum name.
            placeFilter.setTagFilterMode(PlaceFilter.FilterMode.valueOf(mPreference.getTagsSort().toFilterMode().name()));
            if (mapViewModel.getDisplayedMap().getValue() != null) {
                // A copy of the displayed map's places is iterated, so changes to the map's list
                // during the loop do not affect it.
                List<MapPlace> places = new ArrayList<>(mapViewModel.getDisplayedMap().getValue().getMapPlaces());

            for (MapPlace place : places) {
                // Null places, places without a marker and deleted places are never added.
                if (place == null || place.getClusterItemMarker() == null || place.isDeleted())
                    continue;

                if (placeFilter.filter(place) && place.getClusterItemMarker() != null) {
                    mClusterManager.addItem(place.getClusterItemMarker());
                }
            }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Adds one loading job that onPostExecute stops after clustering, so the progress bar
            // covers the whole update.
            MainActivity.this.startLoading();
            Log.CrashlyticsLog("UpdateMarkers onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mClusterManager.cluster();
            MainActivity.this.placeFilter.notifyMarkersUpdated();
            MainActivity.this.stopLoading();
            Log.CrashlyticsLog("UpdateMarkersOnPostExecute");
        }
    }

}
