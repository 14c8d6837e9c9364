/*
 * Turns text shared from Google Maps into PlaceData. getPlaceData splits the shared text into a
 * name, an optional address and telephone, and a final URL, then connects a GoogleApiClient. Once
 * it connects, googleSearch asks the Places autocomplete for the name plus address. A single match
 * supplies the Google place id. Otherwise the first pass loads the map URL in this WebView behind
 * a progress dialog. The client reads the name, address and coordinates from the loaded URL and
 * runs the search again without loading. Results go through the stored callback, and finish cleans
 * up the client and the dialog.
 */
package com.ralteno.mapstr.controllers.generics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/**
 * Used to receive the Google Map selected place/marker to create a MapPoint from it
 */
public class GoogleMapShare extends WebView {

    /**
     * MAPS_TOKEN marks shared text as a maps link, PLACE_TOKEN starts the name and address segment
     * of a place URL, and LOCATION_PRESENCE_TOKEN starts its coordinates.
     */
    private static final String MAPS_TOKEN = "/maps/";
    private static final String PLACE_TOKEN = "/place/";
    private static final String LOCATION_PRESENCE_TOKEN = "/@";

    public static final String TAG = "GoogleMapShare";
    private Activity mActivity;
    /**
     * Filled in stages: first from the shared text, then from the loaded URL, and finally with the
     * place id from a prediction.
     */
    private PlaceData mPlaceData = new PlaceData();
    private ProgressDialog mProgressDialog;
    private GoogleApiClient mGoogleApiClient;
    private Callback<PlaceData> mCallback;

