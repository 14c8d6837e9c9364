/*
 * Shows a bottom drawer listing the user's favourite route provider for each of four transport
 * types: taxi, transit, driving and walking. Each one can be tapped to launch navigation.
 * setupProviders inflates one item per favourite and shows a placeholder for each empty slot. It
 * then pulls the drawer down by a bottom margin that grows with the number of placeholders.
 * onTouch lets the user drag the drawer, fling it away or tap above it, and either snaps it back
 * or calls dismiss. dismiss slides the drawer off the bottom and removes the fragment once the
 * animation ends. The settings button rebuilds the list through refreshProviders.
 */
package com.ralteno.mapstr.controllers.place;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.settings.NavProviderSettingsFragment;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.navigation.RouteProvider;
import com.ralteno.mapstr.utils.helpers.Tools;

/**
 * The dismiss() override below returns whether an exit animation was started, and false when the
 * fragment has no view.
 */
public class NavigateToFragment extends Fragment implements AppNavigationManager.BackableFragment {

    /**
     * Drawer Y recorded once in onViewCreated, and used as the origin for every drag bound and
     * snap target in onTouch.
     */
    private float mInitY;
    /**
     * Offset from the finger to the drawer top at ACTION_DOWN, so a drag keeps the grab point
     * under the finger.
     */
    private float mDeltaY = 0;
    /**
     * True when the gesture started on or below the drawer top; a gesture starting above it is
     * treated as a tap outside.
     */
    private boolean mInbounds = false;
    /**
     * Set on ACTION_DOWN outside the drawer, or when a move is fast enough to count as a fling.
     */
    private boolean mDismiss = false;
    /**
     * Once true, a further dismiss() call uses the short 50 ms duration to finish the exit
     * quickly.
     */
    private boolean mIsDismissing = false;
    /**
     * Number of the four type slots that show a placeholder; it drives the drawer's negative
     * bottom margin and drag bounds.
     */
    private int mPlaceholderCount = 4;
    /**
     * Obtained lazily and cleared on each new ACTION_DOWN, so samples from earlier gestures never
     * skew the fling check.
     */
    private VelocityTracker mVelocityTracker;

    private View mDrawer;
    private View mRootView;
    private RouteManager mRouteManager;
    private LayoutInflater mInflater;
    private LinearLayout mTaxiProvider;
    private LinearLayout mTransitProvider;
    private LinearLayout mDrivingProvider;
    private LinearLayout mWalkProvider;


    public NavigateToFragment() {
    }

    /**
     * The manager is stored only in a field, not in the arguments bundle; an instance built
     * through the empty constructor has it null, and setupProviders then returns without building
     * items.
     */
    public static NavigateToFragment newInstance(RouteManager routeManager) {
        NavigateToFragment place = new NavigateToFragment();
        place.mRouteManager = routeManager;
        return place;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_navigate_to, container, false);

        // Kept so setupProviders can inflate provider items again when refreshProviders runs
        // later.
        mInflater = inflater;

        return mRootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDrivingProvider = (LinearLayout) mRootView.findViewById(R.id.navigation_provider_driving);
        mTaxiProvider = (LinearLayout) mRootView.findViewById(R.id.navigation_provider_taxi);
        mTransitProvider = (LinearLayout) mRootView.findViewById(R.id.navigation_provider_transit);
        mWalkProvider = (LinearLayout) mRootView.findViewById(R.id.navigation_provider_walk);

        mDrawer = mRootView.findViewById(R.id.navigate_to_drawer_container);
        // Read before the first layout pass of this view, and kept as the reference for later drag
        // calculations.
        mInitY = mDrawer.getY();

        setupProviders();

