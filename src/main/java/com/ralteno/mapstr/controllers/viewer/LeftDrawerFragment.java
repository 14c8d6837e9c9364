package com.ralteno.mapstr.controllers.viewer;

import com.ralteno.mapstr.controllers.drawer.LeftDrawerListItem;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.OnTouchListener;
import com.ralteno.mapstr.controllers.settings.InvitePreview;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.place.PlaceFilter;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.StringUtils;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Drawer showing a user profile and the places count of the displayed map, along with
 * two options to filter displayed markers by icon or tag.
 */
public class LeftDrawerFragment extends Fragment implements PlaceFilter.MarkerUpdateObserver {

	private static final String TAG = LeftDrawerFragment.class.getSimpleName();

	// sort orders of the filter lists
	private static final int SORT_ALPHA = 0;
	private static final int SORT_USAGE_INCR = 1;
	private static final int SORT_USAGE_DECR = 2;
	
	private HUDInterface mHUDInterface;
	private HUDController mController;
	
	private List<LeftDrawerListItem<MapTag>> mTagsListItems = new ArrayList<>();
	private List<LeftDrawerListItem<String>> mIconsListItems = new ArrayList<>();

	private ListView mTagsListView;
	private GridView mIconsListView;
	private TextView mPlaceCountText;
	private TextView mUserNameText;
	private ImageView mUserImageView;
	private SwipeRefreshLayout mSwipeRefreshLayoutIcons;
	private SwipeRefreshLayout mSwipeRefreshLayoutTags;
	private View mEmptyState;
	private TextView mEmptyStateText;
	private View mProfileContainer;
	public View mBackToMyMapButton;
	private View mTagsDot;
	private View mIconsDot;
	private TabLayout mTabLayout;
	private ViewFlipper mViewFlipper;

	public TagsListAdapter mTagsListAdapter;
	public IconsListAdapter mIconListAdapter;
	private PlaceFilter mPlaceFilter;
	private int mTagsListSort = SORT_USAGE_DECR;
	private int mIconsListSort = SORT_USAGE_DECR;

