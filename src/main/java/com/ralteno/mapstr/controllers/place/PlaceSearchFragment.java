/*
 * Lets the user pick or create a place on their map around a requested latitude and longitude.
 * onViewCreated reads the navigation arguments and fills mNewPlace, either from an address passed
 * in or from a reverse geocode, before showConfigUI builds the config list. In NearBy mode a
 * nearby search starts at the same time; its results are kept in mResults and merged into
 * whichever config adapter exists. In NearbyWithPrediction mode the "at this place" entry comes
 * from the passed address or from Google current-place detection. Choices open PlaceEditorFragment
 * with closeFragment, and the refreshing spinner doubles as a busy flag that blocks item actions.
 */
package com.ralteno.mapstr.controllers.place;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.place.NearBySearchResultItem;
import com.ralteno.mapstr.core.place.NearbyPlaceType;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.services.PlaceServices;
import com.ralteno.mapstr.editor.PlaceEditorFragment;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.ralteno.mapstr.utils.helpers.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PlaceSearchFragment extends Fragment {

	/**
	 * NearBy starts the nearby search as soon as the view opens and merges results into the config
	 * list; NearbyWithPrediction starts no search on open, fills the "at this place" entry
	 * instead, and shows a later search in its own result list.
	 */
	public enum SearchType {
		NearBy,
		NearbyWithPrediction
	}

	/**
	 * The requested point from the arguments; it is the nearby search centre and the fallback
	 * position of the new place.
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * Address from the arguments; when non-null it skips geocoding, keeps the requested point as
	 * the distance origin and becomes the "at this place" entry in prediction mode.
	 */
	private Address mSearchAddress;
	private TextView mTitle;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private SearchType mSearchType;
	/**
	 * Non-null only while a current-place request is pending; connection failure and the result
	 * callback both null it, so completeWithPlacePrediction can start another one.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Map from the arguments, used for duplicate Google place checks and handed to the editor.
	 */
	private MapData fromMap;
	private Address mNewPlace;

	/**
	 * Kept outside the adapter so each rebuild in showConfigUI can reapply it.
	 */
	private Address mAtThisPlace;
	/**
	 * Last nearby results; each merge passes a fresh ArrayList copy, so the adapter never holds
	 * this list itself.
	 */
	private List<NearBySearchResultItem> mResults;
	private static final long ANIM_DURATION = 100;

	/**
	 * A new provider each call, but it is scoped to the activity, so the same LocationViewModel
	 * instance comes back for the same activity.
	 */
	private LocationViewModel getLocationViewModel() {
		return new ViewModelProvider(requireActivity()).get(LocationViewModel.class);
	}

	/**
	 * Null until the first showConfigUI; callbacks that arrive earlier null-check it and rely on
	 * the fields above being merged later.
	 */
	private NearbySearchConfigAdapter mConfigAdapter;

	/**
	 * The older main activity's search around a point of the user's map. A geocoded result gives
	 * the new place its position and address, so it is not geocoded again.
	 */
	public static PlaceSearchFragment newInstance(double latitude, double longitude, SearchType searchType, @Nullable PlaceServices.GeocodeResult result) {
		// Stays null when the result has no location, which makes onViewCreated reverse-geocode
		// the point instead.
		Address address = null;
		if (result != null && result.getLocation() != null) {
			address = new Address(Locale.getDefault());
			address.setLatitude(result.getLocation().latitude);
			address.setLongitude(result.getLocation().longitude);
			address.setAddressLine(0, result.getAddress());
		}
		PlaceSearchFragment fragment = new PlaceSearchFragment();
		// The user map value is read from MainViewModel at creation time and travels in the
		// arguments bundle.
		fragment.setArguments(new PlaceSearchFragmentArgs(MainViewModel.INSTANCE.getUserMap().getValue(), latitude, longitude, searchType, address).toBundle());
		return fragment;
	}

	/** A search around a photo's position: this screen takes no photo, only where it was taken. */
	public static PlaceSearchFragment newInstance(float latitude, float longitude, SearchType searchType, @Nullable android.net.Uri photo) {
		// The cast picks the double overload; the float coordinates widen to double and no geocode
		// result is passed.
		return newInstance(latitude, longitude, searchType, (PlaceServices.GeocodeResult) null);
	}

	/** The older main activity added this screen through AppNavigationManager and removes it so. */
	public void dismiss() {
		com.ralteno.mapstr.controllers.AppNavigationManager.removeFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_place, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Used only to resolve the spinner colours below.
		FragmentActivity activity = getActivity();

		PlaceSearchFragmentArgs args = PlaceSearchFragmentArgs.fromBundle(requireArguments());
		mSearchType = args.getSearchType();
		mLatitude = args.getLatitude();
		mLongitude = args.getLongitude();
		mSearchAddress = args.getAddress();
		fromMap = args.getMap();

		view.findViewById(R.id.places_search_back).setOnClickListener(v -> requireActivity().onBackPressed());

		mTitle = view.findViewById(R.id.title);
		mRecyclerView = view.findViewById(R.id.recycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addItemDecoration(new ItemDecoration((int) getResources().getDimension(R.dimen.list_divider_size)));

		mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
		// The swipe gesture is off; the spinner only shows loading, and the item listener reads
		// isRefreshing to ignore taps while work is pending.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setColorSchemeColors(
				ContextCompat.getColor(activity, R.color.map_primary),
				ContextCompat.getColor(activity, R.color.map_primary_dark));
		// Cleared by showConfigUI, showSearchResults or the nearby search error handler.
		mSwipeRefreshLayout.setRefreshing(true);

		// In NearBy mode the nearby search runs alongside geocoding. Results that arrive first are
		// merged when showConfigUI builds mConfigAdapter.
		switch (mSearchType) {
			case NearBy:
				mTitle.setText(getString(R.string.places_around));
				searchPlaceAround();
				break;
			case NearbyWithPrediction:
				mTitle.setText(getString(R.string.select_your_place));
				break;
		}

		// An address passed in is used as given, so no feature name is set on it here.
		Address address = args.getAddress();
		if (address != null) {
			mNewPlace = address;
			showConfigUI();
		} else {
			// observeOn moves the result to the main thread, because both handlers touch views;
			// the disposable is not kept, and each handler returns early once getActivity() is
			// null.
			PlaceServices.INSTANCE.reverseGeocodeLocationRx(mLatitude, mLongitude)
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<PlaceServices.GeocodeResult>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
						}

						@Override
						public void onSuccess(@NonNull PlaceServices.GeocodeResult address) {
							onAddressFound(address);
						}

						@Override
						public void onError(@NonNull Throwable e) {
							onGeocodeError();
						}

					});
		}
		// Captured because inside the anonymous callback "this" is the callback, not the fragment.
		PlaceSearchFragment thisFragment = this;
		// Tied to the view lifecycle owner, so the callback goes away with the view; created
		// enabled, so it handles every back press while the view exists.
		requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
				new OnBackPressedCallback(true) {
					@Override
					public void handleOnBackPressed() {
						if (mRecyclerView == null) {
							NavHostFragment.findNavController(thisFragment).popBackStack();
						}

						// From the result list, go back to the config list instead of leaving
						if (mRecyclerView.getAdapter() != null
								&& mRecyclerView.getAdapter() instanceof NearbySearchResultAdapter) {
							// Fades the result list out and rebuilds the config list when the fade
							// ends; isAdded guards against the animation finishing after the
							// fragment is gone.
							mRecyclerView.animate().alpha(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									if (isAdded()) {
										showConfigUI();
									}
								}
							});
						} else {
							// Config list showing, or no adapter yet: leave the screen.
							NavHostFragment.findNavController(thisFragment).popBackStack();
						}
					}
				});

	}

	/**
	 * Builds mNewPlace from a geocode result, using the 100 m rule below, then shows the config
	 * list.
	 */
	private void onAddressFound(PlaceServices.GeocodeResult address) {
		if (getActivity() == null) {
			return;
		}
		// Stays empty unless the geocoded position is rejected, in which case the address text is
		// marked as approximate.
		String prefix = "";
		// Use the geocoded position only if it lies within 100 m of the requested one
		if (address.getLocation() != null && (address.getLocation() == null
				|| !(Tools.getDistance(Tools.getLocation(address.getLocation().latitude, address.getLocation().longitude), mLatitude,
				mLongitude) > 100))) {
			// Example: geocoded point 40 m away gives the geocoded coordinates with no prefix; 250
			// m away, or no location at all, gives the requested coordinates and the "Near "
			// prefix.
			mNewPlace = new Address(Locale.getDefault());
			mNewPlace.setLatitude(address.getLocation().latitude);
			mNewPlace.setLongitude(address.getLocation().longitude);
		} else {
			mNewPlace = new Address(Locale.getDefault());
			mNewPlace.setLatitude(mLatitude);
			mNewPlace.setLongitude(mLongitude);
			prefix = getString(R.string.Near) + " ";
		}

		String addressText = prefix;
		if (Tools.isNullOrEmpty(address.getAddress())) {
			// No address text: both coordinates with eight decimals joined by " , ", formatted in
			// the default locale, so the decimal separator can be a comma.
			addressText += String.format("%.8f", mLatitude) + " , " + String.format("%.8f", mLongitude);
		} else {
			addressText += address.getAddress();
		}
		mNewPlace.setFeatureName(getString(R.string.new_place));
		mNewPlace.setAddressLine(0, addressText);
		showConfigUI();
	}

	/**
	 * On geocode failure the new place sits at the requested point, labelled with its coordinates
	 * separated by a single space and with no prefix.
	 */
	private void onGeocodeError() {
		if (getActivity() == null) {
			return;
		}
		mNewPlace = new Address(Locale.getDefault());
		mNewPlace.setFeatureName(getString(R.string.new_place));
		mNewPlace.setLatitude(mLatitude);
		mNewPlace.setLongitude(mLongitude);
		mNewPlace.setAddressLine(0, String.format("%.8f", mLatitude) + " " + String.format("%.8f", mLongitude));
		showConfigUI();
	}

	/**
	 * Rebuilds the config adapter on every call, so it also works when coming back from the result
	 * list: the stored at-this-place entry and cached nearby results are reapplied.
	 */
	private void showConfigUI() {
		mSwipeRefreshLayout.setRefreshing(false);
		Location location = Tools.getLocation(mLatitude, mLongitude);
		// In NearBy mode without a passed address, the distance origin is whatever location
		// LocationViewModel holds right now; otherwise it is the requested point.
		if (mSearchAddress == null && mSearchType == SearchType.NearBy) {
			location = getLocationViewModel().getLocation().getValue();
		}
		mConfigAdapter = new NearbySearchConfigAdapter(mNewPlace, location, getNearbyTypesAllowed(), mSearchType, mOnItemListener);

		if (mAtThisPlace != null) {
			mConfigAdapter.setAtThisPlace(mAtThisPlace);
		}
		if (mSearchType == SearchType.NearBy && mResults != null) {
			mConfigAdapter.addNearbyResults(new ArrayList<>(mResults));
		}
		// Stops any fling before swapping the adapter under the list.
		mRecyclerView.stopScroll();
		mRecyclerView.setAdapter(mConfigAdapter);
		mConfigAdapter.notifyDataSetChanged();
		// The animator keeps its listener across animations, so clearing it here stops an earlier
		// fade-out listener from running again.
		mRecyclerView.animate().alpha(1f).setDuration(ANIM_DURATION).setListener(null);
		switch (mSearchType) {
			case NearBy:
				mTitle.setText(getString(R.string.places_around));
				break;
			case NearbyWithPrediction:
				mTitle.setText(getString(R.string.select_your_place));
				// Runs on each rebuild in prediction mode; the null client check inside keeps only
				// one request pending.
				completeWithPlacePrediction();
				break;
		}
	}

	/**
	 * Editor callback: popBackStack to the map screen returns false when that destination is not
	 * on the stack, and then a single pop is done instead.
	 */
	private final Function0<Unit> closeFragment = () -> {
		// Back to the map, past the autocomplete that may have led here.
		NavController navController = NavHostFragment.findNavController(PlaceSearchFragment.this);
		if (!navController.popBackStack(R.id.userMapScreenFragment, false)) navController.popBackStack();
		return null;
	};

	/**
	 * Fetches nearby places around the requested point; success stores and shows them, failure
	 * only clears the spinner and fades the current list back in.
	 */
	private void searchPlaceAround() {
		PlaceServices.INSTANCE.nearBy(mLatitude, mLongitude).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<NearBySearchResultItem>>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {

			}

			@Override
			public void onSuccess(@NonNull List<NearBySearchResultItem> nearbyResults) {
				mResults = nearbyResults;
				showSearchResults();
			}

			@Override
			public void onError(@NonNull Throwable e) {
				// The view may be gone by the time the search returns.
				if (isDetached() || getActivity() == null) {
					return;
				}
				mSwipeRefreshLayout.setRefreshing(false);
				mRecyclerView.animate().alpha(1f).setDuration(ANIM_DURATION).setListener(null);
			}
		});
	}

	/**
	 * Shows mResults: prediction mode swaps in a result list, NearBy merges them into the config
	 * list.
	 */
	private void showSearchResults() {
		if (isDetached() || getActivity() == null) {
			return;
		}

		mSwipeRefreshLayout.setRefreshing(false);
		// Same distance origin rule as in showConfigUI.
		Location location = Tools.getLocation(mLatitude, mLongitude);
		if (mSearchAddress == null && mSearchType == SearchType.NearBy) {
			location = getLocationViewModel().getLocation().getValue();
		}

		// An empty list rebuilds the config list and shows a toast; in NearBy the empty copy is
		// merged there too.
		if (mResults.size() == 0) {
			showConfigUI();
			Toast.makeText(getActivity(), R.string.no_more_results, Toast.LENGTH_SHORT).show();
			return;
		}

		// The result adapter replaces the config list; the back handler later detects this adapter
		// type and returns to the config list.
		if (mSearchType == SearchType.NearbyWithPrediction) {
			NearbySearchResultAdapter adapter = new NearbySearchResultAdapter(location, mOnItemSelectedListener);
			adapter.getItems().addAll(mResults);

			mRecyclerView.stopScroll();
			mRecyclerView.setAdapter(adapter);
		} else {
			// If geocoding has not finished yet there is no adapter, and showConfigUI merges
			// mResults once it builds one.
			if (mConfigAdapter != null) {
				mConfigAdapter.addNearbyResults(new ArrayList<>(mResults));
				mConfigAdapter.notifyDataSetChanged();
			}
		}

		mRecyclerView.animate().alpha(1f).setDuration(ANIM_DURATION).setListener(null);
	}

	/**
	 * Fills the "at this place" entry, either right away from the passed address or asynchronously
	 * through Google current-place detection.
	 */
	private void completeWithPlacePrediction() {

		String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		FragmentActivity activity = getActivity();
		if (mSearchAddress != null) {
			mAtThisPlace = mSearchAddress;
			if (mConfigAdapter != null) {
				mConfigAdapter.setAtThisPlace(mSearchAddress);
			}
		} else if (Tools.checkPermissions(activity, permissions) && mGoogleApiClient == null) {

			mGoogleApiClient = new GoogleApiClient.Builder(requireActivity())
					.addApi(LocationServices.API)
					.addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
					.addApi(com.google.android.gms.location.places.Places.PLACE_DETECTION_API)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(@Nullable Bundle bundle) {
							if (mGoogleApiClient == null) {
								return;
							}
							PendingResult<PlaceLikelihoodBuffer> result = com.google.android.gms.location.places.Places.PlaceDetectionApi.getCurrentPlace(mGoogleApiClient, null);
							result.setResultCallback(mCurrentPlaceResultCallback);
						}

						@Override
						public void onConnectionSuspended(int i) {

						}
					})
					.addOnConnectionFailedListener(connectionResult -> {
							MapLog.log("PlaceSearchFragment: onConnectionFailed, code " + connectionResult.getErrorCode() + ", message: " + connectionResult.getErrorMessage());
							mGoogleApiClient = null;
							if (mConfigAdapter != null) {
								mConfigAdapter.setShimmering(false);
							}
					})
					.build();

			mGoogleApiClient.connect();
		}
	}

	/**
	 * Clears the client before anything else so it is not reused, and releases the buffer on both
	 * exit paths.
	 */
	private final ResultCallback<? super PlaceLikelihoodBuffer> mCurrentPlaceResultCallback = new ResultCallback<PlaceLikelihoodBuffer>() {
		@Override
		public void onResult(PlaceLikelihoodBuffer placeLikelihoodBuffer) {
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
			mGoogleApiClient = null;

			if (getActivity() == null) {
				placeLikelihoodBuffer.release();
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
					mGoogleApiClient.disconnect();
				}
				return;
			}
			mSwipeRefreshLayout.setRefreshing(false);
			// No candidate: the entry stops shimmering and stays empty.
			if (placeLikelihoodBuffer.getCount() == 0) {
				if (mConfigAdapter != null) {
					mConfigAdapter.setShimmering(false);
				}
			} else {
				// Takes the first candidate and copies its position, name and address into an
				// Address.
				Place place = placeLikelihoodBuffer.get(0).getPlace();
				Address address = new Address(Locale.getDefault());

				address.setLongitude(place.getLatLng().longitude);
				address.setLatitude(place.getLatLng().latitude);

				address.setFeatureName(place.getName().toString());
				address.setAddressLine(0, place.getAddress().toString());

				Bundle b = new Bundle();
				// onAtThisPlace reads the "id" key back for the duplicate check and the editor
				// arguments.
				b.putIntegerArrayList("types", new ArrayList<>(place.getPlaceTypes()));
				b.putString("id", place.getId());
				address.setExtras(b);
				mAtThisPlace = address;

				if (mConfigAdapter != null) {
					mConfigAdapter.setAtThisPlace(mAtThisPlace);
					mConfigAdapter.setShimmering(false);
				}
			}

			placeLikelihoodBuffer.release();
		}
	};

	/**
	 * A result whose Google id is already on the map only raises an alert; otherwise the editor
	 * opens with the result's dictionary and name.
	 */
	private final NearbySearchResultAdapter.OnItemListener mOnItemSelectedListener = item -> {
		if (item.googleId != null && fromMap.isGooglePlaceExisting(item.googleId)) {
			Tools.showAlert(requireActivity(), null, getString(R.string.this_place_is_already_on_your_map), null);
			return;
		}
		PlaceEditorFragment.Companion.newPlace(fromMap, item.dictionary, item.name, closeFragment).show(getChildFragmentManager(), null);
	};

	/**
	 * Every action below that checks isRefreshing is ignored while geocoding or a search is
	 * pending.
	 */
	private final NearbySearchConfigAdapter.OnItemListener mOnItemListener = new NearbySearchConfigAdapter.OnItemListener() {
		@Override
		public void onCreatePlace(Address address) {
			if (mSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			// Nothing happens when no user map is loaded.
			if (MainViewModel.INSTANCE.getUserMap().getValue() == null) {
				return;
			}

			HashMap<String, Object> args = new HashMap<>();
			HashMap<String, Object> location = new HashMap<>();
			if (address != null) {
				// getMaxAddressLineIndex is -1 for an address with no lines, so "address" is then
				// stored as null.
				String addrText = null;
				if (address.getMaxAddressLineIndex() >= 0) {
					addrText = address.getAddressLine(0);
				}
				args.put("address", addrText);
				location.put("longitude", address.getLongitude());
				location.put("latitude", address.getLatitude());
			} else {
				location.put("longitude", mLongitude);
				location.put("latitude", mLatitude);
			}
			args.put("location", location);

			PlaceEditorFragment.Companion.newPlace(fromMap, args, null, closeFragment).show(getChildFragmentManager(), null);

		}

		@Override
		public void onAtThisPlace(Address address) {
			if (mSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			// Only the current-place callback sets extras; a passed address has none, so googleId
			// stays null for it.
			Bundle extras = address.getExtras();
			String googleId = null;
			if (extras != null && extras.containsKey("id")) {
				googleId = extras.getString("id");
			}

			if (googleId != null && fromMap.isGooglePlaceExisting(googleId)) {
				Tools.showAlert(requireActivity(), null, getString(R.string.this_place_is_already_on_your_map), null);
				return;
			}

			HashMap<String, Object> args = new HashMap<>();
			HashMap<String, Object> location = new HashMap<>();
			String addrText = null;
			if (address.getMaxAddressLineIndex() >= 0) {
				addrText = address.getAddressLine(0);
			}
			args.put("address", addrText);
			location.put("longitude", address.getLongitude());
			location.put("latitude", address.getLatitude());

			args.put("location", location);
			if (googleId != null) {
				args.put("googleId", googleId);
			}


			// The feature name becomes the editor's name, as the current place's name or whatever
			// a passed address carries.
			PlaceEditorFragment.Companion.newPlace(fromMap, args, address.getFeatureName(), closeFragment).show(getChildFragmentManager(), null);
		}

		@Override
		public void searchAround(Address address, NearbyPlaceType type) {
			if (mSwipeRefreshLayout.isRefreshing()) {
				return;
			}

			if (type != NearbyPlaceType.AllLink) {
				mTitle.setText(type.getStringRes());
			}
			mSwipeRefreshLayout.setRefreshing(true);
			// Fades the list out first and starts the search when the fade ends, if the fragment
			// is still added.
			mRecyclerView.animate().alpha(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (!isAdded()) {
						return;
					}
					searchPlaceAround();
				}
			});
		}

		@Override
		public void searchResult(NearBySearchResultItem result) {
			// Results chosen inside the config list go through the same duplicate check as the
			// result list.
			PlaceSearchFragment.this.mOnItemSelectedListener.onItemSelected(result);
		}

	};

	/**
	 * Only AllLink is offered; a new list is built on each call.
	 */
	private List<NearbyPlaceType> getNearbyTypesAllowed() {
		List<NearbyPlaceType> allowed = new ArrayList<>();
		allowed.add(NearbyPlaceType.AllLink);
		return allowed;
	}
}
