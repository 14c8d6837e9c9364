/*
 * Parses geo links from an incoming intent and reports either a coordinate pair or a free-text
 * query to a listener, through one lazily created shared instance. handleIntent decodes the URI
 * and tries the coordinate pattern up to twice. It falls back to the query text only when no
 * usable pair was found.
 */
package com.ralteno.mapstr.utils.helpers;

import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoLinkManager {

    private final static String TAG = GeoLinkManager.class.getSimpleName();
    /**
     * Matches two signed decimals separated by a comma and an optional single whitespace; group 1
     * is latitude, group 2 longitude.
     */
    private Pattern mLatLngPattern = Pattern.compile("([+-]?[0-9]*[.]?[0-9]+),\\s?([+-]?[0-9]*[.]?[0-9]+)");
    /**
     * Captures everything after ?q= up to the end of the decoded URI.
     */
    private Pattern mQueryPattern = Pattern.compile("\\?q=(.*)");

    private static GeoLinkManager sINSTANCE;

    private GeoLinkManager() {
    }

    public static GeoLinkManager getInstance() {
        if (sINSTANCE == null) {
            sINSTANCE = new GeoLinkManager();
        }
        return sINSTANCE;
    }

    public void handleIntent(Intent intent, GeoLinkListener geoLinkListener) {

        if (intent == null) {
            return;
        }

        boolean lookForLatLng = false;
        double lat = 0;
        double lng = 0;
        String address = null;
        Uri data = intent.getData();
        if (data == null || data.getScheme() == null || !data.getScheme().startsWith("geo")) {
            android.util.Log.d(TAG, "getIntent().getData(): Not a geo link - data: " + data);
            return;
        }

        // Decoding first lets percent-encoded commas, spaces and query text match the patterns.
        String uriData = Uri.decode(data.toString());
        Matcher queryMatcher = mQueryPattern.matcher(uriData);
        Matcher latLngMatcher = mLatLngPattern.matcher(uriData);

        android.util.Log.d(TAG, "Uri: " + uriData);

        // check whether data contains lat,lng
        if (latLngMatcher.find()) {
            lat = Double.valueOf(latLngMatcher.group(1));
            lng = Double.valueOf(latLngMatcher.group(2));
            // A pair with either value exactly zero is not accepted, so the second search below
            // gets a chance.
            if (lat != 0 && lng != 0) {
                lookForLatLng = true;
            }
        }

        // check a second time if lat,lng not found
        if (!lookForLatLng && latLngMatcher.find()) {
            lat = Double.valueOf(latLngMatcher.group(1));
            lng = Double.valueOf(latLngMatcher.group(2));
            if (lat != 0 && lng != 0) {
                lookForLatLng = true;
            }
        }


        // check whether data contains ?q=address
        if (!lookForLatLng && queryMatcher.find()) {
            address = queryMatcher.group(1);
        }


        if (lookForLatLng) {
            //  found latLng
            geoLinkListener.onLatLngReceived(lat, lng);
        } else if (address != null) {
            geoLinkListener.onAddressReceived(address);
        } else {
            android.util.Log.d(TAG, "Geolink seem broken, no action taken");
        }
    }

    public interface GeoLinkListener {
        void onLatLngReceived(double latitude, double longitude);

        void onAddressReceived(String address);
    }
}
