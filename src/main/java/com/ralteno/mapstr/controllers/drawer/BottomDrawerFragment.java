/*
 * Shows the details of one map place in MainActivity's bottom sliding drawer and wires its action
 * buttons. openPlace draws the cached place at once as a full load, then fetches and updates it in
 * the background and redraws through loadPlace with refreshOnly set; a cancellation token stops
 * that chain once another place is opened. loadPlace fills photos, header, tags, source, comment,
 * opening hours, website, call and ownership-dependent buttons, then sizes and positions the
 * drawer after the next layout pass. Click handlers read state left by loadPlace: mCurrentPlace,
 * mPlaceId, and view tags holding the phone number, the article URL and the opening-hours
 * visibility flags. Delete and proximity toggles save in the background, and their callbacks
 * either update the map or undo the local change.
 */
package com.ralteno.mapstr.controllers.drawer;

import androidx.fragment.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.generics.OnTouchListener;
import com.ralteno.mapstr.controllers.generics.PagerAdapter;
import com.ralteno.mapstr.controllers.generics.WebActivity;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.place.ImagesPagerActivity;
import com.ralteno.mapstr.controllers.place.NavigateToFragment;
import com.ralteno.mapstr.editor.PlaceEditorFragment;
import com.ralteno.mapstr.controllers.tooltips.place.DiscoverOpeningHoursTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.NearbyAlertTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.StealThisPlaceTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService;
import com.ralteno.mapstr.core.indexing.AppIndexingManager;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.sharing.Share;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.places.source.PlaceSource;
import com.ralteno.mapstr.data.places.source.ProfilePlaceSource;
import com.ralteno.mapstr.utils.extensions.MaxHeightScrollView;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views are looked up once in onViewCreated and refilled for each place; it holds
 * only the place currently shown and the state its click handlers need.
 */
public class BottomDrawerFragment extends Fragment {

    private static final String TAG = "BottomDrawerFragment";

    /**
     * Bundle key under which onSaveInstanceState stores the displayed place and onViewCreated
     * reads it back.
     */
    private static final String PLACE_KEY = "mapPlaceKey";

    private MainActivity    mMainActivity;
    private View            mContainer;
    private ViewPager       mImagePager;
    private PagerAdapter    mImagePagerAdapter;
    private ImageView       mPlaceIconImage;
    private TextView        mPlaceNameText;
    private TextView        mPlaceAddressText;
    private LinearLayout    mTagsLinearLayout;
    private TextView        mCurrentlyOpenText;
    private TextView        mUserCommentText;
    private View            mUserCommentContainer;
    private View            mPlaceFloatingInfosView;
    private View            mPlaceImageFadeView;
    private TextView        mWebSiteText;
    /**
     * Pager of per-day opening-hours pages; its view tag holds a Boolean saying whether the panel
     * is shown, flipped by the open/closed label and reset to false on each full load.
     */
    private ViewPager       mOpeningHoursContainer;
    private PagerAdapter    mOpeningHoursContainerAdapter;
    private Button          mPlaceDirectionButton;
    private Button          mAddToMyMapButton;
    private Button          mPlaceCallButton;
    private Button          mPlaceSendButton;
    private Button          mPlaceEditButton;
    private Button          mPlaceDeleteButton;
    private ImageButton     mProximitySwitchButton;
    private View mSourceContainer;
    private ImageView       mSourceAvatar, mSourceProBadge;
    private TextView        mSourceName, mSourceLabel, mSourceArticle;
    private ProgressBar     mProgressBar;
    /**
     * Index of the photo page last selected in mImagePager; it is reset to 0 on every load and
     * passed to the full-screen image viewer so that viewer opens on the same photo.
     */
    private int             mPagePosition;
    /**
     * Object id of the displayed place, cached by loadPlace; the delete action uses it to look up
     * the matching instance in the displayed map instead of acting on mCurrentPlace directly.
     */
    private String          mPlaceId;
    private MapPlace        mCurrentPlace;
    private List<ImageView> mImageViews;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the photo pager, compared with the
     * ACTION_UP position to tell a tap from a swipe.
     */
    private float           mXDown, mYDown;
    private Resources       mRes;
    /**
     * Token source for the fetch-and-update chain started by openPlace; cancelling it when another
     * place is opened keeps a stale chain from redrawing the drawer.
     */
    private CancellationTokenSource mCancellationTokenSource;
    /**
     * Kept so the previous page listener can be removed before a new one is added on a full load;
     * without it listeners would pile up across places.
     */
    private ViewPager.OnPageChangeListener mImagePageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_bottom_drawer, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The cast requires the host activity to be MainActivity; the fragment then publishes
        // itself through the activity's bottomDrawerFragment field.
        mMainActivity = (MainActivity) getActivity();
        mMainActivity.bottomDrawerFragment = this;
        mRes          = getResources();