    /**
     * Only this constructor sets mActivity, which the API client, the progress dialog, the toast
     * and the result handler all use.
     */
    public GoogleMapShare(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public GoogleMapShare(Context context) {
        super(context);
    }

    /**
     * Get the place (if any) from the intent and use the callback with the result
     * @param intent intent from onNewIntent
     */
    public void getPlaceData(Intent intent, Callback<PlaceData> callback) {
        this.mCallback = callback;
        // With no extras or no callback, finish(true) only shows the no-place toast.
        if (intent.getExtras() != null && this.mCallback != null) {
            Bundle extra = intent.getExtras();
            String subject = extra.getString(Intent.EXTRA_SUBJECT, "");
            String googleMapsUrl = extra.getString(Intent.EXTRA_TEXT, "");
            Log.i(TAG, googleMapsUrl);
            if (!Tools.isNullOrEmpty(googleMapsUrl) && googleMapsUrl.contains(MAPS_TOKEN)) {
                googleMapsUrl = googleMapsUrl.replace("\n\n", "\n"); // Clean up as sometimes there are 2 line breaks
                List<String> lines = Arrays.asList(googleMapsUrl.split("\n"));
                int count = lines.size();
                // Name, address, telephone and URL are on separate line. Depending on the app, some infos are missing
                mPlaceData.name = lines.get(0);
                mPlaceData.googleMapsUrl = lines.get(count - 1);
                switch (count) {
                    case 3:
                        mPlaceData.address = lines.get(1);
                        break;
                    case 4:
                        mPlaceData.address = lines.get(1);
                        mPlaceData.telephone = lines.get(2);
                        break;
                }
                // The search must wait for onConnected because the Places call needs a connected
                // client.
                mGoogleApiClient = new GoogleApiClient
                        .Builder(mActivity)
                        .addApi(Places.GEO_DATA_API)
                        .addApi(Places.PLACE_DETECTION_API)
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                googleSearch(true);
                            }
                            @Override
                            public void onConnectionSuspended(int i) {
                            }
                        })
                        .build();
                mGoogleApiClient.connect();
            }
        } else {
            finish(true);
        }
        // Emptying the extras means a second call with this intent finds no text and starts no new
        // search.
        intent.replaceExtras(new Bundle());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a dialog that is still showing when the view leaves its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * enableLoading is true only on the first pass. The second pass, started after the URL is
     * parsed, passes false so the page is never loaded twice.
     */
    private void googleSearch(final boolean enableLoading) {
        PendingResult<AutocompletePredictionBuffer> results =
                com.google.android.gms.location.places.Places.GeoDataApi
                        .getAutocompletePredictions(mGoogleApiClient,
                                (mPlaceData.name != null ? mPlaceData.name : "") + (mPlaceData.address != null ? " " + mPlaceData.address : ""), null,
                                new AutocompleteFilter.Builder().setTypeFilter(0).build());
        results.setResultCallback(new ResolvingResultCallbacks<AutocompletePredictionBuffer>(mActivity, 0) {
            @Override
            public void onSuccess(@NonNull AutocompletePredictionBuffer autocompletePredictions) {
                // Exactly one prediction is taken as the place without loading anything.
                if (autocompletePredictions.getCount() == 1) {
                    mPlaceData.googleId = autocompletePredictions.get(0).getPlaceId();
                    if (mCallback != null) {
                        mCallback.success(mPlaceData);
                    }
                } else {
                    // With zero or several predictions on the first pass, the map page is loaded
                    // to find coordinates and a cleaner name and address.
                    if (enableLoading && URLUtil.isNetworkUrl(mPlaceData.googleMapsUrl)) {
                        String message = mPlaceData.name;
                        if (!Tools.isNullOrEmpty(mPlaceData.address)) {
                            message += "\n" + mPlaceData.address;
                        }
                        if (!Tools.isNullOrEmpty(mPlaceData.telephone)) {
                            message += "\n" + mPlaceData.telephone;
                        }
                        // The dialog cannot be cancelled; it is closed by parseUrl, finish or
                        // detaching the view.
                        mProgressDialog = Tools.getProgressDialog(mActivity, message);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        // true also clears the cache files on disk.
                        clearCache(true);
                        GoogleMapShareWebViewClient client = new GoogleMapShareWebViewClient();
                        setWebViewClient(client);
                        // Enable javascript in order to get tha url with latitude and longitude
                        getSettings().setJavaScriptEnabled(true);
                        getSettings().setAllowFileAccess(false);
                        // Load the map to get latitude and longitude
                        loadUrl(mPlaceData.googleMapsUrl);
                    } else {
                        // On the second pass, zero predictions still report the data without a
                        // place id, and several predictions take the first.
                        if (autocompletePredictions.getCount() == 0) {
                            if (mCallback != null) {
                                mCallback.success(mPlaceData);
                            }
                        } else {
                            // Take the first one
                            mPlaceData.googleId = autocompletePredictions.get(0).getPlaceId();
                            if (mCallback != null) {
                                mCallback.success(mPlaceData);
                            }
                        }
                    }
                }
                // The buffer is released only after the place id has been read from it.
                autocompletePredictions.release();
            }
            @Override
            public void onUnresolvableFailure(@NonNull Status status) {
                if (mCallback != null) {
                    // Any unresolvable API failure reports failure with a null value.
                    mCallback.failure(null);
                }
            }
        });
    }

    /**
     * Disconnect the Google API client and dismiss the progress dialog
     * @param showToast show a toast to the user
     */
    public void finish(boolean showToast) {
        // Each cleanup step checks state first, so the client and dialog are only touched when
        // connected or showing.
        if (showToast) {
            Tools.toast(mActivity, mActivity.getString(R.string.no_place_to_show));
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Once the place is loaded, get the longitude/latitude from the URL to create the MapPoint
     */
    private class GoogleMapShareWebViewClient extends WebViewClient {

        final static String TAG = "GoogleMapShare...Client";

        GoogleMapShareWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops URLs that are not http or https; network URLs are loaded into
            // this same view.
            if (!URLUtil.isNetworkUrl(url)) {
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reads the view's current URL instead of the url argument; each finish whose URL
            // holds "/@" parses it and starts a new search.
            String locationString = view.getUrl();
            if (locationString.contains(LOCATION_PRESENCE_TOKEN)) {
                parseUrl(locationString);
            }
        }

        /**
         * Get the location from the google map URL. It looks like this :
         * https://www.google.com/maps/place/Street Of A place/@50.466544,3.4537739,17z/data=!3m1!4b1!4m5!3m4!1s0x47c312a4c6afb5e7:0x409f5fb10c5a19b3!8m2!3d50.4665406!4d3.4559626
         */
        private void parseUrl( String locationString) {
            try {
                locationString = URLDecoder.decode(locationString, "UTF-8");
                locationString = locationString.replace("+", " ");
                // Commas are normalised so that "A ,B", "A, B" and "A,B" all become "A, B", which
                // also puts a space after each comma in the coordinates.
                locationString = locationString.replace(", ", ",").replace(" ,", ",").replace(",", ", ");
            } catch (UnsupportedEncodingException e) {
                // A decoding failure closes the dialog and reports failure with a null value.
                mProgressDialog.dismiss();
                if (mCallback != null) {
                    mCallback.failure(null);
                }
                return;
            }
            if (locationString.contains(LOCATION_PRESENCE_TOKEN)) {
                mPlaceData.name = getPlaceName(locationString);
                mPlaceData.address = getPlaceAddress(locationString);
                mPlaceData.location = getPlaceLocation(locationString);
                mProgressDialog.dismiss();
                // Searches again with the parsed name and address and never reloads the page.
                googleSearch(false);
            }
        }

        private Location getPlaceLocation(String baseString)  {
            // Skips the two characters of "/@". Example: "…/@50.466544, 3.4537739, 17z/data=…"
            // splits into "50.466544", " 3.4537739" and " 17z/data=…". parseDouble trims the
            // leading space, giving latitude 50.466544 and longitude 3.4537739.
            baseString = baseString.substring(baseString.indexOf(LOCATION_PRESENCE_TOKEN) + 2);
            String[] split = baseString.split(",");
            // At least three parts are needed, so a URL without the zoom part after the
            // coordinates gives no location.
            if (split.length > 2) {
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(split[0]));
                location.setLongitude(Double.parseDouble(split[1]));
                return location;
            } else {
                return null;
            }
        }

        private String getPlaceName(String baseString)  {
            baseString = baseString.substring(baseString.indexOf(PLACE_TOKEN) + PLACE_TOKEN.length());
            // Takes the segment between "/place/" and "/@". For "Cafe X, 1 Rue" the name is "Cafe
            // X"; a segment without a comma gives a null name.
            String place = baseString.substring(0, baseString.indexOf(LOCATION_PRESENCE_TOKEN));
            if (place.contains(",")) {
                place = place.split(",")[0].trim();
            } else {
                place = null;
            }
            return place;
        }

        private String getPlaceAddress(String baseString) {
            baseString = baseString.substring(baseString.indexOf(PLACE_TOKEN) + PLACE_TOKEN.length());
            String place = baseString.substring(0, baseString.indexOf(LOCATION_PRESENCE_TOKEN));
            // "Cafe X, 1 Rue" gives the address "1 Rue"; without a comma the whole trimmed segment
            // becomes the address.
            if (place.contains(",")) {
                place = place.substring(place.indexOf(",") + 1).trim();
            } else {
                place = place.trim();
            }
            return place;
        }
    }

    /**
     * An inner, non-static class, so each instance belongs to a GoogleMapShare. googleId is set
     * only from a prediction, and location only after the page has loaded.
     */
    public class PlaceData {
        public String googleId;
        public String name;
        public Location location;
        public String address;
        public String telephone;
        public String googleMapsUrl;
    }
}
