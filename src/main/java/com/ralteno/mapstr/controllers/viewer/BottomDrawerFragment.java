/*
 * Shows one map place in a bottom sliding drawer: a photo carousel, name, address, tags, a source
 * profile or article link, the user comment, opening hours, the web site and action buttons.
 * onViewCreated looks up the views and installs their click handlers once. openPlace then fills
 * them twice through loadPlace: first from the local copy, then after a background fetch and
 * update. loadPlace's flag separates a fresh load, which resets listeners and visibilities and
 * closes the drawer, from an in-place refresh that keeps them. Handlers read the shared
 * mCurrentPlace, and mBottomSlidingDrawer must be assigned before loadPlace runs.
 */
package com.ralteno.mapstr.controllers.viewer;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.app.AlertDialog;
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
import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.controllers.generics.OnTouchListener;
import com.ralteno.mapstr.controllers.generics.PagerAdapter;
import com.ralteno.mapstr.controllers.generics.WebActivity;
import com.ralteno.mapstr.controllers.onboarding.MiniOnboardingActivity;
import com.ralteno.mapstr.controllers.onboarding.OnboardingActivity;
import com.ralteno.mapstr.controllers.place.ImagesPagerActivity;
import com.ralteno.mapstr.controllers.place.NavigateToFragment;
import com.ralteno.mapstr.editor.PlaceEditorFragment;
import com.ralteno.mapstr.controllers.tooltips.place.DiscoverOpeningHoursTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.NearbyAlertTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.StealThisPlaceTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService;
import com.ralteno.mapstr.core.map.MapLocationManager;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.sharing.Share;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.places.source.PlaceSource;
import com.ralteno.mapstr.data.places.source.ProfilePlaceSource;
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
 * Manages the bottom drawer view showing the details of a place
 */
public class BottomDrawerFragment extends Fragment {

    private static final String TAG = "BottomDrawerFragment";
    /**
     * Bundle key under which onSaveInstanceState parcels the current place and onViewCreated reads
     * it back.
     */
    private static final String PLACE_KEY = "mapPlaceKey";

    /**
     * Package-private and never assigned in this class, so the owner must set it before loadPlace
     * runs. The image touch listener and the global layout callback both call it.
     */
    SlidingDrawer mBottomSlidingDrawer;
    private Activity mActivity;
    private Resources mRes;
    private View mContainer;

    /**
     * Rebuilt on every loadPlace call, one ImageView per photo URL, and handed to the image pager
     * adapter.
     */
    private List<ImageView> mImageViews;
    private ViewPager mImagePager;
    private PagerAdapter mImagePagerAdapter;
    private ViewPager.OnPageChangeListener mImagePageListener;
    private ImageView mPlaceIconImage;
    private TextView mPlaceNameText;
    private TextView mPlaceAddressText;
    private LinearLayout mTagsLinearLayout;
    private ViewPager mOpeningHoursContainer;
    private PagerAdapter mOpeningHoursContainerAdapter;
    private Button mPlaceDirectionButton;
    private Button mPlaceCallButton;
    private Button mPlaceSendButton;
    private Button mPlaceEditButton;
    private Button mPlaceDeleteButton;
    private Button mAddToMyMapButton;
    private View mSourceContainer;
    private ImageView mSourceProBadge;
    private ImageView mSourceAvatar;
    private TextView mSourceName;
    private TextView mSourceLabel;
    private TextView mSourceArticle;
    private TextView mCurrentlyOpenText;
    private TextView mUserCommentText;
    private TextView mWebSiteText;
    private View mUserCommentContainer;
    private View mPlaceFloatingInfosView;
    private View mPlaceImageFadeView;
    private ProgressBar mProgressBar;
    private ImageButton mProximitySwitchButton;

    /**
     * Raw screen coordinates saved on ACTION_DOWN; ACTION_UP compares against them to tell a tap
     * from a swipe.
     */
    private float mXDown;
    private float mYDown;
    /**
     * Index of the photo page in focus, kept by the page listener and passed to the full-screen
     * gallery; reset to 0 on each load.
     */
    private int mPagePosition;
    private String mPlaceId;