        mContainer              = rootView.findViewById(R.id.bottom_drawer_main_container);
        mImagePager             = rootView.findViewById(R.id.bottom_drawer_place_image_pager);
        mPlaceIconImage         = rootView.findViewById(R.id.bottom_drawer_place_icon);
        mPlaceNameText          = rootView.findViewById(R.id.bottom_drawer_place_name);
        mPlaceAddressText       = rootView.findViewById(R.id.bottom_drawer_place_address);
        mTagsLinearLayout       = rootView.findViewById(R.id.bottom_drawer_tags_list);
        mPlaceFloatingInfosView = rootView.findViewById(R.id.bottom_drawer_floating_infos);
        mPlaceImageFadeView     = rootView.findViewById(R.id.bottom_drawer_place_image_fade);
        mUserCommentContainer   = rootView.findViewById(R.id.bottom_drawer_user_comment_container);
        mUserCommentText        = rootView.findViewById(R.id.bottom_drawer_user_comment);
        mWebSiteText            = rootView.findViewById(R.id.bottom_drawer_web_site);
        mOpeningHoursContainer  = rootView.findViewById(R.id.bottom_drawer_opening_hours_container);
        // Starting with a false tag means the first tap on the open/closed label shows the panel.
        mOpeningHoursContainer.setTag(false);        // means that it's invisible
        mOpeningHoursContainer.setVisibility(View.INVISIBLE);
        mPlaceDirectionButton   = rootView.findViewById(R.id.bottom_drawer_place_direction);
        mPlaceCallButton        = rootView.findViewById(R.id.bottom_drawer_place_call);
        mPlaceSendButton        = rootView.findViewById(R.id.bottom_drawer_place_send);
        mPlaceEditButton        = rootView.findViewById(R.id.bottom_drawer_place_edit);
        mPlaceDeleteButton      = rootView.findViewById(R.id.bottom_drawer_place_delete);
        mAddToMyMapButton       = rootView.findViewById(R.id.bottom_drawer_add_to_my_map);
        mProximitySwitchButton  = rootView.findViewById(R.id.proximity_switch);
        mSourceContainer        = rootView.findViewById(R.id.place_source_layout);
        // Tapping the source block hands the click to the place source itself; a partner analytics
        // event goes out first only when that source is a ProfilePlaceSource backed by map info.
        mSourceContainer.setOnClickListener(view -> {
            PlaceSource source = this.mCurrentPlace.getPlaceSource();
            if (source != null) {
                if (source instanceof ProfilePlaceSource && ((ProfilePlaceSource) source).isMapInfo()) {
                    ProfilePlaceSource ps = (ProfilePlaceSource) source;
                    Analytics.INSTANCE.send(new Event(Event.Type.PartnerSourceTapped,
                                                                "id", this.mCurrentPlace.getAddedBy().getObjectId(),
                                                                "map_id", ps.getMapUserProfileId()));
                }
                source.onSourceClick(getActivity());
            }
        });
        mSourceAvatar           = rootView.findViewById(R.id.source_avatar);
        mSourceProBadge         = rootView.findViewById(R.id.source_probadge);
        mSourceName             = rootView.findViewById(R.id.source_name);
        mSourceLabel            = rootView.findViewById(R.id.source_label);
        mSourceArticle          = rootView.findViewById(R.id.source_article);
        if (savedInstanceState != null) {
            // Only the field is restored here; nothing is drawn, so the views stay empty until
            // loadPlace, openPlace or refresh runs.
            mCurrentPlace = savedInstanceState.getParcelable(PLACE_KEY);
        }

        // The URL comes from the tag written by fillPlaceSource, which makes this view visible
        // only when the article URL is non-empty; analytics is sent only when both the place
        // author and the displayed map user are known.
        mSourceArticle.setOnClickListener(view -> {
            if (this.mCurrentPlace.getAddedBy() != null && mMainActivity.displayedMapUser != null) {
                Analytics.INSTANCE.send(new Event(Event.Type.PartnerArticleTapped,
                                                        "name", mCurrentPlace.getName(),
                                                        "id", mCurrentPlace.getAddedBy().getObjectId(),
                                                        "map_id", mMainActivity.displayedMapUser.getObjectId()));
            }
            Intent intent = new Intent(mMainActivity, WebActivity.class);
            intent.putExtra("webSite", (String) mSourceArticle.getTag());
            startActivity(intent);
        });

