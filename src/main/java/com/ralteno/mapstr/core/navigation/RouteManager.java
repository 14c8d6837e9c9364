/*
 * Chooses route apps for a trip from an optional start Location to a destination point, and
 * launches them. Installed activities are matched to Provider values by substring tests and
 * collected in mSupportedInstalledApps, then grouped by route type. That grouping is paired with
 * favourite providers read from and written to Preferences. A launch either opens a store page for
 * a missing app or builds a deep-link URI or Intent from the stored coordinates. Travel time,
 * price and coverage lookups run through APICall or a Volley queue, and their results go straight
 * into the given TextViews or the HUD controller.
 */
package com.ralteno.mapstr.core.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.viewer.HUDInterface;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider;
import com.ralteno.mapstr.core.navigation.RouteProvider.Type;
import com.ralteno.mapstr.core.system.Env;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.services.APICall;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one trip's endpoints as boxed Doubles, so null means unknown. Most URI builders skip a
 * pair that is null. The API lookups and launchUber append the values as they are, which writes
 * the text null.
 */
public class RouteManager {

	private Activity mActivity;
	private MapPlace mMapPlace = null;
	/**
	 * Start point is set only by the four-argument constructor from a non-null Location, and stays
	 * null otherwise.
	 */
	private Double mFromLat = null;
	private Double mFromLon = null;
	/**
	 * Destination is stored exactly as passed to the four-argument constructor, nulls included.
	 */
	private Double mToLat = null;
	private Double mToLon = null;

	/**
	 * Rebuilt in place by getSupportedInstalledApps. launchNavigation and getTypedProviders fill
	 * it only when it is empty, while getDefault rebuilds it on every call.
	 */
	private ArrayList<RouteProvider> mSupportedInstalledApps = new ArrayList<>();

	/**
	 * The favourites stay null until fetchFavouriteProviders or either saveFavouriteProviders form
	 * runs, and the getters return them as stored.
	 */
	private Provider mFavouriteDriveProvider;
	private Provider mFavouriteTaxiProvider;
	private Provider mFavouriteTransitProvider;
	private Provider mFavouriteWalkProvider;

	/**
	 * Set only when the activity implements HUDInterface; getCitymapperCoverage reads and stores
	 * its cached coverage through it.
	 */
	HUDInterface mControllerInterface;

	/**
	 * Leaves every coordinate null and mControllerInterface unset, so this form suits only calls
	 * that need neither a trip nor the HUD controller.
	 */
	public RouteManager(Activity callingActivity) {
		this.mActivity = callingActivity;
	}

	/**
	 * A null activity leaves every field at its default, even when coordinates are given.
	 */
	public RouteManager(Activity callingActivity, Location fromLocation, Double toLat, Double toLon) {
		if (callingActivity != null) {
			this.mActivity = callingActivity;
			if (callingActivity instanceof HUDInterface) {
				this.mControllerInterface = (HUDInterface) mActivity;
			}
			if (fromLocation != null) {
				mFromLat = fromLocation.getLatitude();
				mFromLon = fromLocation.getLongitude();
			}
			mToLat = toLat;
			mToLon = toLon;
		}
	}

	/**
	 * Returns the Provider for the first substring test that matches, in the order below. A string
	 * holding both com.ubercab and eats skips UBER and falls through to the later tests, ending in
	 * NONE if none match. A null argument throws NullPointerException on the first contains call.
	 */
	public static Provider toSupportedProvider(String activityName) {
		if (activityName.contains("com.citymapper.app")) {
			return Provider.CITYMAPPER;
		} else if (activityName.contains("google.android.maps.MapsActivity")) {
			return Provider.GMAPS;
		} else if (activityName.contains("me.lyft.android")) {
			return Provider.LYFT;
		} else if (activityName.contains("com.ndrive.mi9")) {
			return Provider.MAPPY;
		} else if (activityName.contains("com.navigon")) {
			return Provider.NAVIGON;
		} else if (activityName.contains("com.ubercab") && !activityName.contains("eats")) {
			return Provider.UBER;
		} else if (activityName.contains("com.thetransitapp.droid")) {
			return Provider.TRANSIT;
		} else if (activityName.contains("com.waze")) {
			return Provider.WAZE;
		} else if (activityName.contains("ru.yandex.yandexmaps")) {
			return Provider.YANDEX;
		} else if (activityName.contains("com.moovit")) {
			return Provider.MOOVIT;
		} else if (activityName.contains("fr.chauffeurprive")) {
			return Provider.KAPTEN;
		}
		return Provider.NONE;
	}