    /**
     * The place every handler acts on; openPlace, loadPlace and the saved-state restore replace
     * it.
     */
    private MapPlace mCurrentPlace;
    /**
     * Token for the pending fetch-and-update chain of openPlace; cancelling it skips continuations
     * that have not started yet.
     */
    private CancellationTokenSource mCancellationTokenSource;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_bottom_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached because later callbacks use mActivity and mRes rather than calling getActivity or
        // getResources each time.
        mActivity = getActivity();
        mRes = getResources();
        mContainer = view.findViewById(R.id.bottom_drawer_main_container);
        mImagePager = (ViewPager) view.findViewById(R.id.bottom_drawer_place_image_pager);
        mPlaceIconImage = (ImageView) view.findViewById(R.id.bottom_drawer_place_icon);
        mPlaceNameText = (TextView) view.findViewById(R.id.bottom_drawer_place_name);
        mPlaceAddressText = (TextView) view.findViewById(R.id.bottom_drawer_place_address);
        mTagsLinearLayout = (LinearLayout) view.findViewById(R.id.bottom_drawer_tags_list);
        mPlaceFloatingInfosView = view.findViewById(R.id.bottom_drawer_floating_infos);
        mPlaceImageFadeView = view.findViewById(R.id.bottom_drawer_place_image_fade);
        mUserCommentContainer = view.findViewById(R.id.bottom_drawer_user_comment_container);
        mUserCommentText = (TextView) view.findViewById(R.id.bottom_drawer_user_comment);
        mWebSiteText = (TextView) view.findViewById(R.id.bottom_drawer_web_site);
        mOpeningHoursContainer = (ViewPager) view.findViewById(R.id.bottom_drawer_opening_hours_container);
        // The tag of the hours pager holds a Boolean meaning "expanded"; the opening-hours toggle
        // reads it and loadPlace resets it to false.
        mOpeningHoursContainer.setTag(false);
        mOpeningHoursContainer.setVisibility(View.INVISIBLE);
        mPlaceDirectionButton = (Button) view.findViewById(R.id.bottom_drawer_place_direction);
        mPlaceCallButton = (Button) view.findViewById(R.id.bottom_drawer_place_call);
        mPlaceSendButton = (Button) view.findViewById(R.id.bottom_drawer_place_send);
        mPlaceEditButton = (Button) view.findViewById(R.id.bottom_drawer_place_edit);
        mPlaceDeleteButton = (Button) view.findViewById(R.id.bottom_drawer_place_delete);
        mAddToMyMapButton = (Button) view.findViewById(R.id.bottom_drawer_add_to_my_map);
        mProximitySwitchButton = (ImageButton) view.findViewById(R.id.proximity_switch);
        mSourceContainer = view.findViewById(R.id.place_source_layout);
        // A click is forwarded to the place's source only when one exists, which lets the source
        // decide what opening it means.
        mSourceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaceSource source = mCurrentPlace.getPlaceSource();
                if (source != null) {
                    source.onSourceClick(getActivity());
                }
            }
        });
        mSourceAvatar = (ImageView) view.findViewById(R.id.source_avatar);
        mSourceProBadge = (ImageView) view.findViewById(R.id.source_probadge);
        mSourceName = (TextView) view.findViewById(R.id.source_name);
        mSourceLabel = (TextView) view.findViewById(R.id.source_label);
        mSourceArticle = (TextView) view.findViewById(R.id.source_article);

        // After recreation the place comes back from the bundle; the views are not filled here,
        // only the field is restored.
        if (savedInstanceState != null) {
            mCurrentPlace = savedInstanceState.getParcelable(PLACE_KEY);
        }

        // The article URL is stored as this view's tag by fillPlaceSource and handed to
        // WebActivity under the "webSite" extra.
        mSourceArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("webSite", (String) mSourceArticle.getTag());
                startActivity(intent);
            }
        });

        // Dummy listener so that clicks on the handle are consumed
        view.findViewById(R.id.bottom_drawer_handle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        mCurrentlyOpenText = (TextView) view.findViewById(R.id.bottom_drawer_currently_open_close);
        mCurrentlyOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "show_hours"));

                TooltipsManager.getInstance().hide(getActivity(),
                        DiscoverOpeningHoursTooltip.class, true);

                // Check if a set of opening hours are available
                if (mCurrentlyOpenText == null || mCurrentlyOpenText.getTag() == null ||
                        (Boolean) mCurrentlyOpenText.getTag()) {

                    // The hours pager tag flips between false and true on each click. Expanding
                    // fades the image overlay to alpha 1 and collapsing fades it to 0, both over
                    // the default animation duration.
                    if ((boolean) mOpeningHoursContainer.getTag()) {
                        mOpeningHoursContainer.setTag(false);
                        Tools.setVisibility(mOpeningHoursContainer, View.INVISIBLE);
                        mPlaceImageFadeView.animate()
                                .alpha(0)
                                .setDuration(mRes.getInteger(R.integer.default_animation_duration));
                    } else {
                        mOpeningHoursContainer.setTag(true);
                        Tools.setVisibility(mOpeningHoursContainer, View.VISIBLE);
                        mPlaceImageFadeView.animate()
                                .alpha(1)
                                .setDuration(mRes.getInteger(R.integer.default_animation_duration));
                    }
                }
            }
        });

        // Navigate to the place
        mPlaceDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building the route is printed and swallowed, so a tap with
                // no place or no location simply does nothing.
                try {
                    Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "go_to"));

                    // récupération de la localisation de l'élément
                    LatLng placeLoc = mCurrentPlace.getLatLng();

                    // The route starts at the location MapLocationManager returns and ends at the
                    // place's latitude and longitude; the place itself is attached for the
                    // navigation screen.
                    RouteManager routeManager = new RouteManager(
                            mActivity,
                            MapLocationManager.getLocation(mActivity, null),
                            placeLoc.latitude,
                            placeLoc.longitude);
                    routeManager.setMapPlace(mCurrentPlace);

                    NavigateToFragment navigateFragment = NavigateToFragment.newInstance(routeManager);

                    AppNavigationManager.addFragment(mActivity, navigateFragment,
                            R.animator.fade_in, R.animator.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Call the phone linked to the place
        mPlaceCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "call"));

                // The tag is the phone number put there by loadPlace. A null tag shows an error
                // toast instead of dialling, and a dialler launch failure does the same.
                if (view.getTag() == null) {
                    Toast.makeText(getActivity(), R.string.ooooops_something_went_wrong,
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.fromParts("tel", (String) view.getTag(), null)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(),
                                getString(R.string.ooooops_something_went_wrong),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Share the last referred link
        mPlaceSendButton.setOnClickListener(view1 -> {
            // Shares the last referred link stored in Preferences, not a link built from the
            // current place.
            Preferences preferences = new Preferences(getActivity());
            Share.link(getActivity(), preferences.getLastReferredLink());
        });

        // Edit the place
        mPlaceEditButton.setOnClickListener(view1 -> {
            if (mCurrentPlace != null) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "edit"));
                // Opens the editor in EDIT mode on the current place; with no place loaded the
                // click is ignored.
                PlaceEditorFragment fragment = PlaceEditorFragment.Companion.create(
                        PlaceEditorFragment.Mode.EDIT, mCurrentPlace);
                AppNavigationManager.addFragment(mActivity, fragment, true);
            }
        });

        // Toggle the proximity notification of the place
        mProximitySwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do nothing if there isn't any current place
                if (mCurrentPlace == null) {
                    return;
                }

                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "notif"));

                TooltipsManager.getInstance().hide(getActivity(),
                        NearbyAlertTooltip.class, true);

                Preferences preferences = new Preferences(getActivity());

                // The flag is flipped locally first, with the icon updated at once, before the
                // save finishes. Turning it on shows the active icon only when both notifications
                // and proximity alerts are enabled in Preferences; otherwise it shows the
                // deactivated icon.
                if (mCurrentPlace.isToNotify()) {
                    mCurrentPlace.setToNotify(false);
                    mProximitySwitchButton.setImageResource(R.drawable.proximity_inactive);
                } else {
                    mCurrentPlace.setToNotify(true);
                    mProximitySwitchButton.setImageResource(preferences.isNotificationsEnabled() && preferences.isProximityAlertEnabled() ? R.drawable.proximity_active : R.drawable.proximity_deactivated);

                    // Sending analytics
                    Analytics.INSTANCE.send(new Event(Event.Type.NotificationGeo, "method", "detail_view"));
                }

                // The place is captured in a final local so the callback acts on the object that
                // was changed, even if another place has been opened since.
                final MapPlace place = mCurrentPlace;
                place.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The activity may have been destroyed before the callback
                        if (getActivity() == null) {
                            return;
                        }

                        // On a save error the flag is inverted back to its old value. The icon is
                        // redrawn only if the same place is still displayed, using the same
                        // three-way icon choice as the toggle.
                        if (e != null) {
                            Log.w(TAG, "Cannot save place: " + e.getMessage());

                            // Rollback the change into the local place object
                            place.setToNotify(!place.isToNotify());
                            if (place == mCurrentPlace) {
                                mProximitySwitchButton.setImageResource(!place.isToNotify() ? R.drawable.proximity_inactive : preferences.isNotificationsEnabled() && preferences.isProximityAlertEnabled() ? R.drawable.proximity_active : R.drawable.proximity_deactivated);
                            }
                            return;
                        }

                        // Start the geofencing service
                        GeofenceControllerService.startIfNeeded(getActivity());

                        // The toast text reflects the flag after a successful save, e.g. true
                        // gives the "activated" message.
                        Toast.makeText(getActivity(),
                                getString(place.isToNotify() ?
                                        R.string.you_activated_notifications :
                                        R.string.you_deactivated_notifications),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Progress bar used to display place image
        mProgressBar = (ProgressBar) view.findViewById(R.id.bottom_drawer_progress);

        // Open the web site linked to the place
        view.findViewById(R.id.bottom_drawer_web_site).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "open_website"));

                // The URL is taken from the displayed text, which loadPlace sets from the place's
                // web site.
                String url = mWebSiteText.getText().toString();

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Tools.getColor(mActivity, R.color.map_primary));
                builder.setSecondaryToolbarColor(Tools.getColor(mActivity, R.color.map_primary_dark));
                CustomTabsIntent customTabsIntent = builder.build();

                try {
                    customTabsIntent.launchUrl(mActivity, Uri.parse(url));
                } catch (ActivityNotFoundException ex1) {
                    // If we cannot open it, try by adding the HTTP scheme
                    if (!url.startsWith("http://")) {
                        url = "http://" + url;
                    }

                    try {
                        customTabsIntent.launchUrl(mActivity, Uri.parse(url));
                    } catch (ActivityNotFoundException ex2) {
                        Crashlytics.log("Error when trying to launch the browser " +
                                "to see a place website: " + ex2.getMessage());
                    }
                }
            }
        });

        // Add a place from profile to mapstr
        mAddToMyMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "steal"));

                // Confirming leads to account creation. A user who has already seen the onboarding
                // gets the mini onboarding, others get the full one. The current activity is then
                // finished.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.alertDialogStyle);
                alertDialogBuilder.setTitle(R.string.create_your_own_map);
                alertDialogBuilder.setMessage(R.string.you_should_create_your_own_map_to_be_able_to_add_places);
                alertDialogBuilder.setNegativeButton(R.string.Later, (dialog, which) -> dialog.dismiss());
                alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Analytics.INSTANCE.send(new Event(Event.Type.OnboardingGuestCreateAccount, "source", "add_place"));
                    dialog.dismiss();
                    Class<?> target;
                    Preferences preferences = new Preferences(getActivity());
                    if (preferences.getOnboardingShown()) {
                        target = MiniOnboardingActivity.class;
                    } else {
                        target = OnboardingActivity.class;
                    }
                    Intent intent = new Intent(getActivity(), target);
                    startActivity(intent);
                    getActivity().finish(); // Exit current place
                });

                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The place is parcelled so onViewCreated can restore mCurrentPlace after recreation.
        outState.putParcelable(PLACE_KEY, mCurrentPlace);
    }

    /**
     * Open a place into the bottom drawer from a starting point
     *
     * @param mapPlace      The place to open in the bottom drawer
     */
    public void openPlace(MapPlace mapPlace) {
        // Cancelling the previous token stops the last place's pending continuations, so a slow
        // fetch cannot redraw the drawer over the newly opened place.
        mCurrentPlace = mapPlace;
        if (mCancellationTokenSource != null) {
            mCancellationTokenSource.cancel();
        }
        mCancellationTokenSource = new CancellationTokenSource();

        // First load local details, then try to load from server.
        loadPlace(mCurrentPlace);

        // Chain: fetch from the server, then run update on the place, then reload the views as a
        // refresh on the UI thread. continueWithTask runs whether the fetch succeeded or failed.
        // Both steps are skipped once the token is cancelled.
        mCurrentPlace.fetchInBackground()
                .continueWithTask(new Continuation<ParseObject, Task<Boolean>>() {
                    @Override
                    public Task<Boolean> then(Task<ParseObject> task) {
                        return mCurrentPlace.update();
                    }
                }, mCancellationTokenSource.getToken())
                .continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) {
                        // The second load passes true, so only content changes; listeners, hidden
                        // sections and the drawer's open state are kept.
                        loadPlace(mCurrentPlace, true);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR, mCancellationTokenSource.getToken());
    }

    /**
     * Load a place into the bottom drawer
     *
     * @param mapPlace The place to load into the bottom drawer
     */
    public void loadPlace(MapPlace mapPlace) {
        loadPlace(mapPlace, false);
    }

    /**
     * Reload the bottom drawer with the current place
     */
    public void refresh() {
        loadPlace(mCurrentPlace, true);
    }

    /**
     * Load a place into the bottom drawer
     *
     * @param mapPlace              The place to load into the bottom drawer
     * @param isUpdatingCurrentPlace Only refresh the content, without resetting listeners and visibilities
     */
    public void loadPlace(final MapPlace mapPlace, final boolean isUpdatingCurrentPlace) {
        // Nothing is drawn for a null place or when the fragment has no activity, because most
        // steps below need mActivity and getActivity.
        if (mapPlace == null || isDetached() || getActivity() == null) {
            return;
        }
        if (mapPlace == null) {
            return;
        }
        mPlaceId = mapPlace.getObjectId();
        mCurrentPlace = mapPlace;

        // Load images of the place
        List<String> imagesUrls = mCurrentPlace.getPhotosUrls();

        // The progress bar starts hidden and is passed to each image load, which can change its
        // state while the image downloads.
        mImageViews = new ArrayList<>();
        mProgressBar.setVisibility(View.INVISIBLE);
        ImageView imageView;

        // Each photo URL becomes an ImageView tagged with its URL under the bottom_drawer id key;
        // an empty list gives an empty pager.
        for (String imageUrl : imagesUrls) {
            imageView = new ImageView(mActivity);
            imageView.setTag(R.id.bottom_drawer, imageUrl);
            mImageViews.add(imageView);

            // Load images from the server
            Graphic.loadImageUrlInto(getActivity(), imageUrl, imageView, mProgressBar);
        }

        // A new adapter is installed on each load, so the pager always restarts on the first photo
        // and the saved position matches it.
        mPagePosition = 0;

        mImagePagerAdapter = new PagerAdapter();
        mImagePagerAdapter.setImageViews(mImageViews);
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.setCurrentItem(0);

        // Only a fresh load replaces the page listener, removing the previous one first so
        // selections are not recorded twice.
        if (!isUpdatingCurrentPlace) {
            if (mImagePageListener != null) {
                mImagePager.removeOnPageChangeListener(mImagePageListener);
            }
            mImagePageListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mPagePosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Don't care
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Don't care
                }
            };
            mImagePager.addOnPageChangeListener(mImagePageListener);
        }

        if (!isUpdatingCurrentPlace) {
            // The drawer-aware base listener sees every event first. This override then adds tap
            // handling and always returns false except when it opens the gallery.
            mImagePager.setOnTouchListener(new OnTouchListener(mBottomSlidingDrawer, Gravity.BOTTOM) {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    super.onTouch(v, event);

                    // With no photos the pager has nothing to tap, so events are left to other
                    // handlers.
                    if (mImagePagerAdapter.getCount() == 0) {
                        return false;
                    }

                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            mXDown = event.getRawX();
                            mYDown = event.getRawY();

                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            float newRawX = event.getRawX();
                            float newRawY = event.getRawY();

                            // Check if we hit the view
                            if (Math.abs(newRawX - mXDown) < Tools.getTouchSlop(mActivity) &&
                                    Math.abs(newRawY - mYDown) < Tools.getTouchSlop(mActivity)) {
                                // If the drawer is not opened, just open it
                                if (!mBottomSlidingDrawer.isOpen()) {
                                    mBottomSlidingDrawer.open();
                                } else {
                                    // Check if there are some pictures
                                    List<String> photosUrls = mCurrentPlace.getPhotosUrls();
                                    if (Tools.isNullOrEmpty(photosUrls)) {
                                        return false;
                                    }

                                    Analytics.INSTANCE.send(new Event(Event.Type.PlaceAction, "action", "show_photo"));

                                    // Open the images pager on the image that is in focus
                                    Intent intent = new Intent(mActivity, ImagesPagerActivity.class);
                                    // The photo list is cast to ArrayList for the extra, and the
                                    // focused index is passed so the gallery opens on the same
                                    // image.
                                    intent.putExtra("photosUrls", (ArrayList<String>) photosUrls);
                                    intent.putExtra("position", mPagePosition);

                                    mImagePager.playSoundEffect(SoundEffectConstants.CLICK);
                                    startActivity(intent);

                                    return true;
                                }
                            }

                            break;
                        }
                    }

                    return false;
                }
            });
        }

        // Load text information about the place
        Drawable placeIcon = Graphic.getIconDrawable(mActivity, mCurrentPlace.getIconName(mActivity));
        mPlaceIconImage.setImageDrawable(placeIcon);
        mPlaceNameText.setText(mCurrentPlace.getName());
        mPlaceAddressText.setText(mCurrentPlace.getAddress());

        // Tag views are cleared before adding, because loadPlace runs repeatedly on the same
        // layout. A lock view is appended after the tags for private places.
        mTagsLinearLayout.removeAllViews();
        Tools.addTagTextViews(mActivity, mTagsLinearLayout, mCurrentPlace.getTags());

        if (!isUpdatingCurrentPlace) {
            // Keep bottom space for the bottom drawer (handle size)
            Tools.setBottomMargin(mPlaceFloatingInfosView, Tools.getDimension(mActivity, R.dimen.bottom_drawer_floating_infos_bottom_margin));
        }

        if (mCurrentPlace.isPrivate()) {
            Tools.addLockView(mActivity, mTagsLinearLayout);
        }

        // On a fresh load the optional sections start hidden and the hours pager is marked
        // collapsed. Sections with content are made visible further down; a refresh leaves the
        // current visibilities alone.
        if (!isUpdatingCurrentPlace) {
            // By default, they needs to be hide, when they will have some content, they will appear
            mUserCommentContainer.setVisibility(View.GONE);
            mOpeningHoursContainer.setVisibility(View.GONE);
            mOpeningHoursContainer.setTag(false);
            mCurrentlyOpenText.setVisibility(View.GONE);
            mWebSiteText.setVisibility(View.GONE);
        }

        // source (profile of other document)

        PlaceSource placeSource = mCurrentPlace.getPlaceSource();
        // The source is drawn at once from the local data, then redrawn when its update calls
        // back, unless the fragment has lost its activity by then.
        fillPlaceSource(placeSource);
        if(placeSource != null) {
            placeSource.update(mCurrentPlace, new Callback<PlaceSource>() {
                @Override
                public void success(PlaceSource result) {
                    // Ignore the result if the fragment is no longer attached
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    fillPlaceSource(result);
                }
            });
        }

        // Set the user comment if any
        String comment = mCurrentPlace.getUserComment();
        if (!Tools.isNullOrEmpty(comment)) {
            mUserCommentText.setText(comment);
            // The text is measured right after being set and before the container is shown.
            Tools.getMeasuredHeight(mActivity, mUserCommentText);
            mUserCommentContainer.setVisibility(View.VISIBLE);
        }

        // Display the opening hours
        JSONObject openingHours = mCurrentPlace.getOpeningHours();
        if (openingHours != null) {
            try {
                // The tag here means "hours can be shown". It starts true and becomes false when
                // the "permanently_closed" key is present and true, which also blocks the hours
                // toggle.
                mCurrentlyOpenText.setTag(true);

                if (!openingHours.isNull("permanently_closed") && openingHours.getBoolean("permanently_closed")) {
                    mCurrentlyOpenText.setText(mRes.getString(R.string.permanently_closed));
                    mCurrentlyOpenText.setTag(false);
                } else {
                    // Check if the place is opened/closed
                    if (mCurrentPlace.isCurrentlyOpen(openingHours)) {
                        // Open places get text in the background color on the primary color;
                        // closed ones get subtitle-colored text on the background color.
                        mCurrentlyOpenText.setText(mRes.getString(R.string.currently_open));
                        mCurrentlyOpenText.setTextColor(Tools.getColor(mActivity, R.color.map_background));
                        mCurrentlyOpenText.setBackgroundColor(Tools.getColor(mActivity, R.color.map_primary));
                    } else {
                        mCurrentlyOpenText.setText(mRes.getString(R.string.currently_closed));
                        mCurrentlyOpenText.setTextColor(Tools.getColor(mActivity, R.color.map_text_sub_title));
                        mCurrentlyOpenText.setBackgroundColor(Tools.getColor(mActivity, R.color.map_background));
                    }
                }

                mCurrentlyOpenText.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                mCurrentlyOpenText.setVisibility(View.GONE);
            }
        }

        // The weekly pager is built only when hours exist and the place is not permanently closed,
        // so this cast reads the Boolean set just above.
        if (openingHours != null && (boolean) mCurrentlyOpenText.getTag()) {
            java.util.Map<Integer, List<String>> formatedOpeningHours = mCurrentPlace.getFormattedOpeningHours(mActivity, openingHours);

            // Sunday becomes 0 and Saturday 6; for example, on a Wednesday DAY_OF_WEEK is 4, so
            // currentDay is 3.
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

            // Starts from a fixed date and steps forward to a Sunday, so page i is titled with the
            // day i days after Sunday, in the same order as currentDay.
            GregorianCalendar calendar = new GregorianCalendar(0, 0, 0);
            while (calendar.get(GregorianCalendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY) {
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
            }

            List<TextView> openingHoursListViews = new ArrayList<>();

            TextView textView;

            // Pages are made for keys 0 up to size minus 1 of the formatted map; a null map gives
            // no pages.
            for (int i = 0; formatedOpeningHours != null && i < formatedOpeningHours.size(); i++) {
                textView = new TextView(mActivity);
                textView.setMaxLines(5);

                String dayTitle = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                // Only the first letter of the localized day name is capitalized, e.g. a lowercase
                // "mercredi" becomes "Mercredi".
                dayTitle = dayTitle.substring(0, 1).toUpperCase(Locale.getDefault()) + dayTitle.substring(1);
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);

                textView.setText(String.format("%s\n%s", dayTitle, TextUtils.join("\n", formatedOpeningHours.get(i))));
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimension(R.dimen.bottom_drawer_opening_hours_text_size));
                textView.setPadding(0, (int) mRes.getDimension(R.dimen.bottom_drawer_opening_hours_margin), 0, 0);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(Color.WHITE);

                openingHoursListViews.add(textView);
            }

            mOpeningHoursContainerAdapter = new PagerAdapter(true);
            mOpeningHoursContainerAdapter.setTextView(openingHoursListViews);
            mOpeningHoursContainer.setAdapter(mOpeningHoursContainerAdapter);
            // The adapter is built in circular mode, and the pager opens on today's page. For
            // example, on Wednesday it opens circularStart plus 3, the fourth page, titled with
            // Wednesday.
            mOpeningHoursContainer.setCurrentItem(mOpeningHoursContainerAdapter.getCircularStart() + currentDay);
        }

        // Set web site URL
        String webSite = mCurrentPlace.getWebSite();
        if (!Tools.isNullOrEmpty(webSite)) {
            mWebSiteText.setText(webSite);
            mWebSiteText.setVisibility(View.VISIBLE);
        }

        // Set the phone number button
        mPlaceCallButton.setTag(mCurrentPlace.getPhoneNumber());

        // Update the button
        if (mPlaceCallButton.getTag() == null) {
            // With no phone number the call button gets the disabled icon and brighter text and is
            // disabled. Otherwise it gets the normal icon and title color.
            mPlaceCallButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.place_call_disabled, 0, 0);
            mPlaceCallButton.setEnabled(false);
            mPlaceCallButton.setTextColor(Tools.getColor(mActivity, R.color.mapstr_text_bright));
        } else {
            mPlaceCallButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.place_call, 0, 0);
            mPlaceCallButton.setEnabled(true);
            mPlaceCallButton.setTextColor(Tools.getColor(mActivity, R.color.map_text_title));
        }

        // In this code the proximity switch, edit and delete buttons are always hidden at the end
        // of a load, whatever the place.
        mProximitySwitchButton.setVisibility(View.INVISIBLE);
        mPlaceEditButton.setVisibility(View.GONE);
        mPlaceDeleteButton.setVisibility(View.GONE);

        // The tooltip is anchored to a TextView from the host activity's layout, not from this
        // fragment's view.
        TooltipsManager.getInstance().show(getActivity(),
                StealThisPlaceTooltip.class,
                (TextView) getActivity().findViewById(R.id.tooltip_steal_this_place));

        // The add-to-my-map button is shown and enabled on every load, with its icon placed above
        // the text.
        mAddToMyMapButton.setVisibility(View.VISIBLE);
        mAddToMyMapButton.setEnabled(true);
        // Set drawable on top.
        mAddToMyMapButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(getActivity(), R.drawable.place_add),
                null,
                null);
        mAddToMyMapButton.setTextColor(Tools.getColor(mActivity, R.color.map_text_title));

        // Drawer geometry must wait for layout, since the container's measured height depends on
        // the content just filled in.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The drawer top is the screen height minus the content height minus the status
                // bar; for example, 1920 - 600 - 72 gives 1248.
                int top = Tools.getScreenHeight(mActivity) - mContainer.getMeasuredHeight() - Tools.getStatusBarHeight(mActivity);
                mBottomSlidingDrawer.setTop(top);
                mBottomSlidingDrawer.setHeight(mContainer.getMeasuredHeight());

                // A fresh load always closes the drawer. A refresh keeps it closed if it was
                // closed, or re-opens it with the new height if it was open.
                if (!isUpdatingCurrentPlace || mBottomSlidingDrawer.isClosed()) {
                    mBottomSlidingDrawer.close();
                } else if (mBottomSlidingDrawer.isOpen()) {
                    mBottomSlidingDrawer.open(true);
                }

                // The listener removes itself after its first pass, so each load adjusts the
                // drawer only once.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Only a fresh load runs the visibility change on the container through
        // Tools.setVisibilityAlpha; a refresh leaves the container as it is.
        if (!isUpdatingCurrentPlace) {
            Tools.setVisibilityAlpha(mContainer, View.VISIBLE);
        }
    }

    /**
     * Picks what the source block shows. Any source URL makes the block and the article link
     * visible, with the URL stored as the article tag. Without a URL the block is shown only for a
     * ProfilePlaceSource, with the article hidden. Only a profile source fills the name, label,
     * avatar and pro badge; any other source hides them.
     */
    private void fillPlaceSource(PlaceSource placeSource) {
        String sourceUrl = mCurrentPlace.getSourceUrl();
        if (!Tools.isNullOrEmpty(sourceUrl)) {
            // Show the place container even if the source isn't really valuable
            mSourceContainer.setVisibility(View.VISIBLE);
            mSourceArticle.setVisibility(View.VISIBLE);
            mSourceArticle.setTag(sourceUrl);
        } else if (placeSource == null || !(placeSource instanceof ProfilePlaceSource)) {
            mSourceContainer.setVisibility(View.GONE);
            return;
        } else {
            mSourceContainer.setVisibility(View.VISIBLE);

            if (Tools.isNullOrEmpty(sourceUrl)) {
                mSourceArticle.setVisibility(View.GONE);
            }
        }

        if (placeSource instanceof ProfilePlaceSource == false) {
            mSourceName.setVisibility(View.GONE);
            mSourceLabel.setVisibility(View.GONE);
            mSourceAvatar.setVisibility(View.GONE);
            mSourceProBadge.setVisibility(View.GONE);
        } else {
            mSourceName.setText(placeSource.getText());
            mSourceProBadge.setVisibility(placeSource.isProAccount() ? View.VISIBLE : View.GONE);

            // An empty picture URL shows the placeholder avatar instead of starting an image load.
            if (!Tools.isNullOrEmpty(placeSource.getPictureUrl())) {
                Graphic.loadUserImageUrlInto(getActivity(), placeSource.getPictureUrl(), mSourceAvatar);
            } else {
                mSourceAvatar.setImageResource(R.drawable.drawer_user_placeholder);
            }

            mSourceName.setVisibility(View.VISIBLE);
            mSourceLabel.setVisibility(View.VISIBLE);
            mSourceAvatar.setVisibility(View.VISIBLE);
        }
    }
}