        // Setting a click listener makes the handle clickable, so taps on it are consumed by the
        // handle rather than passed to views underneath.
        rootView.findViewById(R.id.bottom_drawer_handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCurrentlyOpenText = rootView.findViewById(R.id.bottom_drawer_currently_open_close);
        mCurrentlyOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "show_hours"));
                TooltipsManager.getInstance().hide(getActivity(), DiscoverOpeningHoursTooltip.class, true);
                // A false tag marks a permanently closed place, so the hours panel must not open;
                // a null tag falls through to the toggle. Analytics and tooltip hiding happen
                // before this check, so such taps are still counted.
                if ((mCurrentlyOpenText != null) && (mCurrentlyOpenText.getTag() != null) && ! (Boolean) mCurrentlyOpenText.getTag()) {
                    return;
                }
                // The container tag mirrors the panel: when shown it is hidden and the photo fade
                // overlay animates to alpha 0, otherwise it is shown and the overlay animates to
                // alpha 1, both over the default animation duration.
                if ((Boolean) mOpeningHoursContainer.getTag()) {
                    mOpeningHoursContainer.setTag(false);
                    Tools.setVisibility(mOpeningHoursContainer, View.INVISIBLE);
                    mPlaceImageFadeView.animate().alpha(0f).setDuration(mRes.getInteger(R.integer.default_animation_duration));
                } else {
                    mOpeningHoursContainer.setTag(true);
                    Tools.setVisibility(mOpeningHoursContainer, View.VISIBLE);
                    mPlaceImageFadeView.animate().alpha(1f).setDuration(mRes.getInteger(R.integer.default_animation_duration));
                }
            }
        });
        mPlaceDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "go_to"));
                    // The route runs from the activity's last known location to the place
                    // coordinates; any exception while building it is only printed, and no
                    // navigation screen is added.
                    LatLng toPosition = mCurrentPlace.getLatLng();
                    RouteManager routeManager = new RouteManager(mMainActivity, mMainActivity.mapViewModel.getLocation().getValue(),
                            toPosition.latitude, toPosition.longitude);
                    routeManager.setMapPlace(mCurrentPlace);
                    NavigateToFragment navigateToFragment = NavigateToFragment.newInstance(routeManager);
                    AppNavigationManager.addFragment(mMainActivity, navigateToFragment, R.animator.fade_in, R.animator.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPlaceCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "call"));
                // The tag holds the phone number set by loadPlace, or null when the place has
                // none; ACTION_DIAL only opens the dialer with the number filled in, and a failure
                // to start it shows the same error toast.
                if (v.getTag() == null) {
                    Toast.makeText(getActivity(), R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", (String) v.getTag(), null)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getString(R.string.ooooops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mPlaceSendButton.setOnClickListener((final View v) -> {
            Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "share"));
            // Analytics is sent before this guard, so a tap is counted even when there is no
            // activity or place to share.
            if ((getActivity() == null) || (mCurrentPlace == null)) {
                return;
            }
            Share.place(getActivity(), mCurrentPlace);
        });
        mPlaceEditButton.setOnClickListener((final View v) -> {
            if (mCurrentPlace != null) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "edit"));
                // Opens the place editor in EDIT mode on the displayed place and pushes it through
                // AppNavigationManager; nothing happens when no place is loaded.
                PlaceEditorFragment fragment = PlaceEditorFragment.Companion.create(PlaceEditorFragment.Mode.EDIT, mCurrentPlace);
                AppNavigationManager.addFragment(mMainActivity, fragment, true);
            }
        });
        mPlaceDeleteButton.setOnClickListener(new View.OnClickListener() {
            // Field of this listener so the save callbacks below can reach the place found in the
            // dialog callback; one instance is shared by every tap on the delete button.
            MapPlace    mapPlace;

            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "delete"));
                // The deletion only runs inside the positive-button listener passed here, after
                // the user confirms; the progress dialog is shown before the lookup and dismissed
                // on every outcome.
                Tools.showDialogOkCancel(mMainActivity, null, mRes.getString(R.string.delete_place), R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialog progressDialog = Tools.getProgressDialog(mMainActivity, mRes.getString(R.string.delete_place));
                        progressDialog.show();
                        // Retrieve the displayed MapPlace working version given its id
                        mapPlace = Tools.getMapPlaceById(mMainActivity.mapViewModel.getDisplayedMap().getValue(), mPlaceId);
                        if (mapPlace == null) {
                            Tools.toast(mMainActivity, mRes.getString(R.string.were_sorry_but_it_seems_an_error_occurred_please_try_again_later));
                            Tools.dismissDialog(mMainActivity, progressDialog);
                        } else {
                            // Deletion is a soft delete: the place is flagged and saved, and
                            // removed from local state only once the save succeeds.
                            mapPlace.setDeleted(true);
                            mapPlace.save(new Callback<ParseObject>() {
                                @Override
                                public void success(ParseObject parseObject) {
                                    // Order matters: the marker leaves the cluster manager and the
                                    // place leaves the displayed map's list before reclustering,
                                    // so the cluster pass, tag refresh, marker update and place
                                    // count all work from the reduced list.
                                    mMainActivity.mapFragment.clusterManager.removeItem(mapPlace.getClusterItemMarker());
                                    // Update the displayed map
                                    mMainActivity.mapViewModel.getDisplayedMap().getValue().getMapPlaces().remove(mapPlace);
                                    mMainActivity.followMarker = false;
                                    mMainActivity.bottomSlidingDrawer.hide();
                                    mMainActivity.mapFragment.clusterManager.cluster();
                                    // Update the places and tags
                                    mMainActivity.mapViewModel.refreshTags(getActivity());
                                    mMainActivity.updateGoogleMarkersOrMainPlacesList();
                                    MapManager.updateMapUserProfilePlacesCount(mMainActivity.getCurrentMap().getMapPlaces());
                                    Tools.dismissDialog(mMainActivity, progressDialog);
                                    // Restart geofencing controller if needed
                                    GeofenceControllerService.startIfNeeded(getActivity());
                                    // Re index for Google App indexing
                                    AppIndexingManager.handleAppIndexingJob(mMainActivity);
                                }
                                @Override
                                public void failure(Throwable t) {
                                    // On failure the deleted flag is cleared so the local object
                                    // matches what is still stored, then the user is told and the
                                    // progress dialog dismissed.
                                    super.failure(t);
                                    mapPlace.setDeleted(false);
                                    Tools.toast(mMainActivity, mRes.getString(R.string.were_sorry_but_it_seems_an_error_occurred_please_try_again_later));
                                    Tools.dismissDialog(mMainActivity, progressDialog);
                                }
                            });
                        }
                    }
                }, null);
            }
        });

        mProximitySwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPlace == null) {
                    return;
                }
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "notif"));
                TooltipsManager.getInstance().hide(getActivity(), NearbyAlertTooltip.class, true);
                Preferences preferences = new Preferences(getActivity());
                // Inverse proximity alert (active/inactive)
                if (mCurrentPlace.isToNotify()) {
                    mCurrentPlace.setToNotify(false);
                    mProximitySwitchButton.setImageResource(R.drawable.proximity_inactive);
                } else {
                    mCurrentPlace.setToNotify(true);
                    // When switching on, the active icon is used only if both the notifications
                    // preference and the proximity alert preference are enabled; otherwise the
                    // deactivated icon is shown.
                    mProximitySwitchButton.setImageResource((preferences.isNotificationsEnabled() && preferences.isProximityAlertEnabled()) ?
                            R.drawable.proximity_active : R.drawable.proximity_deactivated);
                    Analytics.INSTANCE.send(new Event(Event.Type.NotificationGeo,"method","detail_view"));
                }
                // Save it
                final MapPlace place = mCurrentPlace;
                // The change is applied to the object and icon before the save; place captures
                // this instance, so the callback reverts the right object even if another place is
                // opened meanwhile.
                place.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Once the fragment has no activity the result is dropped, including the
                        // revert on failure.
                        if (getActivity() == null) {
                            return;
                        }
                        if (e != null) {
                            Log.w(TAG, "Cannot save place: " + e.getMessage());
                            // Inverse result
                            place.setToNotify(!place.isToNotify());
                            // The icon is only updated if this place is still the one shown, using
                            // the same three-way rule: inactive, active, or deactivated by
                            // preferences.
                            if (place == mCurrentPlace) {
                                mProximitySwitchButton.setImageResource(!place.isToNotify() ? R.drawable.proximity_inactive
                                        : (preferences.isNotificationsEnabled() && preferences.isProximityAlertEnabled()) ?
                                        R.drawable.proximity_active : R.drawable.proximity_deactivated);
                            }
                        } else {
                            // Restart geofencing controller if needed
                            GeofenceControllerService.startIfNeeded(getActivity());
                            // Notify user about the place status
                            Toast.makeText(getActivity(),
                                    getString(place.isToNotify()? R.string.you_activated_notifications : R.string.you_deactivated_notifications),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        mProgressBar = rootView.findViewById(R.id.bottom_drawer_progress);


        mWebSiteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "open_website"));
                PlaceSource source = mCurrentPlace.getPlaceSource();
                if (source instanceof ProfilePlaceSource) {
                    ProfilePlaceSource ps = (ProfilePlaceSource) source;
                    if (ps.isMapInfo() && mMainActivity.displayedMapUser != null) {
                        // from is mine for the current user's own map, friend when the displayed
                        // map user is not a MapInfo, and partner otherwise.
                        String from = "partner";
                        if (mMainActivity.mapViewModel.isCurrentUserMap()) from = "mine";
                        else
                            if (! (mMainActivity.displayedMapUser instanceof MapInfo)) from = "friend";
                        Analytics.INSTANCE.send(new Event(Event.Type.PartnerWebsiteTapped,
                                                                    "name", mCurrentPlace.getName(),
                                                                    "id", mMainActivity.displayedMapUser.getMapUserProfile().getUserId(),
                                                                    "map_id", ps.getMapUserProfileId(),
                                                                    "from", from));
                    }
                } else if (mMainActivity.displayedMapUser instanceof MapInfo) {
                    MapInfo mi = (MapInfo)mMainActivity.displayedMapUser;
                    Analytics.INSTANCE.send(new Event(Event.Type.PartnerWebsiteTapped,
                                                                "name", mCurrentPlace.getName(),
                                                                "id", mMainActivity.displayedMapUser.getMapUserProfile().getUserId(),
                                                                "map_id", mi.getObjectId(),
                                                                "from", "partner"));
                }
                // The URL is the raw text shown in the view, so it may lack a scheme.
                String webSite = mWebSiteText.getText().toString();

                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Tools.getColor(mMainActivity, R.color.map_primary));
                builder.setSecondaryToolbarColor(Tools.getColor(mMainActivity, R.color.map_primary_dark));
                CustomTabsIntent customTabsIntent = builder.build();
                try {
                    customTabsIntent.launchUrl(mMainActivity, Uri.parse(webSite));
                } catch (ActivityNotFoundException e) {
                    try {
                        if (!webSite.startsWith("http://")) {
                            webSite = "http://" + webSite;
                        }
                        customTabsIntent.launchUrl(mMainActivity, Uri.parse(webSite));
                    } catch (ActivityNotFoundException e2) {
                        Crashlytics.log("Error when trying to launch the browser to see a place website: " + e2.getMessage());
                    }
                }
            }
        });
        mAddToMyMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPlace == null) {
                    return;
                }
                // Two analytics calls: a place action event and a PlaceAdd record tagged with the
                // steal method.
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "steal"));
                Analytics.INSTANCE.record(Event.Type.PlaceAdd, "method", new MapBundle("steal"));
                TooltipsManager.getInstance().hide(getActivity(), StealThisPlaceTooltip.class, true);
                // The editor starts from a copy of the displayed place, made for the user whose
                // map is on screen.
                PlaceEditorFragment fragment = PlaceEditorFragment.Companion.createCopyOf(mCurrentPlace, mMainActivity.getDisplayedMapUser());
                AppNavigationManager.addFragment(mMainActivity, fragment, true);
            }
        });

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        MaxHeightScrollView scrollView = rootView.findViewById(R.id.bottom_drawer_comment_scroll);
        // Caps the comment scroll area at 275dp converted to pixels for this screen, for example
        // 825 px at a density of 3.0.
        scrollView.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275f, displayMetrics));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires MapPlace to be Parcelable; onViewCreated reads it back under the same key.
        outState.putParcelable(PLACE_KEY, mCurrentPlace);
    }

    /**
     * Entry point for showing a new place: draws cached data immediately, then refreshes it from
     * the server in two chained background steps, fetch then update, before a final redraw on the
     * UI thread.
     */
    public void openPlace(MapPlace mapPlace) {
        mCurrentPlace = mapPlace;
        // Cancelling the previous token stops a slower chain for the previously opened place from
        // running its remaining continuations.
        if (mCancellationTokenSource != null) {
            mCancellationTokenSource.cancel();
        }
        mCancellationTokenSource = new CancellationTokenSource();
        // The cached data is drawn as a full load, so sections reset, listeners are installed and
        // the drawer appears right away.
        loadPlace(mCurrentPlace);
        mCurrentPlace.fetchInBackground().continueWithTask(
                new Continuation<ParseObject, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<ParseObject> task) {
                // The continuation reads mCurrentPlace when it runs, not the argument passed to
                // openPlace, so it updates whatever place is current at that moment.
                return mCurrentPlace.update();
            }
        }, mCancellationTokenSource.getToken()).continueWith(
                new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) {
                        // continueWith runs whether update succeeded or failed, but not once the
                        // token is cancelled; it runs on the UI thread, and refreshOnly keeps the
                        // drawer open if it already is.
                        loadPlace(mCurrentPlace, true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR, mCancellationTokenSource.getToken());
    }

    /**
     * Full load: hides optional sections, installs pager listeners, resets the floating info
     * margin and closes the drawer to its bar height.
     */
    public void loadPlace(MapPlace mapPlace) {
        loadPlace(mapPlace, false);
    }

    /**
     * Redraws the current place without reinstalling listeners or changing whether the drawer is
     * open.
     */
    public void refresh() { loadPlace(mCurrentPlace, true); }

    /**
     * Draws mapPlace into every view; refreshOnly skips the steps that belong to opening a new
     * place, namely listener setup, margin reset, hiding optional sections, the fade-in, and
     * forcing the drawer closed. It returns early when the place is null or the fragment has no
     * activity.
     */
    public void loadPlace(MapPlace mapPlace, final boolean refreshOnly) {
        if ((mapPlace == null) || isDetached() || (getActivity() == null)) {
            return;
        }

        if (mapPlace == null) {
            return;
        }

        // Cache the displayed place id
        mPlaceId      = mapPlace.getObjectId();
        // This also becomes the place every click handler uses, even when loadPlace is called
        // directly rather than through openPlace.
        mCurrentPlace = mapPlace;

        // Add views of all images to a list
        List<String> photosUrls = mCurrentPlace.getPhotosUrls();

        // Init images containers
        mImageViews = new ArrayList<>();
        // The progress bar starts hidden and is handed to each image load along with its target
        // view.
        mProgressBar.setVisibility(View.INVISIBLE);
        for (String photoUrl : photosUrls) {
            ImageView imageView = new ImageView(mMainActivity);
            // The URL is kept under the bottom_drawer id key, leaving the view's plain tag free.
            imageView.setTag(R.id.bottom_drawer, photoUrl);
            mImageViews.add(imageView);
            Graphic.loadImageUrlInto(getActivity(), photoUrl, imageView, mProgressBar);
        }

        // Update pager
        mPagePosition = 0;
        mImagePagerAdapter = new PagerAdapter();
        mImagePagerAdapter.setImageViews(mImageViews);
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.setCurrentItem(0);
        // Update page position on drag
        if (!refreshOnly) {
            // Listeners are only swapped on full loads; on a refresh the existing listener keeps
            // updating mPagePosition for the new adapter.
            if (mImagePageListener != null) {
                mImagePager.removeOnPageChangeListener(mImagePageListener);
            }
            mImagePageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                @Override
                public void onPageSelected(int position) {
                    mPagePosition = position;
                }
                @Override
                public void onPageScrollStateChanged(int state) { }
            };
            mImagePager.addOnPageChangeListener(mImagePageListener);
        }
        if (! refreshOnly) {
            // Installed only on full loads; setOnTouchListener replaces any earlier listener, and
            // the base OnTouchListener tied to the drawer sees every event before the tap logic
            // below.
            mImagePager.setOnTouchListener(new OnTouchListener(mMainActivity.bottomSlidingDrawer, Gravity.BOTTOM) {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    super.onTouch(v, event);
                    // Ignore touches when there are no photos
                    if (mImagePagerAdapter.getCount() == 0) return false;
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            mXDown = event.getRawX();
                            mYDown = event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float xUp = event.getRawX();
                            float yUp = event.getRawY();

                            int touchSlop = Tools.getTouchSlop(mMainActivity);
                            // A tap is an up event within the touch slop of the down point on both
                            // axes; with a slop of 24 px, a down at (100, 500) and up at (110,
                            // 505) counts as a tap, while an up at (140, 505) does not.
                            if (Math.abs(xUp - mXDown) < touchSlop && Math.abs(yUp - mYDown) < touchSlop) {
                                // With the drawer open a tap opens the full-screen viewer at the
                                // current page and consumes the event; with it closed the tap only
                                // opens the drawer and the event still falls through.
                                if (mMainActivity.bottomSlidingDrawer.isOpen()) {
                                    List<String> photosUrls = mCurrentPlace.getPhotosUrls();
                                    if (Tools.isNullOrEmpty(photosUrls)) {
                                        return false;
                                    }
                                    Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "show_photo"));
                                    Intent intent = new Intent(mMainActivity, ImagesPagerActivity.class);
                                    intent.putExtra("photosUrls", (ArrayList<String>) photosUrls);
                                    intent.putExtra("position", mPagePosition);
                                    mImagePager.playSoundEffect(SoundEffectConstants.CLICK);
                                    startActivity(intent);
                                    return true;
                                } else {
                                    mMainActivity.bottomSlidingDrawer.open();
                                }
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Returning false leaves the event to the pager, so swipes keep changing
                    // pages.
                    return false;
                }
            });
        }

        // The icon, name, address and tags are always rewritten, on full loads and refreshes
        // alike.
        Drawable icon = Graphic.getIconDrawable(mMainActivity, mCurrentPlace.getIconName(mMainActivity));
        mPlaceIconImage.setImageDrawable(icon);
        mPlaceNameText.setText(mCurrentPlace.getName());
        mPlaceAddressText.setText(mCurrentPlace.getAddress());
        // Old tag views must be cleared first, because addTagTextViews appends to the layout and
        // tags would otherwise accumulate across loads.
        mTagsLinearLayout.removeAllViews();
        Tools.addTagTextViews(mMainActivity, mTagsLinearLayout, mCurrentPlace.getTags());
        if (! refreshOnly) {
            Tools.setBottomMargin(mPlaceFloatingInfosView, Tools.getDimension(mMainActivity, R.dimen.bottom_drawer_floating_infos_bottom_margin));
        }
        // The lock marker is appended after the tags, so it appears at the end of the tag row for
        // private places.
        if (mCurrentPlace.isPrivate()) {
            Tools.addLockView(mMainActivity, mTagsLinearLayout);
        }
        if (!refreshOnly) {
            // On a full load every optional section starts hidden; each is shown again below only
            // when the place has the matching data.
            mUserCommentContainer.setVisibility(View.GONE);
            mOpeningHoursContainer.setVisibility(View.GONE);
            mOpeningHoursContainer.setTag(false);
            mCurrentlyOpenText.setVisibility(View.GONE);
            mWebSiteText.setVisibility(View.GONE);
        }

        // Fill source (if any)
        PlaceSource source = mCurrentPlace.getPlaceSource();
        // The source block is filled from the cached source first, then again when the
        // asynchronous update below delivers.
        this.fillPlaceSource(source);

        if (source != null) {
            // The callback refills only while the fragment still has an activity; fillPlaceSource
            // reads mCurrentPlace's source URL at callback time.
            source.update(mCurrentPlace, new Callback<PlaceSource>() {
                @Override
                public void success(PlaceSource ps) {
                    // Check if the fragment is still attached to an Activity
                    if (!isDetached() && getActivity() != null) {
                        fillPlaceSource(ps);
                    }
                }
            });
        }

        String userComment = mCurrentPlace.getUserComment();
        if (! Tools.isNullOrEmpty(userComment)) {
            mUserCommentText.setText(userComment);
            Tools.getMeasuredHeight(mMainActivity, mUserCommentText);
            mUserCommentContainer.setVisibility(View.VISIBLE);
        }
        JSONObject openingHours;
        openingHours = mCurrentPlace.getOpeningHours();
        if (openingHours != null) {
            try {
                // A true tag marks the hours as showable; it stays true unless the place turns out
                // to be permanently closed.
                mCurrentlyOpenText.setTag(true);
                // Parse place currently open
                if (! openingHours.isNull("permanently_closed") && openingHours.getBoolean("permanently_closed")) {
                    mCurrentlyOpenText.setText(mRes.getString(R.string.permanently_closed));
                    // Opening hours are not shown for a permanently closed place
                    mCurrentlyOpenText.setTag(false);
                } else if (mCurrentPlace.isCurrentlyOpen(openingHours)) {
                    mCurrentlyOpenText.setText(mRes.getString(R.string.currently_open));
                    // Open places get an inverted primary-colour badge, closed places a subdued
                    // text colour on the normal background.
                    mCurrentlyOpenText.setTextColor(Tools.getColor(mMainActivity, R.color.map_background));
                    mCurrentlyOpenText.setBackgroundColor(Tools.getColor(mMainActivity, R.color.map_primary));
                } else {
                    mCurrentlyOpenText.setText(mRes.getString(R.string.currently_closed));
                    mCurrentlyOpenText.setTextColor(Tools.getColor(mMainActivity, R.color.map_text_sub_title));
                    mCurrentlyOpenText.setBackgroundColor(Tools.getColor(mMainActivity, R.color.map_background));
                }
                mCurrentlyOpenText.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                mCurrentlyOpenText.setVisibility(View.GONE);
            }
        }

        // Compute opening hours if possible
        if ((openingHours != null) && (boolean) mCurrentlyOpenText.getTag()) {
            // The formatted hours map is keyed by day index, 0 for Sunday, matching the loop
            // below, which reads entries 0 up to size minus one.
            java.util.Map<Integer, List<String>> formattedOpeningHours = mCurrentPlace.getFormattedOpeningHours(mMainActivity, openingHours);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a
            // 0-based index with Sunday as 0; Wednesday, 4, becomes 3.
            int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 /* Calendar.SUNDAY */;

            // Any fixed date works here; it is moved forward one day at a time until it falls on a
            // Sunday, so each loop step below yields the next weekday name starting from Sunday.
            GregorianCalendar cal = new GregorianCalendar(0, 0, 0);
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                cal.add(Calendar.DATE, 1);

            // One text view per day, starting on Sunday
            List<TextView> textViews = new ArrayList<>();
            for (int i = 0; (formattedOpeningHours != null) && (i < formattedOpeningHours.size()); ++i) {
                TextView tv = new TextView(mMainActivity);
                tv.setMaxLines(5);
                String dayWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                // Capitalises the first letter of the localized day name, since some locales
                // return it in lower case, e.g. a French lundi becomes Lundi.
                dayWeek = dayWeek.substring(0, 1).toUpperCase(Locale.getDefault()) + dayWeek.substring(1);
                cal.add(Calendar.DATE, 1);
                // Each day's time ranges are joined one per line under the day name; the text view
                // allows up to five lines in total.
                String hours = TextUtils.join("\n", formattedOpeningHours.get(i));
                tv.setText(String.format("%s\n%s", dayWeek, hours));
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimension(R.dimen.bottom_drawer_opening_hours_text_size));
                tv.setPadding(0, (int) mRes.getDimension(R.dimen.bottom_drawer_opening_hours_margin), 0, 0);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(Color.WHITE);
                textViews.add(tv);
            }
            mOpeningHoursContainerAdapter = new PagerAdapter(true);
            mOpeningHoursContainerAdapter.setTextView(textViews);
            mOpeningHoursContainer.setAdapter(mOpeningHoursContainerAdapter);
            // Opens on today's page by offsetting the adapter's getCircularStart position by
            // todayDay; on a Wednesday the pager lands three pages past that start.
            mOpeningHoursContainer.setCurrentItem(mOpeningHoursContainerAdapter.getCircularStart() + todayDay);
        }
        String webSite = mCurrentPlace.getWebSite();
        // The website row is shown only for a non-empty site; on a refresh it is never hidden
        // here, only on a full load.
        if (!Tools.isNullOrEmpty(webSite)) {
            mWebSiteText.setText(webSite);
            mWebSiteText.setVisibility(View.VISIBLE);
        }
        // The phone number is stored as the button tag, which the call handler reads; a null
        // number disables the button and swaps in the disabled icon and a bright text colour.
        mPlaceCallButton.setTag(mCurrentPlace.getPhoneNumber());
        if (mPlaceCallButton.getTag() == null) {
            mPlaceCallButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.place_call_disabled, 0, 0);
            mPlaceCallButton.setEnabled(false);
            mPlaceCallButton.setTextColor(Tools.getColor(mMainActivity, R.color.mapstr_text_bright));
        } else {
            mPlaceCallButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.place_call, 0, 0);
            mPlaceCallButton.setEnabled(true);
            mPlaceCallButton.setTextColor(Tools.getColor(mMainActivity, R.color.map_text_title));
        }
        // The proximity icon is only updated when the current map is shown, using the same rule as
        // the toggle: inactive when the place is not set to notify, otherwise active or
        // deactivated by the two preferences.
        if (mMainActivity.isCurrentMap()) {
            Preferences preferences = new Preferences(mMainActivity);
            if (mCurrentPlace.isToNotify()) {
                mProximitySwitchButton.setImageResource(
                        (preferences.isNotificationsEnabled() && preferences.isProximityAlertEnabled()) ?
                        R.drawable.proximity_active : R.drawable.proximity_deactivated);
            } else {
                mProximitySwitchButton.setImageResource(R.drawable.proximity_inactive);
            }
        }
        // Edit and delete are offered only on the current map; on any other map the steal tooltip
        // is shown and the add button appears instead.
        if (mMainActivity.isCurrentMap()) {
            mPlaceEditButton.setVisibility(View.VISIBLE);
            mPlaceDeleteButton.setVisibility(View.VISIBLE);
            mAddToMyMapButton.setVisibility(View.GONE);
        } else {
            mPlaceEditButton.setVisibility(View.GONE);
            mPlaceDeleteButton.setVisibility(View.GONE);
            TooltipsManager.getInstance().show(getActivity(), StealThisPlaceTooltip.class,
                    getActivity().findViewById(R.id.tooltip_steal_this_place));
            mAddToMyMapButton.setVisibility(View.VISIBLE);
            // The add button is disabled when the current map already holds the same place.
            setAddOnMapButtonText(mapPlace.isExistingSamePlace(mMainActivity.getCurrentMap()));
        }
        // The drawer can only be positioned once the container has been measured, so this waits
        // for the next global layout.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Place the drawer so that only the container is shown when it is closed
                int height = Tools.getScreenHeight (mMainActivity)
                        - mContainer.getMeasuredHeight()           // Height of bar (we will be shown like a simple bar)
                        - Tools.getStatusBarHeight(mMainActivity);

                // Top equals screen height minus container height minus status bar height, leaving
                // only the container bar visible when closed; for example 1920 - 400 - 72 = 1448
                // px.
                mMainActivity.bottomSlidingDrawer.setTop(height);
                mMainActivity.bottomSlidingDrawer.setHeight(mContainer.getMeasuredHeight());
                // A full load always closes the drawer to its bar; a refresh keeps it closed if it
                // was closed and reopens it at the new size if it was open.
                if ((!refreshOnly) || mMainActivity.bottomSlidingDrawer.isClosed()) {
                    mMainActivity.bottomSlidingDrawer.close();
                } else if (mMainActivity.bottomSlidingDrawer.isOpen()) {
                    mMainActivity.bottomSlidingDrawer.open(true);
                }
                // Removing itself makes this a one-shot listener; otherwise each load would add
                // another that repositions the drawer on every later layout.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        if (!refreshOnly) {
            // The container only fades in on a full load; refreshes update it in place.
            Tools.setVisibilityAlpha(mContainer, View.VISIBLE);
        }
    }

    /**
     * Sets the add-to-my-map button state: when the place already exists it is disabled with the
     * grey icon and bright text, otherwise enabled with the normal icon and title colour.
     */
    public void setAddOnMapButtonText(boolean existing) {
        if (existing) {
            mAddToMyMapButton.setEnabled(false);
            mAddToMyMapButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.drawable.place_add_disable), null, null);
            mAddToMyMapButton.setTextColor(Tools.getColor(mMainActivity, R.color.mapstr_text_bright));
        } else {
            mAddToMyMapButton.setEnabled(true);
            mAddToMyMapButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(getActivity(), R.drawable.place_add), null, null);
            mAddToMyMapButton.setTextColor(Tools.getColor(mMainActivity, R.color.map_text_title));
        }
    }

    /**
     * Shows or hides the source block. An article URL shows the block and the article link;
     * without one, a ProfilePlaceSource still shows the block without the link, and any other
     * source hides the whole block.
     */
    private void fillPlaceSource(PlaceSource source) {
        String articleUrl = mCurrentPlace.getSourceUrl();
        boolean sourceExists = ! Tools.isNullOrEmpty(articleUrl);
        if (sourceExists) {
            mSourceContainer.setVisibility(View.VISIBLE);
            mSourceArticle.setVisibility(View.VISIBLE);
            // The article click handler reads the URL from this tag.
            mSourceArticle.setTag(articleUrl);
        } else {
            if ((source != null) && (source instanceof ProfilePlaceSource)) {
                mSourceContainer.setVisibility(View.VISIBLE);
                if (Tools.isNullOrEmpty(articleUrl))
                    mSourceArticle.setVisibility(View.GONE);
            } else {
                // Local place and no article : do not show anything at all
                mSourceContainer.setVisibility(View.GONE);
                return;
            }
        }
        // Non-profile sources reach this point only when an article URL exists, so just the
        // article link stays visible and all profile views are hidden.
        if (! (source instanceof ProfilePlaceSource)) {
            // Local place: do not show profile
            mSourceName.setVisibility(View.GONE);
            mSourceLabel.setVisibility(View.GONE);
            mSourceAvatar.setVisibility(View.GONE);
            mSourceProBadge.setVisibility(View.GONE);
            return;
        } else {
            mSourceName.setText(source.getText());
            mSourceProBadge.setVisibility(source.isProAccount() ? View.VISIBLE : View.GONE);
            // With a picture URL the avatar is loaded from it; otherwise the placeholder image is
            // used, so a previous place's avatar is never left behind.
            if (! Tools.isNullOrEmpty(source.getPictureUrl())) {
                Graphic.loadUserImageUrlInto(getActivity(), source.getPictureUrl(), mSourceAvatar);
            } else {
                mSourceAvatar.setImageResource(R.drawable.drawer_user_placeholder);
            }
            mSourceName.setVisibility(View.VISIBLE);
            mSourceLabel.setVisibility(View.VISIBLE);
            mSourceAvatar.setVisibility(View.VISIBLE);
        }
    }
}