	/**
	 * Fallback used when no favourite is stored. Only TAXI depends on the rescanned list: it gives
	 * KAPTEN when an installed KAPTEN entry is found and UBER otherwise. DRIVING and WALK give
	 * GMAPS and TRANSIT gives CITYMAPPER, whatever is installed.
	 */
	public Provider getDefault(RouteProvider.Type type) {
		getSupportedInstalledApps();
		switch (type) {
		case DRIVING:
			return Provider.GMAPS;
		case TAXI:
			// Only the KAPTEN entry's isInstalled value is kept; if several KAPTEN entries exist,
			// the last one decides.
			boolean isK = false;
			for (RouteProvider app: mSupportedInstalledApps) {
				switch (app.getProvider()) {
				case UBER:
					app.isInstalled();
					break;
				case KAPTEN:
					isK = app.isInstalled();
					break;
				default:
					break;
				}
			}
			if (!isK) return Provider.UBER;
			return Provider.KAPTEN;
		case TRANSIT:
			return Provider.CITYMAPPER;
		case WALK:
			return Provider.GMAPS;
		default:
			return Provider.NONE;
		}
	}

	/**
	 * Replaces each NOT_SET favourite with getDefault for that type. Each such lookup rescans the
	 * installed apps, so one call can run up to four scans.
	 */
	public void fetchFavouriteProviders() {
		Preferences preferences = new Preferences(mActivity);
		mFavouriteDriveProvider = preferences.getFavouriteDriveProvider();
		if (mFavouriteDriveProvider == Provider.NOT_SET)
			mFavouriteDriveProvider = getDefault(RouteProvider.Type.DRIVING);

		mFavouriteTaxiProvider = preferences.getFavouriteTaxiProvider();
		if (mFavouriteTaxiProvider == Provider.NOT_SET)
			mFavouriteTaxiProvider = getDefault(RouteProvider.Type.TAXI);

		mFavouriteTransitProvider = preferences.getFavouriteTransitProvider();
		if (mFavouriteTransitProvider == Provider.NOT_SET)
			mFavouriteTransitProvider = getDefault(RouteProvider.Type.TRANSIT);

		mFavouriteWalkProvider = preferences.getFavouriteWalkProvider();
		if (mFavouriteWalkProvider == Provider.NOT_SET)
			mFavouriteWalkProvider = getDefault(RouteProvider.Type.WALK);
	}

	/**
	 * Overwrites all four in-memory favourites, then persists them in a single Preferences update.
	 */
	public void saveFavouriteProviders(Provider drive, Provider taxi, Provider transit, Provider walk) {
		mFavouriteDriveProvider = drive;
		mFavouriteTaxiProvider = taxi;
		mFavouriteTransitProvider = transit;
		mFavouriteWalkProvider = walk;
		saveFavouriteProviders();
	}

	/**
	 * Persists the fields as they currently are, so any favourite not yet fetched or set is passed
	 * as null.
	 */
	public void saveFavouriteProviders() {
		Preferences preferences = new Preferences(mActivity);
		preferences.updateFavouriteNavProviders(mFavouriteDriveProvider, mFavouriteTaxiProvider, mFavouriteTransitProvider, mFavouriteWalkProvider);
	}

	/**
	 * Converts each ResolveInfo from Env.getInstalledApps through toSupportedProvider on its
	 * activityInfo string. It adds one RouteProvider per matching entry, so two matching
	 * activities of one package give two entries.
	 */
	private void getSupportedInstalledApps() {
		List<ResolveInfo> installedApps = Env.getInstalledApps(mActivity);
		mSupportedInstalledApps.clear();
		boolean gotCitymapper = false;
		boolean gotUber = false;
		for (ResolveInfo app : installedApps) {
			Provider supportedProvider = toSupportedProvider(app.activityInfo.toString());
			if (supportedProvider != Provider.NONE) {
				mSupportedInstalledApps.add(new RouteProvider(app.activityInfo.packageName, supportedProvider));
				if (supportedProvider == Provider.CITYMAPPER) {
					gotCitymapper = true;
				} else if (supportedProvider == Provider.UBER) {
					gotUber = true;
				} else if (supportedProvider == Provider.KAPTEN) {
					// do nothing
				}
			}
		}
		// Citymapper and Uber are always offered, as not installed when missing
		if (!gotCitymapper) {
			// These entries carry no package name and pass false. launchNavigation checks that
			// flag through isInstalled and answers with a store page instead of a launch.
			mSupportedInstalledApps.add(new RouteProvider(null, Provider.CITYMAPPER, false));
		}
		if (!gotUber) {
			mSupportedInstalledApps.add(new RouteProvider(null, Provider.UBER, false));
		}
	}

