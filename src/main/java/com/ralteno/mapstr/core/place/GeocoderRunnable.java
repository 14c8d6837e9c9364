/*
 * Turns either a latitude/longitude pair or a free-text location into a single Address and hands
 * it to a callback on the main thread. A factory builds the instance, and run() must then execute
 * off the main thread because both Geocoder lookups and the web fallback block. If the platform
 * Geocoder throws, run() falls back to an HTTP request to the Google Geocoding web service using
 * the stored coordinates. If that fallback also yields nothing, the original Geocoder exception is
 * reported instead.
 */
package com.ralteno.mapstr.core.place;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.koushikdutta.ion.Ion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocoderRunnable implements Runnable {

    private static final String TAG = GeocoderRunnable.class.getSimpleName();

    /**
     * Weak, so this runnable does not keep the caller's callback alive; once it is collected,
     * get() returns null and the posted task delivers nothing.
     */
    private WeakReference<Callback<Address>> mCallback;

    private Geocoder mGeocoder;

    /**
     * Used for reverse lookup and by the web fallback; the text constructor leaves both at 0.0.
     */
    private double mLatitude;
    private double mLongitude;
    private Context mContext;
    /**
     * A non-null value makes run() do a forward lookup by name instead of a reverse lookup.
     */
    private String mLocation;

    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread executes
     * run().
     */
    private Handler mHandler;

    GeocoderRunnable(Context context, double latitude, double longitude, Callback<Address> callback) {
        this.mCallback = new WeakReference<>(callback);
        this.mGeocoder = new Geocoder(context, Locale.getDefault());
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mLatitude = latitude;
        this.mLongitude = longitude;

        this.mContext = context;
    }

    GeocoderRunnable(Context context, String location, Callback<Address> callback) {
        this.mCallback = new WeakReference<>(callback);
        this.mGeocoder = new Geocoder(context, Locale.getDefault());
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mLocation = location;

        this.mContext = context;
    }

    public static GeocoderRunnable getAddress(Context context, double latitude, double longitude, Callback<Address> callback){
        return new GeocoderRunnable(context, latitude, longitude, callback);
    }
    public static GeocoderRunnable getAddress(Context context, String location, Callback<Address> callback){
        return new GeocoderRunnable(context, location, callback);
    }

    @Override
    public void run() {
        try {
            List<Address> addressList;

            if(mLocation != null)
                // If we search for a location
                addressList = new ArrayList<>(mGeocoder.getFromLocationName(mLocation, 1));
            else // or a address
                addressList = new ArrayList<>(mGeocoder.getFromLocation(mLatitude, mLongitude, 1));

            // An empty list is reported as a failure directly; the web fallback is tried only when
            // the Geocoder throws, not on zero results.
            if (addressList.isEmpty()){
                // The weak reference is resolved here on the worker thread, and the posted task
                // then holds a strong reference to the callback until it runs.
                postError(new Exception("Empty results"), mCallback.get());
            } else {
                postSuccess(addressList.get(0), mCallback.get());
            }

        } catch (Exception e) {
            // Any exception from the Geocoder, such as an IOException when the lookup fails, ends
            // up here.
            Address address = fetchCityNameUsingGoogleMap();

            if(address != null){
                postSuccess(address, mCallback.get());
            } else {
                // The Geocoder's exception is reported, not whatever made the fallback fail.
                postError(e, mCallback.get());
            }
        }
    }

    private void postError(final Exception e, final Callback<Address> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }
    private void postSuccess(final Address address, final Callback<Address> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success(address);
                }
            }
        });
    }

    /**
     * Blocks the current thread: Ion's future get() waits for the response. It returns null on any
     * failure so that run() can report the original error.
     */
    private Address fetchCityNameUsingGoogleMap() {
        String googleMapUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + mLatitude + "," + mLongitude + "&sensor=false&language=fr&key=" + mContext.getString(R.string.google_android_geo_key);

        try {
            JsonArray results = ((JsonObject)Ion.with(mContext)
                    .load(googleMapUrl)
                    .asJsonObject()
                    .get())
                    .get("results")
                    .getAsJsonArray();

            Address address = new Address(Locale.getDefault());

            // An empty results array makes get(0) throw, which is caught below, so the method
            // returns null.
            JsonObject result = (JsonObject) results.get(0);
            JsonObject geometry = result.getAsJsonObject("geometry");
            // Latitude and longitude are copied only when a location object is present; the
            // formatted address is set either way.
            if (geometry.has("location")) {
                JsonObject location = geometry.getAsJsonObject("location");
                address.setLatitude(location.get("lat").getAsDouble());
                address.setLongitude(location.get("lng").getAsDouble());
            }
            address.setAddressLine(0, result.get("formatted_address").getAsString());
            return address;

        } catch (Exception ex) {
            // Every parse or network error is swallowed here, and the null return means the
            // fallback did not succeed.
            ex.printStackTrace();
        }
        return null;
    }

}
