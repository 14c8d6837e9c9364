/*
 * Shows a searchable list of the user's observers followed by friends who are not observers, each
 * marked as observing or not. A ViewSwitcher toggles the toolbar between a title bar (child 0) and
 * a search bar (child 1). The list is built in onViewStateRestored, after onViewCreated has found
 * the views, and is filtered with the current search text. Back, from either back button or the
 * system, removes the fragment and reports success(null) to the callback.
 */
package com.ralteno.mapstr.controllers.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.settings.notifications.observer.ObserverAdapter;
import com.ralteno.mapstr.controllers.settings.notifications.observer.ObserverItem;
import com.ralteno.mapstr.core.system.MenuEntryPointFragment;
import com.ralteno.mapstr.data.MapUserProfile;

import java.util.ArrayList;
import java.util.List;

public class ObserversAlertsSettingsFragment extends MenuEntryPointFragment implements AppNavigationManager.BackPressHandler {

	private static final String TAG = ObserversAlertsSettingsFragment.class.getSimpleName();

	/**
	 * Friends and observers come from newInstance; null lists are replaced by empty ones when the
	 * list is built.
	 */
	private List<MapUserProfile> mFriends;
	private List<MapUserProfile> mObserves;
	private Callback<Void> mCallback;

	// search vars
	private ViewSwitcher mToolbarSwitcher;
	private EditText mSearchText;
	private ObserverAdapter mObserverAdapter;
	private RecyclerView mRecyclerView;

	// listeners
	private View.OnClickListener mDismissListener = new View.OnClickListener() {

		@Override public void onClick(final View v) {
			onBackPressed();
		}
	};
	private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {

		@Override public void onClick(final View v) {
			// Only switches from the title to the search bar, raising it with the default card
			// elevation.
			if (mToolbarSwitcher.getDisplayedChild() == 0) {
				mToolbarSwitcher.setDisplayedChild(1);
				ViewCompat.setElevation(mToolbarSwitcher, getResources().getDimension(R.dimen.cardview_default_elevation));
			}
		}
	};
	private TextWatcher mSearchTextWatcher = new TextWatcher() {

		@Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// The watcher is attached in onViewCreated, but the adapter is created later in
			// onViewStateRestored, so changes before then are skipped.
			if (mObserverAdapter == null) {
				return;
			}
			final String query = s.toString();
			mObserverAdapter.filter(query);
		}

		@Override public void afterTextChanged(final Editable s) {

		}
	};
	/**
	 * The first press clears non-empty text; a press with empty text returns to the title bar and
	 * removes the elevation.
	 */
	private View.OnClickListener mOnDeleteSearchClickListener = new View.OnClickListener() {

		@Override public void onClick(final View v) {
			boolean displayDelete = !mSearchText.getText().toString().isEmpty();
			if (displayDelete) {
				mSearchText.setText("");
			}
			else if (mToolbarSwitcher.getDisplayedChild() == 1) {
				mToolbarSwitcher.setDisplayedChild(0);
				ViewCompat.setElevation(mToolbarSwitcher, 0);
			}

		}
	};

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public ObserversAlertsSettingsFragment() {
	}

	/**
	 * The lists are kept as passed in and are shown as empty when null. Like the
	 * callback, they are plain fields and are lost if the system re-creates the fragment.
	 */
	public static ObserversAlertsSettingsFragment newInstance(final List<MapUserProfile> friends, final List<MapUserProfile> observes, final Callback<Void> callback) {
		ObserversAlertsSettingsFragment fragment = new ObserversAlertsSettingsFragment();
		fragment.mCallback = callback;
		fragment.mFriends = friends;
		fragment.mObserves = observes;
		return fragment;
	}

	@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_observers_alerts_settings, container, false);
	}

	@Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mToolbarSwitcher = (ViewSwitcher) view.findViewById(R.id.toolbar_switcher);

		mSearchText = (EditText) view.findViewById(R.id.search_text);
		mSearchText.addTextChangedListener(mSearchTextWatcher);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.observers_alerts_list);

		view.findViewById(R.id.back1).setOnClickListener(mDismissListener);
		view.findViewById(R.id.back2).setOnClickListener(mDismissListener);

		view.findViewById(R.id.btn_search).setOnClickListener(mOnSearchClickListener);

		view.findViewById(R.id.search_delete).setOnClickListener(mOnDeleteSearchClickListener);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Built here rather than in onViewCreated because this runs after the views' saved state,
		// including the search text, has been restored.
		super.onViewStateRestored(savedInstanceState);

		if (mObserves == null) {
			mObserves = new ArrayList<>();
		}
		if (mFriends == null) {
			mFriends = new ArrayList<>();
		}

		// observers first, then friends that are not already in the observers list
		ArrayList<ObserverItem> observerToDisplay = new ArrayList<>(mObserves.size());
		for (MapUserProfile observer : mObserves) {
			if (observer == null) {
				continue;
			}

			// Null entries are skipped; observers are flagged true and friends false.
			ObserverItem item = new ObserverItem(observer, true);
			observerToDisplay.add(item);
		}
		for (MapUserProfile friend : mFriends) {
			if (friend == null) {
				continue;
			}

			ObserverItem observerItem = new ObserverItem(friend, false);
			// Duplicates are found through ObserverItem's equality, checked against observers and
			// friends already added, so a friend who is also an observer keeps only the observer
			// entry.
			if (!observerToDisplay.contains(observerItem)) {
				observerToDisplay.add(observerItem);
			}
		}

		mObserverAdapter = new ObserverAdapter(getActivity(), observerToDisplay);
		mRecyclerView.setAdapter(mObserverAdapter);
		// Applies the current or restored search text straight away.
		mObserverAdapter.filter(mSearchText.getText().toString());
	}

	/**
	 * Removes the fragment first, then notifies the callback if one was set; true is returned on
	 * every call.
	 */
	@Override public boolean onBackPressed() {
		AppNavigationManager.removeFragment(this);
		if (mCallback != null) {
			mCallback.success(null);
		}
		return true;
	}

}