	/**
	 * Cached coverage state; UNCHECKED means no answer has been stored yet.
	 */
	public enum CitymapperCoverage {
		UNCHECKED, COVERED, NOTCOVERED
	}

	/**
	 * Checks coverage for the start coordinate only; the destination plays no part, and with no
	 * start point the callback fails at once.
	 */
	public void getCitymapperCoverage(final Callback<CitymapperCoverage> callback) {

		if (mFromLon == null || mFromLat == null) {
			callback.failure(null);
			return;
		}

		// The coverage answer is cached on the HUD controller, so only UNCHECKED triggers a
		// network call. A parse failure leaves it UNCHECKED and reports failure to the callback. This
		// needs the four-argument constructor with an activity that implements HUDInterface.
		if (mControllerInterface.getCityMapperCoverage() == CitymapperCoverage.UNCHECKED) {

			String apiKey = mActivity.getString(R.string.citymapper_key);
			// Example: a start of 48.85, 2.35 gives
			// ...singlepointcoverage/?coord=48.85%2C2.35&key=..., where %2C is the encoded comma.
			String request = new StringBuilder(mActivity.getString(R.string.citymapper_base_url)).append("/api/1/singlepointcoverage/")
					.append("?coord=").append(mFromLat).append("%2C").append(mFromLon).append("&key=").append(apiKey).toString();

			callAPI(request, new Callback<String>() {
				@Override
				public void success(String response) {
					try {
						JSONObject json = new JSONObject(response);
						JSONArray jsonPoints;
						jsonPoints = json.getJSONArray("points");
						// Only the first point is read, matching the single coord sent. An empty
						// or missing points array throws, and the catch reports failure without
						// changing the cache.
						boolean isCovered = jsonPoints.getJSONObject(0).getBoolean("covered");
						if (isCovered) {
							mControllerInterface.setCityMapperCoverage(CitymapperCoverage.COVERED);
						} else {
							mControllerInterface.setCityMapperCoverage(CitymapperCoverage.NOTCOVERED);
						}
						// The callback receives the value just cached, read back through the
						// controller.
						if (callback != null) callback.success(mControllerInterface.getCityMapperCoverage());
					} catch (Exception e) {
						if (callback != null) callback.failure(null);
					}
				}
			});
		} else {
			// A cached COVERED or NOTCOVERED answers immediately without a request.
			if (callback != null) callback.success(mControllerInterface.getCityMapperCoverage());
		}
	}

