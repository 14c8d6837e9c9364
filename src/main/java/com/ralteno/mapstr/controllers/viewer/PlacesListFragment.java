/*
 * Shows the places of the controller's map as a scrollable, searchable, sortable list, with an
 * empty-state panel when nothing is listed. Setup waits for the first global layout, because the
 * parallax step needs the container height and the filter panel must be measured before it is
 * hidden. Only then are the listeners attached and the adapter built. Search text and the sort
 * radio group both rebuild rows through getPlacesListItems and push them into the shared adapter
 * via updatePlacesListAdapter. mListItems keeps the rows that item clicks index into. Vertical
 * drags show or hide the search bar together with the controller's buttons, and item clicks hand
 * the place to the controller for zooming.
 */
package com.ralteno.mapstr.controllers.viewer;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.EditText;
import com.ralteno.mapstr.controllers.place.ListAdapter;
import com.ralteno.mapstr.controllers.place.ListItem;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesListFragment extends Fragment {

    private static final String TAG = "PlacesListFragment";
    /**
     * Assigned only in newInstance; the no-argument list builder returns an empty list while it is
     * null.
     */
    private HUDController mController;
    public View rootView;
    private View mEmptyState;
    private TextView mEmptyStateText1;
    private TextView mEmptyStateText2;
    /**
     * Current rows in display order; the click handler maps a clicked position back to a place id
     * through this list, so it must match what the adapter holds.
     */
    private List<ListItem> mListItems;
    private ListAdapter mListAdapter;
    private EditText mListSearchBarText;
    private View mListSearchCancelView;
    private View mListSearchView;
    public ListView mPlacesListView;
    private View mViewFilterButton;
    private View mDotTop;
    private View mDotMiddle;
    private View mDotBottom;
    private float mFilterOffset;
    /**
     * Measured height of the filter radio group, read once before the group is hidden and added to
     * the list offset whenever the filter is shown.
     */
    private float mInitialHeight;
    private RadioGroup mFilterRadioGroup;
    private Resources mRes;
    /**
     * Pixel sizes captured after the first layout and used by the parallax step in onScroll.
     */
    private int mListContainerHeight;
    private int mListItemHeight;
    private int mListItemImageHeight;
    /**
     * Reused buffer for getLocationInWindow, so scrolling allocates no array per visible row.
     */
    private int[] mXY = new int[2];

    /**
     * Read by the comparator in sortList at sort time, so a change affects only lists built
     * afterwards.
     */
    private SortMode mSortMode = SortMode.DISTANCE;

    /**
     * The controller is stored directly on the instance rather than passed in a Bundle.
     */
    public static PlacesListFragment newInstance(HUDController controller) {
        PlacesListFragment newInstance = new PlacesListFragment();
        newInstance.mController = controller;
        return newInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.CrashlyticsLog("PlacesListFragment onViewCreated");
        mRes = getResources();
        rootView = view;
        mEmptyState = rootView.findViewById(R.id.empty_state);
        mEmptyStateText1 = (TextView) rootView.findViewById(R.id.empty_state_text1);
        mEmptyStateText2 = (TextView) rootView.findViewById(R.id.empty_state_text2);
        mListSearchView = rootView.findViewById(R.id.list_search_view);
        mListSearchBarText = (EditText) rootView.findViewById(R.id.list_search_bar_text);
        mListSearchCancelView = rootView.findViewById(R.id.list_search_cancel);
        mViewFilterButton = rootView.findViewById(R.id.view_filter_btn);
        mDotTop = view.findViewById(R.id.dot_top);
        mDotMiddle = view.findViewById(R.id.dot_middle);
        mDotBottom = view.findViewById(R.id.dot_bottom);
        mFilterRadioGroup = (RadioGroup) view.findViewById(R.id.filter_radio_group);
        mPlacesListView = (ListView) rootView.findViewById(R.id.places_list);

        // Defers setup until the first layout pass, when heights are nonzero; the listener removes
        // itself first so the block below runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The fragment's whole view height serves as the container height in the parallax
                // ratio.
                mListContainerHeight = view.getHeight();
                mListItemHeight = (int) mRes.getDimension(R.dimen.places_list_item_height);
                mListItemImageHeight = (int) mRes.getDimension(R.dimen.places_list_item_image_height);
                // Listeners are attached before the adapter exists; the text and radio listeners
                // check for a null adapter anyway.
                setUpPlacesListView();
                setPlacesListAdapter();
                // The filter group's height must be read while it is still visible; after GONE it
                // would measure zero. The list then starts at search bar height, the same offset
                // used when the filter is hidden.
                mInitialHeight = mFilterRadioGroup.getHeight();
                mFilterRadioGroup.setVisibility(View.GONE);
                mPlacesListView.animate().translationY(mListSearchView.getHeight());
            }
        });
    }

    /**
     * Wires the search box, item clicks, scroll parallax, drag gestures, the filter toggle button
     * and the sort radio group. It runs from the first-layout callback; addTextChangedListener
     * adds rather than replaces, so a second call would attach a second watcher.
     */
    public void setUpPlacesListView() {
        mListSearchBarText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the search yields no rows, the adapter keeps its previous rows and the
                // empty state is not shown.
                List<ListItem> items = getPlacesListItems(s.toString());
                if (!Tools.isNullOrEmpty(items)) {
                    if (mListAdapter != null)
                        updatePlacesListAdapter(items);
                }
            }
        });
        mListSearchBarText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the search box closes the keyboard; the keyboard listener below does the
                // reverse, dropping focus when the keyboard hides, so the two stay in step.
                if (!hasFocus) {
                    Tools.closeKeyboard(getActivity(), mListSearchBarText);
                }
            }
        });
        mListSearchBarText.setOnKeyboardListener(new EditText.KeyboardListener() {
            @Override
            public void onStateChanged(EditText v, boolean keyboardShown) {
                if (!keyboardShown) {
                    mListSearchBarText.clearFocus();
                }
            }
        });
        mListSearchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above with an empty string, which rebuilds
                // the list.
                mListSearchBarText.setText(null);
            }
        });

        mPlacesListView.setSoundEffectsEnabled(false);
        mPlacesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ANALYTICS send event
                Map<String, MapBundle> bundles = new HashMap<>();
                bundles.put("method", new MapBundle("list"));
                Analytics.INSTANCE.send(new Event(Event.Type.SelectPlace, bundles));

                // Click on list item to center position
                if (mListSearchBarText.hasFocus()) {
                    mListSearchBarText.clearFocus();
                    return;
                }
                // Resolves the row back to a MapPlace by id; when no place with that id is found,
                // the click ends without changing anything.
                MapPlace clickedPlace = Tools.getMapPlaceById(
                        mController.mControllerInterface.getMap(), mListItems.get(position).getId()
                );
                if (clickedPlace == null) {
                    return;
                }
                mController.showHandlesMapListAndBottomButtons();
                mController.toggleMapListButton();
                ClusterItemMarker marker = clickedPlace.getClusterItemMarker();
                // Places without a cluster marker leave the camera where it is.
                if (marker != null)
                    mController.zoomToMarker(marker, true);
            }
        });
        mPlacesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // parallax offset of each visible item's image based on its position on screen
                for (int j = 0; j < visibleItemCount; j++) {
                    ViewGroup holder = (ViewGroup) view.getChildAt(j);
                    holder.getLocationInWindow(mXY);
                    float y = mXY[1];
                    float py = y / mListContainerHeight;
                    float offset = (mListItemImageHeight - mListItemHeight) / 2;
                    holder.getChildAt(1).setTop((int) (-offset * (py - 0.5f)) - (int) offset);
                }
                // The adapter also receives the visible range, after the parallax step.
                if (mListAdapter != null)
                    mListAdapter.onScroll(firstVisibleItem, visibleItemCount);
            }
        });
        // Tracks vertical drags on the list to show or hide the search bar and the controller's
        // buttons. Returning false lets the ListView still scroll on the same events.
        mPlacesListView.setOnTouchListener(new View.OnTouchListener() {
            int y;
            int yDown;
            // Zero before any drag, then 'd' or 'u' for the last direction acted on; it outlives a
            // gesture, so each direction acts only once until the drag direction reverses.
            char prevMov;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // no need to hide footer views if items fully visible
                if (mListItems.size() < 2) {
                    return false;
                }
                // Multi-touch events and any pointer other than id 0 are consumed by returning
                // true, so the list does not scroll for them.
                if (event.getPointerCount() > 1) {
                    return true;
                }
                if (event.getPointerId(0) != 0) {
                    return true;
                }
                // Raw screen Y is used because the list itself is translated during these
                // gestures, and a view-relative Y would jump as it moves.
                y = (int) event.getRawY();
                final int action = MotionEventCompat.getActionMasked(event);

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press resets the reference point but keeps prevMov.
                        yDown = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with a slop of 16 and yDown 500, a move to 520 exceeds it by
                        // being 20 away; because y is larger, the bar is shown if the last action
                        // was 'u' or none.
                        if (Math.abs(y - yDown) > Tools.getTouchSlop(getActivity())) {
                            if (y > yDown && (prevMov == 'u' || prevMov == 0)) {
                                prevMov = 'd';
                                mController.showHandlesMapListAndBottomButtons();
                                showPlacesSearchBar();
                            } else if (y < yDown && (prevMov == 'd' || prevMov == 0)) {
                                prevMov = 'u';
                                mController.hideHandlesMapListAndBottomButtons();
                                hidePlacesSearchBar();
                            }
                            // The reference point moves after every step past the slop, even when
                            // the direction did not change, so the next step is measured from
                            // here.
                            yDown = y;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The button's tag holds whether the filter is shown; it starts false to match the group
        // being hidden after the first layout.
        mViewFilterButton.setTag(false);
        mViewFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = (boolean) mViewFilterButton.getTag();
                toggleFilterVisibility(!visible);
            }
        });

        mFilterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids outside the three filters leave mSortMode unchanged but still rebuild the
                // list.
                switch (checkedId) {
                    case R.id.filter_name:
                        mSortMode = SortMode.NAME;
                        break;
                    case R.id.filter_date:
                        mSortMode = SortMode.DATE;
                        break;
                    case R.id.filter_distance:
                        mSortMode = SortMode.DISTANCE;
                        break;
                }
                // The rebuild keeps the current search text, so the re-sort applies to the same
                // subset the user sees.
                String filter = mListSearchBarText.getText().toString();
                List<ListItem> items = filter.isEmpty() ? getPlacesListItems() : getPlacesListItems(filter);
                if (!Tools.isNullOrEmpty(items)) {
                    if (mListAdapter != null)
                        updatePlacesListAdapter(items);
                }
            }
        });
    }

    /**
     * Stores the new state on the button's tag, animates the three dots over 200 ms, and switches
     * the radio group's visibility while sliding the list to the matching offset.
     */
    public void toggleFilterVisibility(boolean visible) {
        mViewFilterButton.setTag(visible);
        ValueAnimator va;
        if (visible) {
            // Progress runs 0 to 1 when showing and 1 to 0 when hiding. Example: with a button
            // width of 100, at progress 1 the top dot sits at -25, the middle at +80 and the
            // bottom at -80 pixels.
            va = ValueAnimator.ofFloat(0f, 1f);
        } else {
            va = ValueAnimator.ofFloat(1f, 0f);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                mDotTop.setTranslationX(-(progress * mViewFilterButton.getWidth() * 0.25f));
                mDotMiddle.setTranslationX(progress * mViewFilterButton.getWidth() * 0.8f);
                mDotBottom.setTranslationX(-(progress * mViewFilterButton.getWidth() * 0.8f));
            }
        });
        va.setDuration(200);
        va.start();
        if (visible) {
            mFilterRadioGroup.setVisibility(View.VISIBLE);
            // The list offset is search bar height, plus filter height when shown. For example,
            // 120 and 150 give 270 when shown and 120 when hidden.
            mPlacesListView.animate().translationY(mListSearchView.getHeight() + mInitialHeight);
        } else {
            mFilterRadioGroup.setVisibility(View.GONE);
            mPlacesListView.animate().translationY(mListSearchView.getHeight());
        }
    }

    /**
     * Slides the search bar up by its own height and the list to zero so the list takes the bar's
     * place; showPlacesSearchBar reverses both, with the duration taken from resources.
     */
    public void hidePlacesSearchBar() {
        int duration = mRes.getInteger(R.integer.default_animation_duration);
        mListSearchView.animate().translationY(-mListSearchView.getHeight()).setDuration(duration);
        mPlacesListView.animate().translationY(0).setDuration(duration);
    }

    public void showPlacesSearchBar() {
        int duration = mRes.getInteger(R.integer.default_animation_duration);
        mListSearchView.animate().translationY(0).setDuration(duration);
        mPlacesListView.animate().translationY(mListSearchView.getHeight()).setDuration(duration);
    }

    /**
     * Builds the first rows and a fresh adapter. The flag given to ListAdapter is true when the
     * locale's ISO3 country is usa or mmr. getISO3Country throws MissingResourceException when no
     * three-letter code exists, and then false is used.
     */
    public void setPlacesListAdapter() {
        mListItems = getPlacesListItems();
        Locale current = mRes.getConfiguration().locale;
        ListAdapter adapter;
        try {
            adapter = new ListAdapter(getActivity(), mListItems,
                    current.getISO3Country().equalsIgnoreCase("usa") ||
                            current.getISO3Country().equalsIgnoreCase("mmr"));
        } catch (Exception e) {
            adapter = new ListAdapter(getActivity(), mListItems, false);
        }
        mListAdapter = adapter;
        mPlacesListView.setAdapter(adapter);
    }

    /**
     * Replaces mListItems, where null means rebuilding the unfiltered list, refreshes the adapter,
     * then switches between the list with its search bar and the empty-state panel.
     */
    public void updatePlacesListAdapter(List<ListItem> items) {
        android.util.Log.i(TAG, "updatePlacesListAdapter " + (items == null ? "null" : items.size()));
        mListItems = (items == null) ? getPlacesListItems() : items;
        if (mListAdapter != null) {
            mListAdapter.setItems(mListItems);
            mListAdapter.notifyDataSetChanged();
        } else
            Log.CrashlyticsLog(TAG + "mTagsListAdapter null");
        // The empty state is set only once the text views exist, that is, after onViewCreated has
        // run.
        if (Tools.isNullOrEmpty(mListItems) && mEmptyStateText1 != null && mEmptyStateText2 != null) {
            // When isCurrentMap is true, the message addresses the viewer directly. Otherwise it
            // uses the map user's first name while a map is loaded, and the bare format string
            // when none is.
            if (mController.mControllerInterface.isCurrentMap()) {
                mEmptyStateText1.setText(mRes.getString(R.string.you_have_no_places_yet));
                mEmptyStateText2.setText(mRes.getString(R.string.use_the_button_below_to_add_your_first_one));
            } else {
                if (mController.mControllerInterface.getMap() != null)
                    mEmptyStateText1.setText(mRes.getString(
                            R.string.x_has_no_places_yet,
                            mController.mControllerInterface.getMapUser().getMapUserProfile().getFirstName()));
                else
                    mEmptyStateText1.setText(mRes.getString(R.string.x_has_no_places_yet));
                mEmptyStateText2.setText(null);
            }
            // INVISIBLE rather than GONE keeps the search bar's measured height, which the list
            // offset reads.
            mListSearchView.setVisibility(View.INVISIBLE);
            mEmptyState.setVisibility(View.VISIBLE);
        } else if (mListSearchView != null && mEmptyState != null) {
            mListSearchView.setVisibility(View.VISIBLE);
            mEmptyState.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds from the map with no search text applied.
     */
    public void updatePlacesListAdapter() {
        updatePlacesListAdapter(null);
    }

    /**
     * Deleted places and places rejected by placeFilter are skipped. The result is empty, never
     * null, when there is no controller or map. Sorting by distance runs only when a last
     * location exists.
     */
    public List<ListItem> getPlacesListItems() {
        List<ListItem> items = new ArrayList<>();
        if (mController != null && mController.mControllerInterface.getMap() != null) {
            for (MapPlace mapPlace : mController.mControllerInterface.getMap().getMapPlaces()) {
                if (mapPlace.isDeleted()) continue;
                if (!mController.placeFilter.filter(mapPlace))
                    continue;
                // Each row is built with the last known location, which may be null.
                items.add(ListItem.create(mController.mControllerInterface.getLastLocation(), mapPlace, true));
            }
        }
        // An exception while sorting is swallowed, and the list is returned in whatever order the
        // sort had reached.
        if (mSortMode != SortMode.DISTANCE || (mController != null && mController.mControllerInterface != null && mController.mControllerInterface.getLastLocation() != null))
            try {
                sortList(items);
            } catch (Exception e) {
                // keep the list unsorted
            }
        return items;
    }

    /**
     * Applies the same deletion and placeFilter checks as the no-argument builder, then keeps only
     * places whose joined text passes Tools.contains with the filter.
     */
    public List<ListItem> getPlacesListItems(String filter) {
        List<ListItem> items = new ArrayList<>();
        for (MapPlace mapPlace : mController.mControllerInterface.getMap().getMapPlaces()) {
            if (mapPlace.isDeleted()) continue;
            if (!mController.placeFilter.filter(mapPlace))
                continue;
            // Name, address and user comment are joined with spaces, so a query found in any one
            // field keeps the place.
            String placeName = mapPlace.getName() + " " + mapPlace.getAddress() + " " + mapPlace.getUserComment();
            if (!Tools.contains(placeName, filter)) {
                continue;
            }
            items.add(ListItem.create(mController.mControllerInterface.getLastLocation(), mapPlace, true));
        }
        if (mSortMode != SortMode.DISTANCE || mController.mControllerInterface.getLastLocation() != null)
            try {
                sortList(items);
            } catch (Exception e) {
                // keep the list unsorted
            }
        return items;
    }

    /**
     * The null check covers calls made before the view is created; clearing the text goes through
     * the search watcher set in setUpPlacesListView.
     */
    public void resetPlacesListSearchBarText() {
        if (mListSearchBarText != null) {
            mListSearchBarText.setText(null);
        }
    }

    /**
     * NAME sorts ascending ignoring case; DATE swaps the operands so later creation dates come
     * first; DISTANCE puts the smallest distance first.
     */
    private void sortList(List<ListItem> items) {
        Collections.sort(items, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem item1, ListItem item2) {
                switch (mSortMode) {
                    case NAME:
                        return item1.getName().compareToIgnoreCase(item2.getName());
                    case DATE:
                        return item2.getCreationDate().compareTo(item1.getCreationDate());
                    case DISTANCE:
                        return item1.getLocationDistance().compareTo(item2.getLocationDistance());
                }
                return 0;
            }
        });
    }

    private enum SortMode {
        DISTANCE,
        NAME,
        DATE
    }
}