        mRootView.findViewById(R.id.navigate_to_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the settings fragment invokes this callback, the list is cleared and
                // rebuilt so changed favourites show at once.
                AppNavigationManager.addFragment(getActivity(), NavProviderSettingsFragment.newInstance(mRouteManager, () -> {
                    refreshProviders();
                    return null;
                }), true);
            }
        });

        // Set on the root rather than the drawer so that touches above the drawer also reach
        // onTouch and can dismiss it.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return NavigateToFragment.this.onTouch(view, motionEvent);
            }
        });

        showDrawer();
    }

    /**
     * Clearing first matters because setupProviders only adds views; without it, each refresh
     * would stack duplicate items.
     */
    private void refreshProviders() {
        clearProviders();
        setupProviders();
    }

    private void clearProviders() {
        if (mTaxiProvider != null && mTaxiProvider.getChildCount() > 0) {
            mTaxiProvider.removeAllViews();
        }

        if (mTransitProvider != null && mTransitProvider.getChildCount() > 0) {
            mTransitProvider.removeAllViews();
        }

        if (mDrivingProvider != null && mDrivingProvider.getChildCount() > 0) {
            mDrivingProvider.removeAllViews();
        }

        if (mWalkProvider != null && mWalkProvider.getChildCount() > 0) {
            mWalkProvider.removeAllViews();
        }
    }

    private void setupProviders() {
        // Without a manager there are no favourites to read, so placeholders and margin keep their
        // layout defaults.
        if (mRouteManager == null) {
            return;
        }

        // Favourites are fetched again before reading, so a refresh after settings picks up new
        // choices.
        mRouteManager.fetchFavouriteProviders();
        RouteProvider.Provider taxi = mRouteManager.getFavouriteTaxiProvider();
        RouteProvider.Provider transit = mRouteManager.getFavouriteTransitProvider();
        RouteProvider.Provider drive = mRouteManager.getFavouriteDriveProvider();
        RouteProvider.Provider walk = mRouteManager.getFavouriteWalkProvider();

        // Reset on every run, because each filled slot decrements it; otherwise a refresh would
        // count from the previous value.
        mPlaceholderCount = 4;
        View provider;

        // A slot counts as empty both for null and for the NONE value; the other three blocks
        // follow the same pattern.
        if (taxi != null && taxi != RouteProvider.Provider.NONE) {
            provider = mInflater.inflate(R.layout.fragment_navigation_provider_item, mTaxiProvider, false);
            ProviderViewHolder holder = new ProviderViewHolder(provider);
            holder.setUp(taxi, RouteProvider.Type.TAXI);
            mTaxiProvider.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.nav_provider_placeholder_taxi).setVisibility(View.GONE);
            mTaxiProvider.addView(provider);
            mPlaceholderCount--;
        } else {
            mTaxiProvider.setVisibility(View.GONE);
            mRootView.findViewById(R.id.nav_provider_placeholder_taxi).setVisibility(View.VISIBLE);
        }

        if (transit != null && transit != RouteProvider.Provider.NONE) {
            provider = mInflater.inflate(R.layout.fragment_navigation_provider_item, mTransitProvider, false);
            ProviderViewHolder holder = new ProviderViewHolder(provider);
            holder.setUp(transit, RouteProvider.Type.TRANSIT);
            mTransitProvider.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.nav_provider_placeholder_transit).setVisibility(View.GONE);
            mTransitProvider.addView(provider);
            mPlaceholderCount--;
        } else {
            mTransitProvider.setVisibility(View.GONE);
            mRootView.findViewById(R.id.nav_provider_placeholder_transit).setVisibility(View.VISIBLE);
        }

        if (drive != null && drive != RouteProvider.Provider.NONE) {
            provider = mInflater.inflate(R.layout.fragment_navigation_provider_item, mDrivingProvider, false);
            ProviderViewHolder holder = new ProviderViewHolder(provider);
            holder.setUp(drive, RouteProvider.Type.DRIVING);
            mDrivingProvider.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.nav_provider_placeholder_driving).setVisibility(View.GONE);
            mDrivingProvider.addView(provider);
            mPlaceholderCount--;
        } else {
            mDrivingProvider.setVisibility(View.GONE);
            mRootView.findViewById(R.id.nav_provider_placeholder_driving).setVisibility(View.VISIBLE);
        }

        if (walk != null && walk != RouteProvider.Provider.NONE) {
            provider = mInflater.inflate(R.layout.fragment_navigation_provider_item, mWalkProvider, false);
            ProviderViewHolder holder = new ProviderViewHolder(provider);
            holder.setUp(walk, RouteProvider.Type.WALK);
            mWalkProvider.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.nav_provider_placeholder_walk).setVisibility(View.GONE);
            mWalkProvider.addView(provider);
            mPlaceholderCount--;
        } else {
            mWalkProvider.setVisibility(View.GONE);
            mRootView.findViewById(R.id.nav_provider_placeholder_walk).setVisibility(View.VISIBLE);
        }

        // The margin grows more negative with each empty slot, hiding their height off screen; for
        // example, with an item height of 80, margin 8 and offset 16, two placeholders give -160 +
        // 8 + 16 = -136.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDrawer.getLayoutParams();
        int margin = -mPlaceholderCount * getResources().getDimensionPixelSize(R.dimen.nav_provider_item_height)
                    + getResources().getDimensionPixelSize(R.dimen.nav_provider_item_margin)
                    + getResources().getDimensionPixelSize(R.dimen.nav_provider_drawer_offset);
        params.setMargins(0, 0, 0, margin);
        mDrawer.setLayoutParams(params);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // drawerOffset repeats the bottom-margin formula from setupProviders, so the drag maths
        // matches how far the drawer is pulled down.
        int margin = getResources().getDimensionPixelSize(R.dimen.nav_provider_item_margin);
        int drawerOffset = -mPlaceholderCount * getResources().getDimensionPixelSize(R.dimen.nav_provider_item_height)
                + getResources().getDimensionPixelSize(R.dimen.nav_provider_item_margin)
                + getResources().getDimensionPixelSize(R.dimen.nav_provider_drawer_offset);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(motionEvent);
                // Example: drawer top at 600 and finger at 650 give a delta of -50, so a move to
                // 700 places the drawer at 650.
                mDeltaY = mDrawer.getY() - motionEvent.getY();
                mInbounds = mDrawer.getY() <= motionEvent.getY();
                // A press above the drawer starts in dismiss mode, and ACTION_UP closes the drawer
                // without any drag.
                mDismiss = !mInbounds;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = motionEvent.getY() + mDeltaY;
                mVelocityTracker.addMovement(motionEvent);
                // Units of 1000 give pixels per second; a downward speed above 10000 marks the
                // gesture as a fling that will dismiss.
                mVelocityTracker.computeCurrentVelocity(1000);
                mDismiss = mVelocityTracker.getYVelocity() > 10000;
                // Moves that would lift the drawer above its resting top plus the item margin are
                // ignored, so it can only be pulled down.
                if (mInbounds && y > mInitY + view.getHeight() - mDrawer.getHeight()
                        + margin) {
                    // A zero duration makes the drawer follow the finger frame by frame instead of
                    // easing.
                    mDrawer.animate().y(y).setDuration(0).start();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mInbounds) {
                    dismiss();
                    return true;
                }
                if (mDismiss) {
                    dismiss(50);
                    return true;
                }
                // If the drawer never moved, as on a plain tap inside it, nothing happens.
                if (mDrawer.getY() != mInitY) {
                    // Dismiss when the drawer top is past half of the visible drawer; with a view
                    // height of 1000, drawer height 500 and offset -100, the visible part is 400,
                    // the rest top is 600 and the threshold is 800.
                    if (mDrawer.getY() > mInitY
                            + (view.getHeight()
                                - (mDrawer.getHeight() + drawerOffset)
                                + ((mDrawer.getHeight() + drawerOffset) / 2))) {
                        dismiss();
                    } else {
                        // Snap back to the rest position; the duration scales with targetY, so 600
                        // gives 90 ms.
                        float targetY = (mInitY + (view.getHeight() - (mDrawer.getHeight() + drawerOffset)));
                        mDrawer.animate()
                                .y(targetY)
                                .setDuration((int) targetY * 15 / 100)
                                .setInterpolator(new AccelerateInterpolator())
                                .start();
                    }
                }
                return true;
        }
        // Other actions such as ACTION_CANCEL are not consumed and leave the drawer where it is.
        return false;
    }

    private void showDrawer() {
        if (mDrawer != null) {
            // A view animation only changes how the drawer is drawn, not its Y, so the drag maths
            // is unaffected.
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            anim.setDuration(getActivity().getResources().getInteger(R.integer.default_animation_duration));
            anim.setInterpolator(new DecelerateInterpolator());
            mDrawer.startAnimation(anim);
        }
    }

    @Override
    public boolean dismiss() {
        if (getView() != null) {
            int viewHeight = getView().getHeight();
            if (!mIsDismissing) {
                return dismiss(viewHeight * 15 / 100);
            } else {
                return dismiss(50);
            }
        }
        return false;
    }

    /**
     * Animates the drawer top to the view's full height, just past the bottom edge; the fragment
     * is removed only in the end action, so the slide is always seen.
     */
    public boolean dismiss(int duration) {
        if (getView() != null) {
            int viewHeight = getView().getHeight();
            mDrawer.animate()
                    .y(viewHeight)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> AppNavigationManager.removeFragment(this, true))
                    .start();
            // Set after start() so that later dismiss() calls know an exit is already running.
            mIsDismissing = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds one inflated provider item: icon, type icon, travel time, optional title and price,
     * card colour and click action.
     */
    private class ProviderViewHolder {
        private View mRootView;
        private CardView providerContainer;
        private ImageView providerIcon;
        private TextView providerTime;
        private TextView providerTimeUnit;
        private LinearLayout providerMetaContainer;
        private TextView providerMetaTitle;
        private TextView providerMetaPrice;
        private ImageView providerTypeIcon;

        public ProviderViewHolder(View view) {
            mRootView = view;

            // Subviews
            providerContainer = (CardView) view.findViewById(R.id.provider_item_container);
            providerIcon = (ImageView) view.findViewById(R.id.provider_item_icon);
            providerTime = (TextView) view.findViewById(R.id.provider_item_time);
            providerTimeUnit = (TextView) view.findViewById(R.id.provider_item_time_unit);
            providerMetaContainer = (LinearLayout) view.findViewById(R.id.provider_item_meta_container);
            providerMetaTitle = (TextView) view.findViewById(R.id.provider_item_meta_title);
            providerMetaPrice = (TextView) view.findViewById(R.id.provider_item_meta_price);
            providerTypeIcon = (ImageView) view.findViewById(R.id.provider_item_provider_type_icon);
        }

        /**
         * Travel time is filled in by a provider-specific manager call that receives the item's
         * views; unknown providers show the n/a text.
         */
        public View setUp(RouteProvider.Provider provider, RouteProvider.Type type) {
            providerIcon.setImageDrawable(provider.getItemIcon(getActivity()));

            providerTypeIcon.setImageDrawable(type.getIcon(getActivity()));

            // Citymapper is first checked for coverage; outside coverage the time shows n/a with
            // an empty unit rather than loading.
            if (provider == RouteProvider.Provider.CITYMAPPER) {
                mRouteManager.getCitymapperCoverage(new Callback<RouteManager.CitymapperCoverage>() {
                    @Override
                    public void success(RouteManager.CitymapperCoverage coverage) {
                        if (coverage == RouteManager.CitymapperCoverage.COVERED) {
                            mRouteManager.loadCitymapperTravelTimeInBackground(providerTime, providerTimeUnit);
                        } else {
                            providerTime.setText(getActivity().getString(R.string.n_a));
                            providerTimeUnit.setText("");
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // On a coverage lookup failure, only a location-unavailable toast is
                        // shown, and the time views keep their inflated content.
                        Tools.toast(
                                getActivity(),
                                getActivity().getResources().getString(R.string.location_unavailable)
                        );
                    }
                });
            } else if (provider == RouteProvider.Provider.UBER) {
                mRouteManager.loadUberTravelTimeInBackground(providerTime, providerTimeUnit, providerMetaTitle, providerMetaPrice, providerMetaContainer);
            } else if (provider == RouteProvider.Provider.GMAPS) {
                // Google Maps and Waze both go through the Google Maps time loader, which also
                // takes the transport type.
                mRouteManager.loadGMapsTimeInBackground(providerTime, providerTimeUnit, type);
            } else if (provider == RouteProvider.Provider.WAZE) {
                mRouteManager.loadGMapsTimeInBackground(providerTime, providerTimeUnit, type);
            } else if (provider == RouteProvider.Provider.KAPTEN) {
                mRouteManager.loadKaptenTravelTimeInBackground(providerTime, providerTimeUnit, providerMetaTitle, providerMetaPrice, providerMetaContainer);
            } else {
                providerTime.setText(getActivity().getString(R.string.n_a));
                providerTimeUnit.setText("");
            }

            // provider.getColor() is resolved as a colour resource through ContextCompat, so each
            // card gets its provider's colour.
            providerContainer.setCardBackgroundColor(ContextCompat.getColor(getActivity(), provider.getColor()));

            // A tap anywhere on the item launches navigation with this provider and transport
            // type.
            mRootView.setOnClickListener((View v) -> mRouteManager.launchNavigation(provider, type));
            return mRootView;
        }
    }
}