	/**
	 * Logs the chosen app and category to analytics before anything else, even when no entry
	 * matches. It fills the list if empty and acts on every entry whose provider matches, so
	 * duplicate entries each start an activity.
	 */
	public void launchNavigation(Provider provider, RouteProvider.Type routeType) {
		// Track event
		Analytics.INSTANCE.send(new Event(Event.Type.RouteManager, new String[]{"app_category", routeType.toString(), "app_name", provider.name()}));
		if (mSupportedInstalledApps == null || mSupportedInstalledApps.isEmpty()) {
			getSupportedInstalledApps();
		}
		for (int i = 0; i < mSupportedInstalledApps.size(); i++) {
			if (mSupportedInstalledApps.get(i) != null && mSupportedInstalledApps.get(i).getProvider() == provider) {
				RouteProvider app = mSupportedInstalledApps.get(i);
				// A KAPTEN entry never goes to the store; launchKapten gets its installed flag and
				// builds a web link instead.
				if (!app.isInstalled() && (app.getProvider() != Provider.KAPTEN)) {
					final String appPackageName = provider.getMarketPackageName();
					try {
						// The market URI targets the store app. When no activity handles it, the
						// web store URL is tried, and a failure there is not caught.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				} else {
					dispatchNavigation(app, routeType);
				}
			}
		}
	}

	/**
	 * Calls the builder for the entry's provider, and only GMAPS uses routeType. Any provider
	 * without a case here, such as NONE, shows an error toast.
	 */
	private void dispatchNavigation(RouteProvider app, RouteProvider.Type routeType) {
		switch (app.getProvider()) {
		case UBER:
			launchUber();
			break;
		case KAPTEN:
			launchKapten(app.isInstalled());
			break;
		case GMAPS:
			launchGoogleMaps(routeType);
			break;
		case CITYMAPPER:
			launchCitymapper();
			break;
		case LYFT:
			launchLyft();
			break;
		case MAPPY:
			launchMappy();
			break;
		case NAVIGON:
			launchNavigon();
			break;
		case WAZE:
			launchWaze();
			break;
		case TRANSIT:
			launchTransit();
			break;
		case YANDEX:
			launchYandex();
			break;
		case MOOVIT:
			launchMoovit();
			break;
		default:
			Tools.toast(mActivity, mActivity.getString(R.string.an_error_occurred_please_try_again_later));
			break;
		}
	}

	private void launchKapten(boolean isInstalled) {
		StringBuilder uri;
		if (isInstalled) {
			uri = new StringBuilder("chauffeur-p://order?");
		} else {
			uri = new StringBuilder("https://app.adjust.com/ADJUST_TRACKER_TOKEN?deeplink=chauffeur-p://order?");
		}
		if (mFromLat != null && mFromLon != null) {
			uri.append("pickup[latitude]=").append(mFromLat).append("&pickup[longitude]=").append(mFromLon);
		}
		if (mToLat != null && mToLon != null) {
			uri.append("&dropoff[latitude]=").append(mToLat).append("&dropoff[longitude]=").append(mToLon);
		}
		uri.append("&product=standard");

		//always append source
		uri.append("&source=sampleapp");

		startActivityFromUri(uri.toString());
	}

	/**
	 * Appends the destination, then the optional place name, origin and partner id. The name is
	 * appended without URL encoding.
	 */
	private void launchMoovit() {
		StringBuilder uri = new StringBuilder("moovit://directions");
		if (mToLat != null && mToLon != null) {
			uri.append("?dest_lat=").append(mToLat).append("&dest_lon=").append(mToLon);
		}
		if (mMapPlace != null){
			uri.append("&dest_name=").append(mMapPlace.getName());
		}
		if (mFromLat != null && mFromLon != null) {
			uri.append("&orig_lat=").append(mFromLat).append("&orig_lon=").append(mFromLon);
		}

		uri.append("&partner_id=").append("YOUR_MOOVIT_PARTNER_ID");
		startActivityFromUri(uri.toString());
	}

	/**
	 * Appends whichever coordinate pairs are present and hands the URI to startActivityFromUri.
	 */
	private void launchYandex() {
		StringBuilder uri = new StringBuilder("yandexmaps://build_route_on_map");
		if (mFromLat != null && mFromLon != null) {
			uri.append("?lat_to=").append(mFromLat).append("&lon_to=").append(mFromLon);
		}
		if (mToLat != null && mToLon != null) {
			uri.append("&lat_from=").append(mToLat).append("&lon_from=").append(mToLon);
		}
		startActivityFromUri(uri.toString());
	}

	private void launchTransit() {
		StringBuilder uri = new StringBuilder("transit://directions");
		if (mFromLat != null && mFromLon != null) {
			uri.append("?from=").append(mFromLat).append(",").append(mFromLon);
		}
		if (mToLat != null && mToLon != null) {
			uri.append("&to=").append(mToLat).append(",").append(mToLon);
		}
		startActivityFromUri(uri.toString());
	}

	/**
	 * Only the destination goes into the URI, followed by the navigate flag.
	 */
	private void launchWaze() {
		StringBuilder uri = new StringBuilder("waze://");
		if (mToLat != null && mToLon != null) {
			uri.append("?ll=").append(mToLat).append(",").append(mToLon);
		}
		uri.append("&navigate=yes");
		startActivityFromUri(uri.toString());
	}

	/**
	 * Uses a named action instead of a URI. The boxed Doubles resolve to the Serializable putExtra
	 * overload, so a null destination travels as a null extra.
	 */
	private void launchNavigon() {
		Intent i = new Intent("android.intent.action.navigon.START_PUBLIC");
		i.putExtra("latitude", mToLat);
		i.putExtra("longitude", mToLon);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Every launch in this class uses request code 10, so results cannot be told apart by
			// code.
			mActivity.startActivityForResult(i, 10);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Unlike startActivityFromUri, this starts the activity outside a try. A missing handler
	 * therefore throws ActivityNotFoundException to the caller.
	 */
	private void launchMappy() {
		StringBuilder uri = new StringBuilder("mi9://navigateTo");
		if (mToLat != null && mToLon != null) {
			uri.append("?lat=").append(mToLat).append("&lon=").append(mToLon);
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(uri.toString()));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivityForResult(i, 10);
	}

	/**
	 * id=lyft always comes first, so each later pair can begin with an ampersand.
	 */
	private void launchLyft() {
		StringBuilder uri = new StringBuilder("lyft://");
		uri.append("?id=lyft");
		if (mFromLat != null && mFromLon != null) {
			uri.append("&pickup[latitude]=").append(mFromLat).append("&pickup[longitude]=").append(mFromLon);
		}
		if (mToLat != null && mToLon != null) {
			uri.append("&destination[latitude]=").append(mToLat).append("&destination[longitude]=").append(mToLon);
		}

		startActivityFromUri(uri.toString());
	}

	/**
	 * Shared launcher: opens the URI with ACTION_VIEW in a new task and drops any exception, so a
	 * missing handler fails silently.
	 */
	private void startActivityFromUri(String uriString) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivityForResult(intent, 10);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * The intent is pinned to the Maps activity class, so it never falls back to a browser and
	 * throws ActivityNotFoundException when that activity is absent. TAXI adds no dirflg. Example:
	 * walking from 1.0,2.0 to 3.0,4.0 gives ...maps?saddr=1.0,2.0&daddr=3.0,4.0&dirflg=w.
	 */
	public void launchGoogleMaps(RouteProvider.Type routeType) {
		StringBuilder uri = new StringBuilder("http://maps.google.com/maps?");
		if (mFromLat != null && mFromLon != null) {
			uri.append("saddr=").append(mFromLat).append(",").append(mFromLon);
		}
		if (mToLat != null && mToLon != null) {
			uri.append("&daddr=").append(mToLat).append(",").append(mToLon);
		}
		switch (routeType) {
		case TRANSIT:
			uri.append("&dirflg=r");
			break;
		case WALK:
			uri.append("&dirflg=w");
			break;
		case DRIVING:
			uri.append("&dirflg=d");
			break;
		}
		final String gmapsUrl = uri.toString();
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(gmapsUrl));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		mActivity.startActivityForResult(intent, 10);
	}

	/**
	 * Sends no views and an empty property name, leaving the whole response to the given callback.
	 */
	public void callAPI(String url, Callback<String> callback) {
		callAPI(null, null, url, "", callback);
	}

	/**
	 * Passing null as the callback makes the five-argument form install its default handler, which
	 * fills the views.
	 */
	public void callAPI(TextView txtValueView, final TextView txtUnitView, String url, final String valueProperty) {
		callAPI(txtValueView, txtUnitView, url, valueProperty, null);
	}

	/**
	 * The default handler writes json[valueProperty] into the value view with the minutes unit, or
	 * n/a with an empty unit when the response is null. A JSON error only logs and leaves both
	 * views unchanged.
	 */
	public void callAPI(final TextView txtValueView, final TextView txtUnitView, String url, final String valueProperty, Callback<String> callback) {

		if (callback == null) {
			callback = new Callback<String>() {
				@Override
				public void success(String response) {
					if (response != null) {
						try {
							JSONObject json = new JSONObject(response);
							String value = json.getString(valueProperty);
							txtValueView.setText(value);
							txtUnitView.setText(mActivity.getString(R.string.min));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						txtValueView.setText(mActivity.getString(R.string.n_a));
						txtUnitView.setText("");
					}
				}
			};
		}

		// All three callAPI overloads end here with whichever callback was chosen.
		APICall apiCall = new APICall(callback);
		apiCall.execute(url);
	}

	/**
	 * Distance-matrix request between the stored points. The key and mode are appended only for
	 * DRIVING, TRANSIT and WALK; any other type sends neither.
	 */
	public void loadGMapsTimeInBackground(final TextView txtValueView, final TextView txtUnitView, RouteProvider.Type type) {
		String urlGMapsDMApi = mActivity.getResources().getString(R.string.gmaps_directions_base_url);
		String apiKey = mActivity.getResources().getString(R.string.gmaps_directions_api_key);

		StringBuilder apiUrl = new StringBuilder(urlGMapsDMApi);
		apiUrl.append("distancematrix/").append("json?").append("origins=").append(mFromLat).append(",").append(mFromLon)
		.append("&destinations=").append(mToLat).append(",").append(mToLon);

		switch (type) {
			case DRIVING:
				apiUrl.append("&key=").append(apiKey).append("&mode=").append("driving");
				break;
			case TRANSIT:
				apiUrl.append("&key=").append(apiKey).append("&mode=").append("transit");
				break;
			case WALK:
				apiUrl.append("&key=").append(apiKey).append("&mode=").append("walking");
				break;
			default:
				break;
		}

		APICall dmApiCall = new APICall(new Callback<String>() {
			@Override
			public void success(String response) {
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONArray jsonRows;
						jsonRows = json.getJSONArray("rows");
						JSONArray jsonElements = jsonRows.getJSONObject(0).getJSONArray("elements");
						JSONObject jsonTravelDuration = jsonElements.getJSONObject(0).getJSONObject("duration");
						int iTravelTime = jsonTravelDuration.getInt("value");
						// Seconds become whole minutes by integer division, for example 1799
						// seconds shows 29.
						String value = Integer.toString(iTravelTime / 60);
						txtValueView.setText(value);
						txtUnitView.setText(mActivity.getString(R.string.min));
					} catch (JSONException e) {
						e.printStackTrace();
						txtValueView.setText(mActivity.getString(R.string.n_a));
						txtUnitView.setText("");
					}
				} else {
					txtValueView.setText(mActivity.getString(R.string.n_a));
					txtUnitView.setText("");
				}
			}
		});
		dmApiCall.execute(apiUrl.toString());
	}

