package com.ralteno.mapstr.controllers.viewer;

import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.drawer.RightDrawerFragment;
import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.place.ListItem;
import com.ralteno.mapstr.controllers.tooltips.place.DiscoverOpeningHoursTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.NearbyAlertTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.StealThisPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.DiscoverFriendsMenuTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.JustSavedPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.WelcomeTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.clustering.Algorithm;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.place.PlaceFilter;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

public class HUDController {

    /**
     * The three drawers list each other as opposites at the end of setUpDrawers. onBackPressed
     * closes or hides them in a fixed priority order.
     */
    public SlidingDrawer leftSlidingDrawer, rightSlidingDrawer, bottomSlidingDrawer;
    public LeftDrawerFragment leftDrawerFragment;
    public RightDrawerFragment rightDrawerFragment;
    public BottomDrawerFragment bottomDrawerFragment;
    public PlacesListFragment placesListFragment;

    /**
     * When true, opening or closing the bottom drawer also moves the camera so the selected marker
     * stays in view.
     */
    public boolean followMarker = false;

    public ImageView followUserLocationButton;

    public PlaceFilter placeFilter = new PlaceFilter();
    /**
     * Snapshots of the last tag and icon selections applied to the markers and to the main list.
     * They start null, so the first comparison in isSameTagsSelection/isSameIconsSelection is
     * false and the first refresh always runs.
     */
    public List<String> selectedTagsMarkers, selectedTagsMainList, selectedIconsMarkers, selectedIconsMainList;
    public HUDInterface mControllerInterface;

    /**
     * Camera animation length in milliseconds, shared by centerPosition, animateCamera and
     * zoomToMarker.
     */
    private static final int ANIMATE_CAMERA_DURATION = 1000;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller. It
     * runs the delayed left-fragment insertion and backs post/postDelayed.
     */
    private Handler mHandler = new Handler();

    private View mLeftDrawerHandle, mRightDrawerHandle;


    private View mPlacesListContainer, mMapListContainer, mMapListButton;
    private TextView mListButtonText, mMapButtonText;
    /**
     * How far the map/list selector slides right when list mode is chosen: the container width
     * minus the button width.
     */
    private int mMapListButtonTranslationX;

    private View mBottomDrawerView;
    private View mBottomDrawerPlaceImageFade;
    private View mBottomDrawerOpeningHoursContainer;
    private View mBottomDrawerFloatingInfos;
    /**
     * Base bottom margin of the floating infos. It is added on top of the offset that the bottom
     * drawer's onSlide scales.
     */
    private int mBottomDrawerFloatingInfosMargin;
    /**
     * Extra bottom margin for the floating infos while the drawer sits at its minimum height: the
     * image height minus the drawer's minimum height.
     */
    private int mBottomDrawerFloatingInfosOffset;
    private View mProximityAlertView;

    private ProgressBar mMapProgressBar;

    /**
     * setUpDrawers must run first because it creates the drawers and the places list fragment. The
     * left drawer's onSlide reads the mTagsImage views that setUpTagsLogo assigns, so those views
     * must be set before any slide happens.
     */
    public HUDController(HUDInterface HUDInterface) {
        this.mControllerInterface = HUDInterface;
        setUpDrawers();
        setUpTagsLogo();
        setUpMapListButtons();
        setUpFollowUserLocationButton();
    }

    private FragmentActivity getActivity() {
        return mControllerInterface.getActivity();
    }

    /**
     * The three bars of the left drawer handle logo. The left drawer's onSlide rotates and scales
     * them as the drawer opens.
     */
    private View mTagsImage1, mTagsImage2, mTagsImage3;