	public static LeftDrawerFragment newInstance(HUDController controller) {
		LeftDrawerFragment fragment = new LeftDrawerFragment();
		// The controller lives only in this field and is not put in the arguments bundle.
		// onViewCreated reads mController.placeFilter and setupTabLayout reads
		// mController.leftSlidingDrawer, so the fragment must be built through this factory.
		fragment.mController = controller;
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A copy that the system restores has no controller. It is removed, and the HUDController
		// of the new activity adds a fresh one when the drawer opens.
		if (mController == null) getParentFragmentManager().beginTransaction().remove(this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_left_drawer, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// get reference to displayed map
		if (getActivity() instanceof HUDInterface) {
			mHUDInterface = (HUDInterface)getActivity();
		} else {
			throw new RuntimeException("Activity should implement HUDInterface");
		}

		// get reference to map filter
		mPlaceFilter = mController.placeFilter;

		// initialize views
		mTagsListView = view.findViewById(R.id.list_tags);
		mIconsListView = view.findViewById(R.id.list_icons);
		mPlaceCountText = view.findViewById(R.id.left_drawer_header_places);
		mUserNameText = view.findViewById(R.id.left_drawer_user);
		mUserImageView = view.findViewById(R.id.left_drawer_user_image);
		mSwipeRefreshLayoutTags = view.findViewById(R.id.left_drawer_swipeRefresh_tag);
		mSwipeRefreshLayoutIcons = view.findViewById(R.id.left_drawer_swipeRefresh_icon);
		mEmptyState = view.findViewById(R.id.left_drawer_emptyState);
		mEmptyStateText = view.findViewById(R.id.left_drawer_emptyState_textView);
		mBackToMyMapButton = view.findViewById(R.id.left_drawer_back_button);
		mProfileContainer = view.findViewById(R.id.left_drawer_user_container);
		mTagsDot = view.findViewById(R.id.filter_tags_dot);
		mIconsDot = view.findViewById(R.id.filter_icon_dot);
		mTabLayout = view.findViewById(R.id.tabs);
		mViewFlipper = view.findViewById(R.id.list_flipper);
		// Order matters. The tags list must be built before refreshHeaderLabels, because the
		// header shows the empty state whenever mTagsListItems is empty.
		setupTabLayout();

		// build lists
		setupTagsList();
		setupIconsList();
		refreshHeaderLabels();
	}

	public void refreshHeaderLabels() {
		// getString and getResources need an attached activity, so a call after detach does
		// nothing.
		if (isDetached() || getActivity() == null) {
			return;
		}

		// no place tagged error message
		if (Tools.isNullOrEmpty(mTagsListItems)) {
			mPlaceCountText.setText(null);
			mEmptyStateText.setText(getString(mHUDInterface.isCurrentMap() ?
					R.string.you_havent_saved_any_place_yet : R.string.x_hasnt_saved_any_place_yet));
			mEmptyState.setVisibility(View.VISIBLE);
		} else {
			// This counts every entry of getMapPlaces, including places flagged deleted that both
			// filter lists skip. A null map or null place list counts as 0.
			int placeCount = mHUDInterface.getMap() != null && mHUDInterface.getMap().getMapPlaces() != null ? mHUDInterface.getMap().getMapPlaces().size() : 0;
			// The count both picks the plural form and fills the format argument, so 1 gives the
			// singular string and 0 or 5 the plural one.
			mPlaceCountText.setText(getResources().getQuantityString(R.plurals.i_place, placeCount, placeCount));
			mEmptyState.setVisibility(View.INVISIBLE);
		}

		// setup the header using either the current user or the map's user
		if (mHUDInterface.isCurrentMap()) {
			setupHeader(CurrentUser.getLocalUserProfile());
		} else if (mHUDInterface.getMap() != null) {
			setupHeader(mHUDInterface.getMap().getOwner());
		}
	}

	/**
	 * Setup the drawer header with a text and image corresponding to the given user.
	 * @param mapUserProfile The user to display in the header.
	 */
	public void setupHeader(final MapUserProfile mapUserProfile) {
		if (isDetached() || getActivity() == null) {
			return;
		}

		// clicking the container shows the user card
		if (mProfileContainer != null) {
			mProfileContainer.setOnClickListener(v -> {
				Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle("left_drawer"));
				((InvitePreview) new InvitePreview(getActivity())
						.setCardType(UserCard.CardType.FRIEND))
						.addCallback(new Callback<UserCard.CardType>() {
							@Override
							public void success(UserCard.CardType cardType) {
							}
						})
						.buildWith(mapUserProfile)
						.show();
			});
		}
		getActivity().runOnUiThread(() -> mBackToMyMapButton.setVisibility(View.VISIBLE));
		mBackToMyMapButton.setOnClickListener(v -> {
		});

		// Set the profile name
		getActivity().runOnUiThread(() -> mUserNameText.setText(mapUserProfile != null ? mapUserProfile.getName() : null));

		// Show the pro badge next to the name
		getActivity().runOnUiThread(() -> {
			mUserNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0);
			// The cast applies before the division, so this is integer division: a margin of 18.5
			// px becomes 18, then 18 / 4 = 4 px of padding.
			mUserNameText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.base_side_margin) / 4);
		});
		mBackToMyMapButton.setVisibility(View.GONE);

		// Set the profile picture
		if (mapUserProfile != null) {
			getActivity().runOnUiThread(() -> Graphic.loadUserImageUrlInto(mHUDInterface.getActivity(), mapUserProfile.getPictureUrl(), mUserImageView));
		} else {
			getActivity().runOnUiThread(() -> mUserImageView.setImageResource(R.drawable.drawer_user_placeholder));
		}
	}

	/**
	 * Setup the tabs and hook the callback.
	 */
	private void setupTabLayout() {
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				// The tab position is used directly as the flipper child index, so the tab order
				// must match the order of the flipper children.
				mViewFlipper.setDisplayedChild(tab.getPosition());
				mViewFlipper.setInAnimation(getActivity(), tab.getPosition() == 0 ? R.anim.slide_in_right : R.anim.slide_in_left);
				mViewFlipper.setOutAnimation(getActivity(), tab.getPosition() == 0 ? R.anim.slide_out_left : R.anim.slide_out_right);
			}

			@Override
			public void onTabReselected(final TabLayout.Tab tab) {}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab) {}
		});

		// disable pull to refresh while the lists are swiped horizontally, re-enable it on release
		OnTouchListener touchListener = new OnTouchListener(mController.leftSlidingDrawer, 3) {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // Measures horizontal travel since the down event. Once it reaches the
                        // touch slop, pull-to-refresh is turned off so a sideways swipe is not
                        // taken for a pull. This is skipped while either layout is already
                        // refreshing.
                        final float xDiff = Math.abs(getXDown() - super.getX());
                        final float touchSlop = Tools.getTouchSlop(LeftDrawerFragment.this.getActivity());
                        if (xDiff >= touchSlop && !mSwipeRefreshLayoutIcons.isRefreshing() && !mSwipeRefreshLayoutTags.isRefreshing()) {
                            mSwipeRefreshLayoutTags.setEnabled(false);
                            mSwipeRefreshLayoutIcons.setEnabled(false);
                        }
                        break;
                    // Both layouts are re-enabled on release. The same listener instance is shared
                    // by both lists.
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshLayoutTags.setEnabled(true);
                        mSwipeRefreshLayoutIcons.setEnabled(true);
                        break;
                }

				return super.onTouch(v, event);
			}
		};
		mTagsListView.setOnTouchListener(touchListener);
		mIconsListView.setOnTouchListener(touchListener);
	}

	/**
	 * Setup the colors of the pull to refresh layout and hook on the swipe down.
	 * Setup the tags list view to tie it to the tags list data and implement the onItemClick callback.
	 */
	public void setupTagsList() {
		mSwipeRefreshLayoutTags.setProgressBackgroundColorSchemeResource(R.color.map_white);
		mSwipeRefreshLayoutTags.setColorSchemeResources(R.color.map_primary);
		mSwipeRefreshLayoutTags.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// no feedback if the map is empty
				if (Tools.isNullOrEmpty(mTagsListItems)) {
					mSwipeRefreshLayoutTags.setRefreshing(false);
					return;
				}

				// click feedback
				mTagsListView.playSoundEffect(SoundEffectConstants.CLICK);

				// if no tag are selected, toggle the sort order, then refresh the lists and markers
				boolean isFilterCompletelyRemoved = mPlaceFilter.getTagFilterCount() == 0;

				// else remove the tag filters
				if (!isFilterCompletelyRemoved) {
					mPlaceFilter.resetTagFilter();
				}

				updateTagsList(isFilterCompletelyRemoved);
				mController.updateGoogleMarkersOrMainPlacesList();

				mSwipeRefreshLayoutTags.setRefreshing(false);
			}
		});

		mTagsListAdapter = new TagsListAdapter(mController, mTagsListItems);
		// set the adapter to be used by the ListView
		mTagsListView.setAdapter(mTagsListAdapter);

		// implement the click behaviour, firing filter request to the observer
		mTagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
				// With no filter, every item is shown selected (removing the last filter
				// re-selects all). So the first tap narrows the filter to this single tag and
				// deselects the rest.
				if (mPlaceFilter.getTagFilterCount() == 0) {
					// no filter so far, add one and only one
					mPlaceFilter.addTagFilter(mTagsListItems.get(position).getName());

					// get the item, put it to be the only one selected
					for (LeftDrawerListItem<?> item : mTagsListItems) {
						// Compares item identity, not names.
						item.setSelected(mTagsListItems.get(position) == item);
					}
				} else if (mTagsListItems.get(position).isSelected()) {
					// it is an existing filter, remove it
					mTagsListItems.get(position).setSelected(false);
					mPlaceFilter.removeTagFilter(mTagsListItems.get(position).getName());

					// if it was the last filter, re select all
					if (mPlaceFilter.getTagFilterCount() == 0) {
						// Removing the last filter returns to the unfiltered state, where every
						// item appears selected again.
						selectAll(mTagsListAdapter, true);
					}
				} else {
					// not a filter, add as one
					mTagsListItems.get(position).setSelected(true);
					mPlaceFilter.addTagFilter(mTagsListItems.get(position).getName());
				}

				// update marker map or list items (depending on which one is displayed)
				if (mController.isMapDisplayed()) {
					mController.forceMarkersReload();
				} else {
					mController.forcePlacesListReload();
				}

				// update the little red dot and the update the tabs UI
				mTagsDot.setVisibility(mPlaceFilter.getTagFilterCount() == 0 ? View.INVISIBLE : View.VISIBLE);
				mController.updateGoogleMarkersOrMainPlacesList();

				// notify adapter
				mTagsListAdapter.notifyDataSetChanged();
			}
		});
		updateTagsList(false);
	}

	/**
	 * Setup the colors of the pull to refresh layout and hook on the swipe down.
	 * Setup the icons list view to tie it to the icons list data and implement the onItemClick callback.
	 */
	private void setupIconsList() {
		mSwipeRefreshLayoutIcons.setProgressBackgroundColorSchemeResource(R.color.map_white);
		mSwipeRefreshLayoutIcons.setColorSchemeResources(R.color.map_primary);
		mSwipeRefreshLayoutIcons.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// no feedback if the map is empty
				if (Tools.isNullOrEmpty(mIconsListItems)) {
					mSwipeRefreshLayoutIcons.setRefreshing(false);
					return;
				}

				// else remove the icon filters
				for (LeftDrawerListItem<?> icon : mIconsListItems) {

					// click feedback
					mIconsListView.playSoundEffect(SoundEffectConstants.CLICK);

					// select
					icon.setSelected(true);
				}
				mPlaceFilter.resetIconFilter();

				updateIconsList();
				mController.updateGoogleMarkersOrMainPlacesList();

				mSwipeRefreshLayoutIcons.setRefreshing(false);
			}
		});

		mIconListAdapter = new IconsListAdapter(mHUDInterface.getActivity(), mIconsListItems);
		mIconsListView.setAdapter(mIconListAdapter);

		// implement the click behaviour, firing filter request to the observer
		mIconsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Same selection rules as the tags list: the first tap keeps only this icon, and
				// deselecting the last icon re-selects all.
				if (mPlaceFilter.getIconFilterCount() == 0) {
					// no filter so far, add one and only one
					mPlaceFilter.addIconFilter(mIconsListItems.get(position).getName());

					// get the item, put it to be the only one selected
					for (final LeftDrawerListItem<?> item : mIconsListItems) {
						item.setSelected(mIconsListItems.get(position) == item);
					}
				} else if (mIconsListItems.get(position).isSelected()) {
					// it is an existing filter, remove it
					mIconsListItems.get(position).setSelected(false);
					mPlaceFilter.removeIconFilter(mIconsListItems.get(position).getName());

					// if it was the last filter, re select all
					if (mPlaceFilter.getIconFilterCount() == 0) {
						selectAll(mIconListAdapter, true);
					}
				} else {
					// not a filter, add as one
					mIconsListItems.get(position).setSelected(true);
					mPlaceFilter.addIconFilter(mIconsListItems.get(position).getName());
				}

				// update marker map or list items (depending on which one is displayed)
				if (mController.isMapDisplayed()) {
					mController.forceMarkersReload();
				} else {
					mController.forcePlacesListReload();
				}

				// update the little red dot and the update the tabs UI
				mIconsDot.setVisibility(mPlaceFilter.getIconFilterCount() == 0 ? View.INVISIBLE : View.VISIBLE);
				mController.updateGoogleMarkersOrMainPlacesList();

				// notify adapter
				mIconListAdapter.notifyDataSetChanged();
			}
		});
		updateIconsList();
	}

	/**
	 * Prepare an updated version of the icon items list from the map places to:
	 * - make sure it reflects changes in the map places
	 * - force its list view to update accordingly
	 */
	private void updateIconsList() {
		if (mIconsListItems == null) {
			return;
		}

		List<LeftDrawerListItem<String>> freshIconsList = loadIconsListItems();
		for (LeftDrawerListItem<?> item : freshIconsList) {
			// Selection is recomputed from the filter, not carried over from the previous items.
			item.setSelected(mPlaceFilter.iconPass(item.getName()));
		}
		// The field is replaced, not mutated. The previous adapter and any list returned earlier
		// by getIconsListItems no longer track it, so a new adapter is set below.
		mIconsListItems = freshIconsList;

		// build a new adapter rather than notifying changes in the current one
		mIconListAdapter = new IconsListAdapter(mHUDInterface.getActivity(), mIconsListItems);
		mIconsListView.setAdapter(mIconListAdapter);
		mIconsDot.setVisibility(mPlaceFilter.getIconFilterCount() == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Prepare an updated version of the tag items list from the map places to:
	 * - make sure it reflects changes in the map places
	 * - force its list view to update accordingly
	 */
	private void updateTagsList(boolean isFilterCompletelyRemoved) {
		if (mTagsListItems == null) {
			return;
		}

		// True only re-sorts the existing items in place after toggling the order; tags are not
		// reloaded from the map, so counts and the red dot stay as they were. Callers passing true
		// through updateLists or the pull handler get this toggle.
		if (isFilterCompletelyRemoved) {
			toggleSort();
			sortTagsList(mTagsListItems);
		} else {
			List<LeftDrawerListItem<MapTag>> freshTagsList = loadTagsListItems();
			for (LeftDrawerListItem<?> item : freshTagsList) {
				item.setSelected(mPlaceFilter.tagPass(item.getName()));
			}

			// update red dot accordingly
			mTagsDot.setVisibility(mPlaceFilter.getTagFilterCount() == 0 ? View.INVISIBLE : View.VISIBLE);
			// Replaces the list rather than mutating it. A list returned earlier by
			// getTagsListItems keeps the old items.
			mTagsListItems = freshTagsList;

			// build a new adapter rather than notifying changes in the current one
			mTagsListAdapter = new TagsListAdapter(mController, mTagsListItems);
			mTagsListView.setAdapter(mTagsListAdapter);
		}

		// Needed for the in-place sort branch, where the adapter is reused and only the order
		// changed.
		mTagsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Refresh the lists, first updating the markers or places list if the given place
	 * does not pass the current filter.
	 * @param place active place, may be null.
	 */
	public void refreshListsWithPlaceVisible(MapPlace place) {
		// The markers or places list is refreshed first only when a non-null place would be hidden
		// by the current filter.
		if (place != null && !mPlaceFilter.allow(place)) {
			mController.updateGoogleMarkersOrMainPlacesList();
		}
		// refresh displayed lists and markers
		updateLists(false);
	}

	/**
	 * Update all lists and icon/tag request to keep in sync with results found on screen.
	 */
	public void updateLists(boolean shouldReloadList) {
		// update displayed icons and their respective count
		updateIconsList();

		// update displayed tags and their respective count
		updateTagsList(shouldReloadList);

		// update places count
		refreshHeaderLabels();
	}

	/**
	 * Sort given list of filterable icons.
	 */
	private void sortIconsList(List<LeftDrawerListItem<String>> input) {
		// sort according to default rules
		if (mIconsListSort == SORT_USAGE_INCR) {
			Collections.sort(input, (o1, o2) -> o1.getCount() - o2.getCount());
		} else {
			Collections.sort(input, (o1, o2) -> o2.getCount() - o1.getCount());
		}
	}

	/**
	 * Sort given list of filterable tags.
	 */
	private void sortTagsList(List<LeftDrawerListItem<MapTag>> input) {
		// custom sort when list displayed
		if (mTagsListSort == SORT_ALPHA) {
			// Accents are stripped and case is ignored, so "École" and "ecole" compare equal.
			// Collections.sort is stable, so equal names keep their previous relative order.
			Collections.sort(input, (o1, o2) -> StringUtils.stripAccents(o1.getName()).compareToIgnoreCase(StringUtils.stripAccents(o2.getName())));
		} else {
			// Every non-alphabetical tag order sorts by decreasing usage here.
			Collections.sort(input, (o1, o2) -> o2.getCount() - o1.getCount());
		}
	}

	/**
	 * Alternate between the alphabetical order and the usage decreasing order of tag list items.
	 */
	private void toggleSort() {
		// Only alternates between alphabetical and decreasing usage. SORT_USAGE_INCR is never set
		// for tags by this toggle.
		mTagsListSort = mTagsListSort == SORT_ALPHA ? SORT_USAGE_DECR : SORT_ALPHA;
	}

	/**
	 * Get the number of items with their selected boolean at true.
	 * @param list to count.
	 * @return the count of selected item in the input list.
	 */
    private <T> int getListSelectionCount(List<LeftDrawerListItem<T>> list) {
		int count = 0;
		for (LeftDrawerListItem<T> item : list) {
			// Items with a null name are never counted, even when selected.
			if (item.getName() != null && item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Set the selected state of all items of an adapter, then reload the lists & markers.
	 * @param adapter to alter the selected state.
	 * @param selected the selected state to apply.
	 */
    private <T> void selectAll(ArrayAdapter<LeftDrawerListItem<T>> adapter, boolean selected) {
		for (int i = 0; i < adapter.getCount(); i++) {
			LeftDrawerListItem<T> item = adapter.getItem(i);
			// getItem may return null; such entries are skipped.
			if (item != null) {
				item.setSelected(selected);
			}
		}
		adapter.notifyDataSetChanged();
		mController.forcePlacesListOrMarkersReload();
	}

	/**
	 * Build a list of all icons placed in the displayed map, sorted by usage.
	 * @return the sorted list of all icons placed in the displayed map.
	 */
	private List<LeftDrawerListItem<String>> loadIconsListItems() {
		HashMap<String, LeftDrawerListItem<String>> icons = new HashMap<>();
		// A null map is logged and yields an empty list rather than an exception.
		if (mHUDInterface.getMap() == null) {
			Log.CrashlyticsLog("LeftDrawerFragment getIconsListItems displayedMap=null");
		} else {
			for (MapPlace place : mHUDInterface.getMap().getMapPlaces()) {
				// Deleted places and places without an icon name contribute nothing to the counts.
				if (place.isDeleted()) {
					continue;
				}
				String currIconName = place.getIconName(mHUDInterface.getActivity());
				if (currIconName != null) {
					if (icons.containsKey(currIconName)) {
						LeftDrawerListItem<String> item = icons.get(currIconName);
						item.inc();
						icons.put(currIconName, item);
					} else {
						// create element
						icons.put(currIconName, LeftDrawerListItem.create(currIconName, 1, false, currIconName));
					}
				}
			}
		}

		// HashMap iteration order is unspecified, so sorting is what makes the display order
		// stable. Icons with equal counts still come out in hash order.
		List<LeftDrawerListItem<String>> iconsListItems = new ArrayList<>(icons.values());
		sortIconsList(iconsListItems);
		return iconsListItems;
	}

	/**
	 * Build a list of all tags added to the displayed map.
	 * The list is then sorted according to the current sort order:
	 * - alphabetically
	 * - usage increasing (least used tags first)
	 * - usage decreasing (most used tags first, default)
	 * @return the list of all tags added to the displayed map.
	 */
	private List<LeftDrawerListItem<MapTag>> loadTagsListItems() {
		HashMap<String, LeftDrawerListItem<MapTag>> tags = new HashMap<>();
		if (mHUDInterface.getMap() == null) {
			Log.CrashlyticsLog("LeftDrawerFragment loadTagsListItems displayedMap=null");
		}
		MapData displayedMap = mHUDInterface.getMap();
		if (displayedMap == null) {
			// Returns an immutable empty list, which can end up in mTagsListItems. Code must never
			// add to that field directly.
			return java.util.Collections.emptyList();
		}
		for (MapPlace place : displayedMap.getMapPlaces()) {
			if (place.isDeleted()) {
				continue;
			}
			List<MapTag> currPlaceTags = place.getTags();
			if (currPlaceTags == null) {
				continue;
			}
			for (MapTag tag : currPlaceTags) {
				// Side effect: on another user's map, the notification flag of every tag is
				// cleared, including tags later skipped for an empty name.
				if (!mHUDInterface.isCurrentMap()) {
					// reset the display notification on non-current map
					tag.setToNotify(false);
				}
				String currTagName = tag.getName();
				// Null or empty tag names are dropped, so they never appear as filters.
				if (Tools.isNullOrEmpty(currTagName)) {
					continue;
				}
				if (tags.containsKey(currTagName)) {
					LeftDrawerListItem<MapTag> item = tags.get(currTagName);
					item.inc();
					tags.put(currTagName, item);
				} else {
					// create element
					tags.put(currTagName, LeftDrawerListItem.create(currTagName, 1, false, tag));
				}
			}
		}

		List<LeftDrawerListItem<MapTag>> tagsListItems = new ArrayList<>(tags.values());
		if (mTagsListSort == SORT_ALPHA) {
			// custom sort when list displayed
			Collections.sort(tagsListItems, (o1, o2) -> StringUtils.stripAccents(o1.getName()).compareToIgnoreCase(StringUtils.stripAccents(o2.getName())));
		} else if (mTagsListSort == SORT_USAGE_INCR) {
			Collections.sort(tagsListItems, (o1, o2) -> o1.getCount() - o2.getCount());
		} else if (mTagsListSort == SORT_USAGE_DECR) {
			Collections.sort(tagsListItems, (o1, o2) -> o2.getCount() - o1.getCount());
		}

		return tagsListItems;
	}

	/**
	 * Get the number of unique tags used by the displayed map.
	 * @return the number of unique tags used by the displayed map.
	 */
	public int getTagCount() {
		return mTagsListItems != null ? mTagsListItems.size() : 0;
	}

	/**
	 * Get the tags used by the displayed map.
	 * @return used by the displayed map.
	 */
	public List<LeftDrawerListItem<MapTag>> getTagsListItems() {
		// Returns the live list, which the update methods replace. A caller keeping the reference
		// sees stale items after a reload.
		return mTagsListItems;
	}

	/**
	 * Get the icons used by the displayed map.
	 * @return in use by the displayed map.
	 */
	public List<LeftDrawerListItem<String>> getIconsListItems() {
		return mIconsListItems;
	}

	@Override
	public void onMarkerUpdated() {
		// rerender tags in list
		mTagsListAdapter.notifyDataSetChanged();
	}
}