	/**
	 * Picks the price entry with the lowest low_estimate and shows its duration in minutes, its
	 * product name and its estimate text.
	 */
	public void loadUberTravelTimeInBackground(final TextView txtValueView, final TextView txtUnitView, final TextView txtMetaView, final TextView txtMetaProductValue, final View metaContainer) {
		String uberUrl = mActivity.getResources().getString(R.string.uber_base_url);
		String serverToken = mActivity.getResources().getString(R.string.uber_server_token);

		StringBuilder apiUrl = new StringBuilder(uberUrl);
		apiUrl.append("/v1/estimates/price").append("?start_latitude=").append(mFromLat).append("&start_longitude=")
		.append(mFromLon).append("&end_latitude=").append(mToLat).append("&end_longitude=").append(mToLon);

		APICall uberApiCall = new APICall(new Callback<String>() {
			@Override
			public void success(String response) {
				try {
					if (response != null) {
						JSONObject json = new JSONObject(response);
						JSONArray jsonPrices = json.getJSONArray("prices");

						// An index of -1 marks no candidate yet, so the first parsable price is
						// always taken and ties keep the earlier entry. Entries without an integer
						// low_estimate are skipped. Example: low estimates 12, 9, 9 select index
						// 1.
						int lowestPriceIndex = -1;
						int lowestPrice = 0;
						for (int i = 0; i < jsonPrices.length(); i++) {
							JSONObject jsonPrice = jsonPrices.getJSONObject(i);
							try {
								int price = jsonPrice.getInt("low_estimate");
								if (lowestPriceIndex < 0 || price < lowestPrice) {
									lowestPriceIndex = i;
									lowestPrice = price;
								}
							} catch (JSONException e) {
								// continue
							}
						}

						if (lowestPriceIndex >= 0) {
							// All three fields are read before any view changes. A missing one
							// throws to the outer catch, which leaves every view as it was.
							JSONObject jsonLowestPricedRide = jsonPrices.getJSONObject(lowestPriceIndex);
							int iDuration = jsonLowestPricedRide.getInt("duration");
							String value = Integer.toString(iDuration / 60);
							final String metaPrice = jsonLowestPricedRide.getString("estimate");
							final String metaProduct = jsonLowestPricedRide.getString("localized_display_name");

							txtValueView.setText(value);
							txtUnitView.setText(mActivity.getString(R.string.min));

							metaContainer.setVisibility(View.VISIBLE);
							txtMetaView.setText(metaProduct);
							txtMetaProductValue.setText(metaPrice);

						} else {
							txtValueView.setText(mActivity.getString(R.string.n_a));
							txtUnitView.setText("");

							txtMetaView.setText("");
							txtMetaProductValue.setText("");

							metaContainer.setVisibility(View.GONE);
						}
					} else {
						txtValueView.setText(mActivity.getString(R.string.n_a));
						txtUnitView.setText("");

						txtMetaView.setText("");
						txtMetaProductValue.setText("");
						metaContainer.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// do nothing
				}
			}
		});

		HashMap<String, String> properties = new HashMap<>();
		// The server token travels as an AUTHORIZATION header through setProperties, which must
		// run before execute.
		properties.put("AUTHORIZATION", "Token " + serverToken);
		uberApiCall.setProperties(properties);
		uberApiCall.execute(apiUrl.toString());
	}

	/**
	 * Builds the travel-time URL with %2C-separated coordinates. The default callAPI handler then
	 * shows travel_time_minutes in the two views.
	 */
	public void loadCitymapperTravelTimeInBackground(final TextView txtValueView, final TextView txtUnitView) {
		String urlCitymapper = mActivity.getResources().getString(R.string.citymapper_base_url);
		String apiKey = mActivity.getResources().getString(R.string.citymapper_key);

		StringBuilder uri = new StringBuilder(urlCitymapper);
		uri.append("/api/1/traveltime/").append("?startcoord=").append(mFromLat).append("%2C").append(mFromLon)
		.append("&endcoord=").append(mToLat).append("%2C").append(mToLon).append("&key=").append(apiKey);

		String apiUrl = uri.toString();
		callAPI(txtValueView, txtUnitView, apiUrl, "travel_time_minutes");
	}

	public void loadKaptenTravelTimeInBackground(final TextView valueTxtView, final TextView unitTxtView, TextView metaTitleTxtView, TextView metaPriceTxtView, View metaContainerView) {
		// Creates a new Volley queue on every call. String.valueOf turns a null coordinate into
		// the text null in the URL.
		RequestQueue queue = Volley.newRequestQueue(mActivity);
		final String startLat = String.valueOf(mFromLat);
		final String startLng = String.valueOf(mFromLon);
		final String endLat = String.valueOf(mToLat);
		final String endLng = String.valueOf(mToLon);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				mActivity.getString(R.string.kapten_base_url) + "/v1/price?start_lat=" + startLat + "&start_lng=" + startLng + "&end_lat=" + endLat + "&end_lng=" + endLng,
				res -> {
					try {
						JSONObject json = new JSONObject(res);
						final JSONObject firstPriceObj = json.getJSONArray("prices").getJSONObject(0);
						// Only the first price entry is used. Cents are divided by 100 with
						// integer division, so 1250 and 2099 show as 12-20 followed by the
						// currency code.
						int totalMinutes = firstPriceObj.getInt("duration_seconds") / 60;
						String pricePerMin = firstPriceObj.getInt("price_min_cents") / 100 + "-" + firstPriceObj.getInt("price_max_cents") / 100 + " " + firstPriceObj
								.get("currency_code");
						valueTxtView.setText(Integer.toString(totalMinutes));
						unitTxtView.setText(mActivity.getString(R.string.min));
						// The product name is read after three views are already set. If it is
						// missing, the catch leaves the views partly updated. A Volley error
						// response is ignored.
						metaContainerView.setVisibility(View.VISIBLE);
						metaTitleTxtView.setText(firstPriceObj.getString("localized_product_name"));
						metaPriceTxtView.setText(pricePerMin);
					} catch (Exception e) {
						// do nothing
					}
				}, error -> {
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Copies the default headers from Volley and adds the token header on top.
				Map<String, String> headers = new HashMap<>(super.getHeaders());
				headers.put("Authorization", "Token " + mActivity.getResources().getString(R.string.kapten_key));
				return headers;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Web directions link. With no destination, endcoord stays empty. When a place is set, its
	 * name and address are URL-encoded. A null name or address is caught after part of that
	 * segment may already be appended.
	 */
	public void launchCitymapper() {
		StringBuilder uri = new StringBuilder();
		uri.append("https://citymapper.com/directions").append("?endcoord=");
		if (mToLat != null && mToLon != null) {
			uri.append(mToLat).append("%2C").append(mToLon);
		}

		if (mMapPlace != null) {
			try {
				uri.append("&endname=").append(URLEncoder.encode(mMapPlace.getName(), "utf-8"))
				.append("&endaddress=").append(URLEncoder.encode(mMapPlace.getAddress(), "utf-8"));
			} catch (UnsupportedEncodingException | NullPointerException e) {
				// do nothing
			}
		}

		String citymapperUrl = uri.toString();
		startActivityFromUri(citymapperUrl);
	}

	/**
	 * All four coordinates are appended without null checks. Only UnsupportedEncodingException is
	 * caught for the place fields, so a null name or address throws NullPointerException out of
	 * this method.
	 */
	public void launchUber() {
		String clientId = mActivity.getResources().getString(R.string.uber_client_id);

		StringBuilder uri = new StringBuilder();
		uri.append("uber://?client_id=").append(clientId).append("&action=setPickup")
		.append("&pickup[latitude]=").append(mFromLat).append("&pickup[longitude]=").append(mFromLon)
		.append("&dropoff[latitude]=").append(mToLat).append("&dropoff[longitude]=").append(mToLon);

		if (mMapPlace != null) {
			try {
				uri.append("&dropoff[nickname]=").append(URLEncoder.encode(mMapPlace.getName(), "utf-8"))
				.append("&dropoff[formatted_address]=").append(URLEncoder.encode(mMapPlace.getAddress(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// do nothing
			}
		}

		String uberUrl = uri.toString();
		startActivityFromUri(uberUrl);
	}

	/**
	 * Fills the list only when it is empty, then groups it by route type.
	 */
	public HashMap<Type, List<RouteProvider>> getTypedProviders() {
		if (mSupportedInstalledApps == null || mSupportedInstalledApps.isEmpty()) {
			getSupportedInstalledApps();
		}
		return getTypedProviders(mSupportedInstalledApps);
	}

	/**
	 * fetchFavouriteProviders runs before grouping. If any favourite is NOT_SET, getDefault
	 * rebuilds mSupportedInstalledApps, so a caller passing that field groups the fresh scan.
	 */
	public HashMap<Type, List<RouteProvider>> getTypedProviders(List<RouteProvider> supportedInstalledApps) {
		HashMap<Type, List<RouteProvider>> typedProviderList = new HashMap<>();

		List<RouteProvider> walkProviders = new ArrayList<>();
		List<RouteProvider> drivingProviders = new ArrayList<>();
		List<RouteProvider> taxiProviders = new ArrayList<>();
		List<RouteProvider> transitProviders = new ArrayList<>();

		fetchFavouriteProviders();
		for (RouteProvider app : supportedInstalledApps) {
			switch (app.getProvider()) {
			case UBER:
				taxiProviders.add(app);
				break;
			case LYFT:
				taxiProviders.add(app);
				break;
			case KAPTEN:
				taxiProviders.add(app);
				break;
			// GMAPS is the only provider placed under three types, and no type but TAXI receives
			// taxi providers.
			case GMAPS:
				walkProviders.add(app);
				drivingProviders.add(app);
				transitProviders.add(app);
				break;
			case MAPPY:
				drivingProviders.add(app);
				break;
			case WAZE:
				drivingProviders.add(app);
				break;
			case NAVIGON:
				drivingProviders.add(app);
				break;
			case MOOVIT:
				transitProviders.add(app);
				break;
			case TRANSIT:
				transitProviders.add(app);
				break;
			case CITYMAPPER:
				transitProviders.add(app);
				break;
			case YANDEX:
				drivingProviders.add(app);
				break;
			default:
				break;
			}
		}

		// All four types are always present in the map, with empty lists when nothing matched.
		typedProviderList.put(Type.WALK, walkProviders);
		typedProviderList.put(Type.DRIVING, drivingProviders);
		typedProviderList.put(Type.TAXI, taxiProviders);
		typedProviderList.put(Type.TRANSIT, transitProviders);

		return typedProviderList;
	}

	/**
	 * These getters return null until favourites are fetched or saved.
	 */
	public Provider getFavouriteDriveProvider() {
		return mFavouriteDriveProvider;
	}

	public Provider getFavouriteTaxiProvider() {
		return mFavouriteTaxiProvider;
	}

	public Provider getFavouriteTransitProvider() {
		return mFavouriteTransitProvider;
	}

	public Provider getFavouriteWalkProvider() {
		return mFavouriteWalkProvider;
	}

	/**
	 * The place supplies the name and address parameters used by launchMoovit, launchCitymapper
	 * and launchUber.
	 */
	public void setMapPlace(MapPlace place) {
		mMapPlace = place;
	}
}