    private void setUpTagsLogo() {
        mTagsImage1 = getActivity().findViewById(R.id.left_drawer_handle_image1);
        mTagsImage2 = getActivity().findViewById(R.id.left_drawer_handle_image2);
        mTagsImage3 = getActivity().findViewById(R.id.left_drawer_handle_image3);
        // Half the stroke dimension serves as the corner radius of each bar. It is also the pivot
        // of the outer bars, so they rotate and stretch around the centre of their rounded left
        // end.
        float stroke = getActivity().getResources().getDimension(R.dimen.left_drawer_handle_logo_stroke) / 2;
        mTagsImage1.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(getActivity(), R.color.map_primary), stroke));
        mTagsImage2.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(getActivity(), R.color.map_primary), stroke));
        mTagsImage3.setBackground(Graphic.roundedCornersRectangle(Tools.getColor(getActivity(), R.color.map_primary), stroke));

        //Init
        mTagsImage1.setPivotX(stroke);
        mTagsImage1.setPivotY(stroke);
        mTagsImage3.setPivotX(stroke);
        mTagsImage3.setPivotY(stroke);
        // The middle bar pivots at half the button size, so scaleX shrinks it toward the middle
        // instead of toward its left edge.
        float size = getActivity().getResources().getDimension(R.dimen.left_drawer_button_size) / 2;
        mTagsImage2.setPivotX(size);
    }

    private void setUpDrawers() {
        // The handle width is both the peek width passed to the side drawers and an extra amount
        // added to their full width further down.
        int mainDrawerHandleWidth = (int) getActivity().getResources().getDimension(R.dimen.main_drawer_handle_width);


        View leftDrawerView = getActivity().findViewById(R.id.left_drawer);

        mLeftDrawerHandle = getActivity().findViewById(R.id.left_drawer_handle);
        mRightDrawerHandle = getActivity().findViewById(R.id.right_drawer_handle);

        View rightDrawerView = getActivity().findViewById(R.id.right_drawer);

        mMapProgressBar = (ProgressBar) getActivity().findViewById(R.id.main_map_progress_bar);

        bottomDrawerFragment = (BottomDrawerFragment) (getActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_drawer_fragment));


        if (mLeftDrawerHandle != null) {
            mLeftDrawerHandle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (leftSlidingDrawer.isOpen()) {
                        leftSlidingDrawer.close();
                    } else {
                        leftSlidingDrawer.open();
                    }
                }
            });
        }

        // In onSlide, angle = 45 × offset, and the outer bars stretch by 1/cos(angle), which keeps
        // their horizontal extent at the original width. For offset 1: angle 45°, scale ≈ 1.414,
        // the bars turn ±45° and the middle bar's scaleX is 0. For offset 0.5: angle 22.5°, scale
        // ≈ 1.082, and the middle bar is at half width.
        leftSlidingDrawer = new SlidingDrawer(getActivity(), leftDrawerView, getActivity().findViewById(R.id.left_drawer_touch), mLeftDrawerHandle, mainDrawerHandleWidth, Gravity.LEFT) {

            @Override
            public void onSlide() {
                super.onSlide();
                float offset = leftSlidingDrawer.getOffset();
                float angle = 45.f * offset;
                float y = (float) (1f / Math.cos(Math.toRadians(angle)));
                mTagsImage1.setRotation(angle);
                mTagsImage1.setScaleX(y);
                mTagsImage2.setScaleX(1f - offset);
                mTagsImage3.setRotation(-angle);
                mTagsImage3.setScaleX(y);
            }

            // Creates the left fragment lazily. The field is assigned at once, so repeated opens
            // before the delayed insertion fire do not create a second fragment. The insertion
            // waits one default animation duration, while super.open() runs immediately.
            public void open() {
                Analytics.INSTANCE.send(new Event(Event.Type.ButtonOpenLeftDrawer));
                if (mLeftDrawerHandle != null) {
                    mLeftDrawerHandle.setTranslationY(0);
                }
                if (leftDrawerFragment == null) {
                    leftDrawerFragment = LeftDrawerFragment.newInstance(HUDController.this);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            Tools.addFragment(getActivity(), R.id.left_drawer_container, leftDrawerFragment);
                        }
                    }, getActivity().getResources().getInteger(R.integer.default_animation_duration));
                }
                super.open();
            }

            public void close() {
                super.close();
            }
        };


        // Besides toggling the right drawer, a handle tap dismisses the welcome tooltip if it is
        // showing.
        if (mRightDrawerHandle != null) {
            mRightDrawerHandle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (TooltipsManager.getInstance().isShown(WelcomeTooltip.class)) {
                        TooltipsManager.getInstance().hide(mRightDrawerHandle.getContext(), WelcomeTooltip.class, true);
                    }
                    if (rightSlidingDrawer.isOpen()) {
                        rightSlidingDrawer.close();
                    } else {
                        rightSlidingDrawer.open();
                    }
                }
            });
        }

        final TextView mRightDrawerViewMyFriends = (TextView) rightDrawerView.findViewById(R.id.right_drawer_my_friends);
        mRightDrawerViewMyFriends.setText(getActivity().getResources().getString(R.string.my_friends));

        rightSlidingDrawer = new SlidingDrawer(getActivity(), rightDrawerView, getActivity().findViewById(R.id.right_drawer_touch), mRightDrawerHandle, mainDrawerHandleWidth, Gravity.RIGHT) {

            @Override
            public void onSlide() {
                super.onSlide();
            }

            // Opening the right drawer clears the just-saved and discover-friends tooltips, logs
            // the event and resets the handle's vertical translation before the drawer animates.
            public void open() {
                mRightDrawerViewMyFriends.invalidate();
                TooltipsManager instance = TooltipsManager.getInstance();
                instance.hide(getActivity(), JustSavedPlaceTooltip.class, false);
                instance.hide(getActivity(), DiscoverFriendsMenuTooltip.class, true);
                Analytics.INSTANCE.send(new Event(Event.Type.ButtonOpenRightDrawer));
                mRightDrawerHandle.setTranslationY(0);
                super.open();
                if (rightDrawerFragment == null) {
                    mControllerInterface.getMap();
                }
            }

            public void close() {
                super.close();
            }

            public void onOpen() {
                super.onOpen();
            }
        };

        //BottomDrawer view
        mBottomDrawerView = getActivity().findViewById(R.id.bottom_drawer);
        // An empty click listener makes the drawer view clickable, so taps on it are consumed
        // instead of falling through to the views beneath.
        mBottomDrawerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBottomDrawerPlaceImageFade = mBottomDrawerView.findViewById(R.id.bottom_drawer_place_image_fade);
        mBottomDrawerOpeningHoursContainer = mBottomDrawerView.findViewById(R.id.bottom_drawer_opening_hours_container);
        mBottomDrawerFloatingInfos = mBottomDrawerView.findViewById(R.id.bottom_drawer_floating_infos);
        mBottomDrawerFloatingInfosMargin = (int) (Tools.getDimension(getActivity(), R.dimen.bottom_drawer_floating_infos_bottom_margin));
        mBottomDrawerFloatingInfosOffset = (int) (Tools.getDimension(getActivity(), R.dimen.bottom_drawer_image_height) - (Tools.getDimension(getActivity(), R.dimen.bottom_drawer_height_min)));
        mProximityAlertView = mBottomDrawerView.findViewById(R.id.proximity_switch);

        // The bottom drawer has no separate touch view or handle. Its resting size is the minimum
        // bottom drawer height.
        bottomSlidingDrawer = new SlidingDrawer(getActivity(), mBottomDrawerView, null, null,
                (int) getActivity().getResources().getDimension(R.dimen.bottom_drawer_height_min), Gravity.BOTTOM) {

            // Hiding the detail drawer also deselects the current marker. When the shown map is
            // not the current map, it also removes the steal-this-place tooltip.
            @Override
            public void hide() {
                super.hide();
                if (!mControllerInterface.isCurrentMap()) {
                    TooltipsManager.getInstance().hide(getActivity(), StealThisPlaceTooltip.class, false);
                }
                mControllerInterface.unSelectMarker();
            }

            @Override
            public void show() {
                super.show();
            }

            @Override
            public void onSlide() {
                super.onSlide();
                float offset = bottomSlidingDrawer.getOffset();
                // margin = offsetPx − offsetPx × offset + baseMargin. With offsetPx 100 and
                // baseMargin 16, the margin is 116 at offset 0, 66 at 0.5 and 16 at 1, so the
                // infos slide down to their base margin as the drawer opens.
                Tools.setBottomMargin(mBottomDrawerFloatingInfos, (int) ((mBottomDrawerFloatingInfosOffset) - (mBottomDrawerFloatingInfosOffset * offset) + mBottomDrawerFloatingInfosMargin));
                // The proximity switch is removed at offset 0 or on a map that is not the current
                // one. Otherwise it is shown and fades in with the offset.
                if (offset == 0 || !mControllerInterface.isCurrentMap()) {
                    mProximityAlertView.setVisibility(View.GONE);
                } else {
                    if (mProximityAlertView.getVisibility() != View.VISIBLE) {
                        mProximityAlertView.setVisibility(View.VISIBLE);
                    }
                    mProximityAlertView.setAlpha(offset);
                }
                // The opening hours container's tag must already hold a Boolean, because unboxing
                // a null tag throws NullPointerException. The image fade follows 1 − offset only
                // while that container is not flagged as shown.
                if ((Boolean) mBottomDrawerOpeningHoursContainer.getTag() == false) {
                    mBottomDrawerPlaceImageFade.setAlpha(1 - offset);
                }
            }

            // Returns early when already open, so the analytics event and tooltip hiding do not
            // repeat. With no selected marker, it opens without moving the camera.
            public void open() {
                if (bottomSlidingDrawer.isOpen()) {
                    return;
                }
                TooltipsManager.getInstance().hide(getActivity(), JustSavedPlaceTooltip.class, true);
                Analytics.INSTANCE.send(Event.Type.OpenDetailView);

                if (mControllerInterface.getCurrentSelectedMarker() == null) {
                    super.open();
                    return;
                }

                // First centres the camera on the marker, then scrolls it vertically. For example,
                // with screen height 1920, drawer height 1000 and marker diameter 40:
                // drawerPortion = 920/2 = 460, and the scroll is 960 − 460 − 40 = 460 px over 200
                // ms.
                if (followMarker) {
                    int screenHeight = Tools.getScreenHeight(getActivity());
                    mControllerInterface.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(mControllerInterface.getCurrentSelectedMarker().getPosition()));
                    float drawerPortion = (screenHeight - bottomSlidingDrawer.getDrawerHeight()) / 2;
                    float markerRadius = getActivity().getResources().getDimension(R.dimen.map_marker_radius) * 2;
                    int pixelsToMovePortionUp = (int) ((screenHeight / 2) - drawerPortion - markerRadius);
                    mControllerInterface.getGoogleMap().animateCamera(CameraUpdateFactory.scrollBy(0, pixelsToMovePortionUp), 200, null);
                }
                super.open();
            }

            // Closing removes two bottom drawer tooltips, collapses the opening hours panel if its
            // tag marks it shown, and recentres on the selected marker when followMarker is set.
            // All of this happens before the drawer itself closes.
            public void close() {

                TooltipsManager.getInstance().hide(getActivity(), DiscoverOpeningHoursTooltip.class, false);
                TooltipsManager.getInstance().hide(getActivity(), NearbyAlertTooltip.class, false);

                // Resetting the tag to false here also re-enables the image fade driven by
                // onSlide.
                if ((Boolean) mBottomDrawerOpeningHoursContainer.getTag() == true) {
                    mBottomDrawerOpeningHoursContainer.setTag(false);
                    Tools.setVisibility(mBottomDrawerOpeningHoursContainer, View.INVISIBLE);
                }
                if (followMarker && mControllerInterface.getCurrentSelectedMarker() != null) {
                    mControllerInterface.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(mControllerInterface.getCurrentSelectedMarker().getPosition()), 200, null);
                }
                super.close();
            }

            // Repeats the steal-this-place tooltip check after the open has completed, for maps
            // other than the current one.
            public void onOpen() {
                super.onOpen();
                if (!mControllerInterface.isCurrentMap()) {
                    TooltipsManager.getInstance().hide(getActivity(), StealThisPlaceTooltip.class, false);
                }
            }
        };

        // The fragment receives this drawer so it can open, close or hide it itself.
        bottomSlidingDrawer.setOverscroll(false);
        bottomSlidingDrawer.setCanHide(true);
        bottomDrawerFragment.mBottomSlidingDrawer = bottomSlidingDrawer;

        //Let the bottom drawer handle touches on these child views
        mBottomDrawerView.findViewById(R.id.bottom_drawer_place_image_pager).setOnTouchListener(new com.ralteno.mapstr.controllers.generics.OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));
        mBottomDrawerView.findViewById(R.id.bottom_drawer_opening_hours_container).setOnTouchListener(new com.ralteno.mapstr.controllers.generics.OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));
        mBottomDrawerView.findViewById(R.id.bottom_drawer_tags_list_container).setOnTouchListener(new com.ralteno.mapstr.controllers.generics.OnTouchListener(bottomSlidingDrawer, Gravity.BOTTOM));


        //Sets left/right drawers width
        int drawersWidth = ((int) (2f / 3 * Graphic.getScreenRect(getActivity()).x) + mainDrawerHandleWidth);
        // Both side drawers are two thirds of the screen width plus the handle width. On a 1080 px
        // wide screen with a 48 px handle, that is 720 + 48 = 768 px.
        ViewGroup.LayoutParams layout = leftDrawerView.getLayoutParams();
        layout.width = drawersWidth;
        leftDrawerView.requestLayout();

        layout = rightDrawerView.getLayoutParams();
        layout.width = drawersWidth;
        rightDrawerView.requestLayout();


        // Each drawer registers the other two as opposites, covering all three pairings in both
        // directions.
        leftSlidingDrawer.addOpposite(rightSlidingDrawer);
        leftSlidingDrawer.addOpposite(bottomSlidingDrawer);

        rightSlidingDrawer.addOpposite(leftSlidingDrawer);
        rightSlidingDrawer.addOpposite(bottomSlidingDrawer);

        bottomSlidingDrawer.addOpposite(leftSlidingDrawer);
        bottomSlidingDrawer.addOpposite(rightSlidingDrawer);

        // This method is called only from the constructor, so the field is still null here and the
        // list fragment is created and added exactly once per controller.
        if (placesListFragment == null) {
            placesListFragment = PlacesListFragment.newInstance(this);
            Tools.addFragment(getActivity(), R.id.main_places_list_container, placesListFragment);
        }

    }

    private void setUpMapListButtons() {
        mPlacesListContainer = getActivity().findViewById(R.id.main_places_list_container);
        mMapListContainer = getActivity().findViewById(R.id.map_list_container);
        mMapListButton = getActivity().findViewById(R.id.map_list_button);
        mMapButtonText = (TextView) getActivity().findViewById(R.id.map_button);
        mListButtonText = (TextView) getActivity().findViewById(R.id.list_button);

        // Measured once, when the controller is built. The list-mode animation reuses this
        // distance.
        mMapListButtonTranslationX = Tools.getWidth(mMapListContainer) - Tools.getWidth(mMapListButton);
        // The map button text's tag is the mode flag (true means the map is shown). isMapDisplayed
        // unboxes it, so it must be set before any toggle.
        mMapButtonText.setTag(true);

        mMapButtonText.setSoundEffectsEnabled(false);
        mMapButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleMapListButton();
            }
        });

        mListButtonText.setSoundEffectsEnabled(false);
        mListButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleMapListButton();
            }
        });

    }

    /**
     * Does nothing while the map/list container is disabled. The mode tag flips before the
     * animation starts, so the refresh at the end already sees the new mode. The list fade and
     * text colours change only when the slide animation ends. Switching to the list also hides the
     * bottom drawer.
     */
    public void toggleMapListButton() {
        if (!mMapListContainer.isEnabled())
            return;
        if (isMapDisplayed()) {
            Analytics.INSTANCE.send(new Event(Event.Type.SwitchMapList, "action", "list"));
            mMapButtonText.setTag(false);
            bottomSlidingDrawer.hide();
            mMapListButton.animate()
                    .translationX(mMapListButtonTranslationX)
                    .setDuration(getActivity().getResources().getInteger(R.integer.main_map_list_button_animation_duration))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setPlacesListVisibility(View.VISIBLE);
                            mListButtonText.setTextColor(Tools.getColor(getActivity(), R.color.map_primary));
                            mMapButtonText.setTextColor(Tools.getColor(getActivity(), R.color.map_white));
                        }
                    });
        } else {

            Analytics.INSTANCE.send(new Event(Event.Type.SwitchMapList, "action", "map"));
            mMapButtonText.setTag(true);

            mMapListButton.animate()
                    .translationX(0)
                    .setDuration(getActivity().getResources().getInteger(R.integer.main_map_list_button_animation_duration))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setPlacesListVisibility(View.INVISIBLE);
                            mMapButtonText.setTextColor(Tools.getColor(getActivity(), R.color.map_primary));
                            mListButtonText.setTextColor(Tools.getColor(getActivity(), R.color.map_white));
                        }
                    });
        }
        updateGoogleMarkersOrMainPlacesList();
    }

    private void setPlacesListVisibility(int visibility) {
        // Fades the list container over the default animation duration rather than switching its
        // visibility instantly.
        Tools.setVisibilityAlpha(mPlacesListContainer, visibility, getActivity().getResources().getInteger(R.integer.default_animation_duration));
    }

    /**
     * A no-op until the left drawer fragment exists, because that fragment supplies the header
     * labels and the tag and icon items. Only the view that is currently displayed is refreshed.
     */
    public void updateGoogleMarkersOrMainPlacesList() {

        if (leftDrawerFragment == null)
            return;

        leftDrawerFragment.refreshHeaderLabels();
        if (isMapDisplayed()) {
            updateMarkersVisibility();
        } else {
            updateMainList();
        }
    }

    /**
     * Skips the refresh when there is no left fragment or cluster manager, or when both selections
     * are reported unchanged. The snapshots are taken before the task runs. The task gets copies
     * of the drawer item lists and runs on MainActivity.MAIN_THREAD_POOL with the activity as its
     * parameter.
     */
    public void updateMarkersVisibility() {

        if (leftDrawerFragment == null || mControllerInterface.getClusterManager() == null ||
                (isSameTagsSelection() && isSameIconsSelection())) {
            //if there is nothing to change, don't bother to update the map
            return;
        }

        selectedTagsMarkers = placeFilter.getSelectedTags();
        selectedIconsMarkers = placeFilter.getSelectedIcons();

        UpdateMarkers updateMarkers = new UpdateMarkers(mControllerInterface);

        updateMarkers.setPlaceFilter(placeFilter);
        updateMarkers.setClusterManager(mControllerInterface.getClusterManager());
        updateMarkers.setTagListItems(leftDrawerFragment.getTagsListItems());
        updateMarkers.setIconListItems(leftDrawerFragment.getIconsListItems());
        updateMarkers.executeOnExecutor(MainActivity.MAIN_THREAD_POOL, getActivity());
    }


    /**
     * The adapter is built before the unchanged-selection check, so the list gets an adapter even
     * when its items are not recomputed.
     */
    public void updateMainList() {
        if (placesListFragment == null || placesListFragment.mPlacesListView == null)
            return;

        //need to build the adapter before to be able to update it
        if (placesListFragment.mPlacesListView.getAdapter() == null) {
            placesListFragment.setPlacesListAdapter();
        }

        if (isSameTagsSelection() && isSameIconsSelection()) {
            //if there is nothing to change, don't bother to update the main list
            return;
        }

        selectedTagsMainList = placeFilter.getSelectedTags();
        selectedIconsMainList = placeFilter.getSelectedIcons();

        // Rebuilds the items from the fragment under the current filter and hands them to the
        // existing adapter.
        List<ListItem> newMainListItems = placesListFragment.getPlacesListItems();
        placesListFragment.updatePlacesListAdapter(newMainListItems);
    }

    /**
     * Only acts when following is on. The button's tag must hold a Boolean, which
     * setUpFollowUserLocationButton guarantees.
     */
    public void stopFollowUserLocation() {
        if ((Boolean) followUserLocationButton.getTag()) {
            followUserLocationButton.setImageResource(R.drawable.main_location_inactive);
            followUserLocationButton.setTag(false);
        }
    }

    private void setUpFollowUserLocationButton() {
        followUserLocationButton = (ImageView) getActivity().findViewById(R.id.main_user_location_follow_button);
        // The tag is this button's on/off state. It starts off and flips on each click.
        followUserLocationButton.setTag(false);
        followUserLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleFollowUserLocationButton();
            }
        });
    }

    /**
     * Switching on also centres the camera once on the last known location. Switching off only
     * changes the icon and the flag.
     */
    private void toggleFollowUserLocationButton() {
        if ((Boolean) followUserLocationButton.getTag()) {
            followUserLocationButton.setImageResource(R.drawable.main_location_inactive);
            followUserLocationButton.setTag(false);
        } else {
            followUserLocationButton.setImageResource(R.drawable.main_location_active);
            followUserLocationButton.setTag(true);
            centerPosition(mControllerInterface.getLastLocation());
        }
    }

    /**
     * Does nothing without a location or a map. Below zoom 10 it animates to zoom 17; otherwise it
     * pans and keeps the zoom. For example, zoom 5 becomes 17, while zoom 14 stays 14.
     */
    public void centerPosition(Location location) {
        if (location != null && mControllerInterface.getGoogleMap() != null) {

            if (mControllerInterface.getGoogleMap().getCameraPosition() != null && mControllerInterface.getGoogleMap().getCameraPosition().zoom < 10) {
                animateCamera(location.getLatitude(), location.getLongitude(), 17);
            } else
                mControllerInterface.getGoogleMap().animateCamera(
                        CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())),
                        ANIMATE_CAMERA_DURATION,
                        null);
        }
    }

    /**
     * Builds a full camera position from the target and zoom, so this is a single animation rather
     * than separate pan and zoom steps.
     */
    public void animateCamera(double latitude, double longitude, int zoomFactor) {
        mControllerInterface.getGoogleMap().animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude))
                        .zoom(zoomFactor)
                        .build()), HUDController.ANIMATE_CAMERA_DURATION, null);
    }

    /**
     * True only when both snapshots are non-null, non-empty and contain each other, compared as
     * sets and ignoring order and duplicates. [a,b] against [b,a] is true; an empty or null list
     * on either side is false.
     */
    private boolean isSameTagsSelection() {
        return !Tools.isNullOrEmpty(selectedTagsMainList) && !Tools.isNullOrEmpty(selectedTagsMarkers)
                && selectedTagsMarkers.containsAll(selectedTagsMainList)
                && selectedTagsMainList.containsAll(selectedTagsMarkers);
    }

    /**
     * The same set comparison as isSameTagsSelection, applied to the icon snapshots.
     */
    private boolean isSameIconsSelection() {
        return !Tools.isNullOrEmpty(selectedIconsMainList) && !Tools.isNullOrEmpty(selectedIconsMarkers)
                && selectedIconsMarkers.containsAll(selectedIconsMainList)
                && selectedIconsMainList.containsAll(selectedIconsMarkers);
    }

    /**
     * Reads the mode flag that setUpMapListButtons initialises and toggleMapListButton flips.
     */
    public boolean isMapDisplayed() {
        return (Boolean) mMapButtonText.getTag();
    }

    /**
     * The close and hide helpers below check for null before calling into the drawers.
     */
    public void closeRightDrawer() {
        if (rightSlidingDrawer != null) {
            rightSlidingDrawer.close();
        }
    }

    public void closeLeftDrawer() {
        if (leftSlidingDrawer != null) {
            leftSlidingDrawer.close();
        }
    }

    public void closeDetailView() {
        if (bottomSlidingDrawer != null) {
            bottomSlidingDrawer.close();
        }
    }

    public void hideRightDrawer() {
        if (rightSlidingDrawer != null) {
            rightSlidingDrawer.hide();
        }
    }

    public void hideLeftDrawer() {
        if (leftSlidingDrawer != null) {
            leftSlidingDrawer.hide();
        }
    }

    public void hideDetailView() {
        if (bottomSlidingDrawer != null) {
            bottomSlidingDrawer.hide();
        }
    }

    public void setLoading(boolean loading) {
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        mMapProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs the task on the Handler created with this controller.
     */
    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void postDelayed(Runnable r, int delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    public void setLeftDrawerFragment(LeftDrawerFragment fragment) {
        leftDrawerFragment = fragment;
    }

    public void setRightDrawerFragment(RightDrawerFragment fragment) {
        rightDrawerFragment = fragment;
    }

    public void setBottomDrawerFragment(BottomDrawerFragment fragment) {
        bottomDrawerFragment = fragment;
    }

    /**
     * Requires bottomDrawerFragment to be non-null; the fragment decides how to display the place.
     */
    public void openDetailViewDrawer(MapPlace mapPlace) {
        bottomDrawerFragment.openPlace(mapPlace);
    }

    /**
     * Handles one step per back press, in this order: close the left drawer, close the right
     * drawer, collapse the open bottom drawer, hide the visible bottom drawer, switch from list
     * back to map. It returns false only when none of these applies. For example, with the detail
     * drawer expanded on the map: close, then hide, then false.
     */
    public boolean onBackPressed() {
        if (leftSlidingDrawer.isOpen()) {
            leftSlidingDrawer.close();
        } else if (rightSlidingDrawer.isOpen()) {
            rightSlidingDrawer.close();
        } else if (bottomSlidingDrawer.isOpen()) {
            bottomSlidingDrawer.close();
        } else if (!bottomSlidingDrawer.isHidden()) {
            bottomSlidingDrawer.hide();
        } else if (!isMapDisplayed()) {
            toggleMapListButton();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Force the MapView/MapList to reload its content at next updateGoogleMarkersOrMainPlacesList call.
     */
    public void forcePlacesListOrMarkersReload() {
        // Empty lists make both isSame checks false, so the next refresh of either view
        // recomputes.
        selectedTagsMarkers = new ArrayList<String>();
        selectedTagsMainList = new ArrayList<String>();
        selectedIconsMarkers = new ArrayList<String>();
        selectedIconsMainList = new ArrayList<String>();
    }

    /**
     * Force the list to reload its content at next updateGoogleMarkersOrMainPlacesList call.
     */
    public void forcePlacesListReload() {
        // Both isSame checks require all four snapshots to be non-empty. So clearing only this
        // pair also lets the next marker refresh run.
        selectedTagsMainList = new ArrayList<String>();
        selectedIconsMainList = new ArrayList<String>();
    }

    /**
     * Force the markers to reload its content at next updateGoogleMarkersOrMainPlacesList call.
     */
    public void forceMarkersReload() {
        // As with the list reset, clearing only the marker snapshots also defeats the unchanged
        // check for the main list.
        selectedTagsMarkers = new ArrayList<String>();
        selectedIconsMarkers = new ArrayList<String>();
    }

    public void showHandlesMapListAndBottomButtons() {
        int duration = getActivity().getResources().getInteger(R.integer.default_animation_duration);
        // Returns the map/list container and both drawer handles to their resting positions over
        // the default animation duration.
        mMapListContainer.animate().translationY(0)
                .setDuration(duration);
        mLeftDrawerHandle.animate().translationY(0)
                .setDuration(duration);
        mRightDrawerHandle.animate().translationY(0)
                .setDuration(duration);
    }

    public void hideHandlesMapListAndBottomButtons() {
        int duration = getActivity().getResources().getInteger(R.integer.default_animation_duration);
        // All three views move up together by this dimension.
        int translationY = (int) getActivity().getResources().getDimension(R.dimen.places_list_handles_map_list_etc_move_range);
        mMapListContainer.animate().translationY(-translationY)
                .setDuration(duration);
        mLeftDrawerHandle.animate().translationY(-translationY)
                .setDuration(duration);
        mRightDrawerHandle.animate().translationY(-translationY)
                .setDuration(duration);
    }

    /**
     * The zoom comes from getZoomValueToShowMarker plus 0.75 when below 22; for example, 13
     * becomes 13.75, while 22 stays 22. Bearing is reset to 0. After the animation, and only when
     * setSelected is set, the marker is clicked at once if the cluster manager already shows it.
     * Otherwise WaitForMaker polls for it.
     */
    public void zoomToMarker(ClusterItemMarker clusterItemMarker, final boolean setSelected) {
        if (clusterItemMarker != null) {


            float zoomValue = getZoomValueToShowMarker(clusterItemMarker);
            if (zoomValue < 22) {
                zoomValue += 0.75f;
            }

            mControllerInterface.getGoogleMap().animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(new LatLng(clusterItemMarker.getPosition().latitude, clusterItemMarker.getPosition().longitude))
                                    .zoom(zoomValue)
                                    .bearing(0)
                                    .build()
                    ),
                    ANIMATE_CAMERA_DURATION,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {

                            if (!setSelected)
                                return;

                            mControllerInterface.setCurrentSelectedMarker(clusterItemMarker.getMarker());
                            if (mControllerInterface.getClusterManager().getMarkerCollection().getMarkers().contains(mControllerInterface.getCurrentSelectedMarker())) {
                                mControllerInterface.getClusterManager().onMarkerClick(mControllerInterface.getCurrentSelectedMarker());
                            } else {
                                WaitForMaker task = new WaitForMaker();
                                task.setClusterItemMarker(clusterItemMarker);
                                task.executeOnExecutor(MainActivity.MAIN_THREAD_POOL, mControllerInterface.getActivity());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    //Retries up to 20 times, 20 ms apart, until the marker is on the map, then selects it
    private class WaitForMaker extends AsyncTask<Context, Void, Void> {
        /**
         * Counts retries across the recursive doInBackground calls of this one task instance.
         */
        private int loopCount = 0;
        private ClusterItemMarker mClusterItemMarker;

        public WaitForMaker() {
        }

        public void setClusterItemMarker(ClusterItemMarker clusterItemMarker) {
            mClusterItemMarker = clusterItemMarker;
        }

        /**
         * Each pass sleeps 20 ms and reloads the current marker. Because loopCount++ < 20 is true
         * for 0 through 19, there are at most 21 checks, about 420 ms. Once the marker is found,
         * it waits another 200 ms. onPostExecute sends the click either way.
         */
        protected Void doInBackground(Context... contexts) {
            Tools.sleep(20);
            mControllerInterface.setCurrentSelectedMarker(mClusterItemMarker.getMarker());
            if (!mControllerInterface.getClusterManager().getMarkerCollection().getMarkers().contains(mControllerInterface.getCurrentSelectedMarker())) {
                if (loopCount++ < 20) {
                    doInBackground();
                }
            } else {
                Tools.sleep(200);
            }
            return null;
        }

        protected void onPostExecute(Void v) {

            // Runs on the main thread and clicks through the marker manager with whatever marker
            // is current at that moment.
            mControllerInterface.getClusterManager().getMarkerManager().onMarkerClick(mControllerInterface.getCurrentSelectedMarker());
        }
    }

    /**
     * Starts at the current zoom truncated and capped at 11, then walks up to 21. At each zoom, a
     * multi-item StaticCluster holding the item moves the search to the next zoom, and a QuadItem
     * holding it returns that zoom. For example, if the item is grouped at 11 and 12 but alone at
     * 13, the result is 13. If it never separates, 22 is returned.
     */
    public int getZoomValueToShowMarker(ClusterItemMarker item) {
        int zoomLevel = (int) mControllerInterface.getGoogleMap().getCameraPosition().zoom;
        if (zoomLevel > 11)
            zoomLevel = 11;

        for (; zoomLevel < 22; zoomLevel++) {
            // Iterates over a copy of the algorithm's clusters. Any cluster that is not a
            // StaticCluster must be an Algorithm.QuadItem, or the cast throws ClassCastException.
            for (final Cluster<ClusterItemMarker> cluster : new ArrayList<>(
                    mControllerInterface.getClusterManager().getAlgorithm().getClusters(zoomLevel))) {
                if (cluster instanceof StaticCluster) {
                    List<ClusterItemMarker> itemList = new ArrayList<ClusterItemMarker>(((StaticCluster<ClusterItemMarker>) cluster).getItems());
                    if (itemList.contains(item)) {
                        //Still grouped with other markers at this zoom, try the next one
                        break;
                    }
                } else {
                    Algorithm.QuadItem<ClusterItemMarker> wrapper = (Algorithm.QuadItem<ClusterItemMarker>) cluster;
                    if (wrapper.getItems().contains(item)) {
                        return zoomLevel;
                    }
                }
            }
        }
        return zoomLevel;
    }

    /**
     * Rebuilds the cluster manager's items off the main thread from the filtered places, then
     * re-clusters on the main thread. It is static, so it reaches the screen only through
     * mHUDInterface.
     */
    static class UpdateMarkers extends AsyncTask<Context, Void, Void> {
        private final static String TAG = "UpdateMarkers";
        private final List<LeftDrawerListItem<MapTag>> mTagListItems;
        private final List<LeftDrawerListItem<String>> mIconListItems;
        HUDInterface mHUDInterface;
        private ClusterManager<ClusterItemMarker> mClusterManager;
        private PlaceFilter placeFilter;

        public UpdateMarkers(HUDInterface HUDInterface) {
            Log.CrashlyticsLog("UpdateMarkers constructor");

            mTagListItems = new ArrayList<LeftDrawerListItem<MapTag>>();
            mIconListItems = new ArrayList<LeftDrawerListItem<String>>();
            mHUDInterface = HUDInterface;
        }

        public void setPlaceFilter(PlaceFilter placeFilter) {
            this.placeFilter = placeFilter;
        }

        /**
         * Copies the elements into the task's own list, so later changes to the caller's list do
         * not affect the copy.
         */
        public void setIconListItems(List<LeftDrawerListItem<String>> mIconListItems) {
            Log.CrashlyticsLog("UpdateMarkers setIconListItems");

            this.mIconListItems.clear();
            this.mIconListItems.addAll(mIconListItems);
        }

        public void setTagListItems(List<LeftDrawerListItem<MapTag>> mTagListItems) {
            Log.CrashlyticsLog("UpdateMarkers setTagsListItems");

            this.mTagListItems.clear();
            this.mTagListItems.addAll(mTagListItems);
        }

        public void setClusterManager(ClusterManager<ClusterItemMarker> clusterManager) {
            Log.CrashlyticsLog("UpdateMarkers setClusterManager");

            mClusterManager = clusterManager;
        }

        @Override
        protected Void doInBackground(Context... params) {

            // Lowers this worker thread's priority so the rebuild competes less with other
            // threads.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            Log.CrashlyticsLog("UpdateMarkersDoInBackground");
            // Items are cleared before the map check, so without a map the manager ends up empty
            // and onPostExecute clusters nothing.
            mClusterManager.clearItems();
            Log.CrashlyticsLog("UpdateMarkersItems cleared");

            Preferences.TagsSort tagsSort = (new Preferences(mHUDInterface.getActivity()).getTagsSort());
            // The tag sort preference picks the filter mode: Additive gives OR, any other sort
            // gives AND. The mode is written into the shared placeFilter.
            placeFilter.setTagFilterMode(tagsSort == Preferences.TagsSort.Additive ? PlaceFilter.FilterMode.OR : PlaceFilter.FilterMode.AND);
            if ((mHUDInterface.getMap()) != null){
            for (MapPlace mapPlace : mHUDInterface.getMap().getMapPlaces()) {
                // Skips null places, places without a cluster item and deleted places. Only places
                // that pass placeFilter are added as markers.
                if (mapPlace != null && mapPlace.getClusterItemMarker() != null && !mapPlace.isDeleted()){
                    if (placeFilter.filter(mapPlace)) {
                        if (mapPlace.getClusterItemMarker() != null) {
                            mClusterManager.addItem(mapPlace.getClusterItemMarker());
                        }
                    }
                }
            }
        }
            return null;
        }

        protected void onPreExecute() {
            Log.CrashlyticsLog("UpdateMarkers onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clustering runs here on the main thread after the items change. The filter is told
            // about the update afterwards.
            mClusterManager.cluster();
            placeFilter.notifyMarkersUpdated();
            Log.CrashlyticsLog("UpdateMarkersOnPostExecute");
        }
    }


}
