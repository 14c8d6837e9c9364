/*
 * Static permission helpers: request codes, permission arrays, checks through
 * Context.checkSelfPermission, requests for the camera and contacts, and analytics for request
 * results. askCameraPermission and askContactPermission send a request only when their check
 * fails. sendAnalytics turns the code and results passed to it into an Event sent through
 * Analytics.INSTANCE.
 */
package com.ralteno.mapstr.core.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;

import java.util.HashMap;

public class PermissionHelper {
    /**
     * The codes are consecutive offsets from INITIAL_REQUEST; CAMERA_REQUEST, for instance, is
     * INITIAL_REQUEST + 1.
     */
    public static final int INITIAL_REQUEST = 1337;
    public static final int CAMERA_REQUEST = INITIAL_REQUEST + 1;
    public static final int CONTACTS_REQUEST = INITIAL_REQUEST + 2;
    public static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    public static final int READ_STORAGE_REQUEST = INITIAL_REQUEST + 4;
    public static final int WRITE_STORAGE_REQUEST = INITIAL_REQUEST + 5;

    private static final String[] INITIAL_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Both are requested together, but canAccessCamera checks only CAMERA, so a granted camera
     * with storage withheld triggers no request.
     */
    private static final String[] CAMERA_PERMS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] CONTACTS_PERMS = {
            Manifest.permission.READ_CONTACTS
    };

    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] READ_STORAGE_PERMS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] WRITE_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Calls Activity.requestPermissions directly, so the result comes back to that activity under
     * CAMERA_REQUEST.
     */
    public static void askCameraPermission(Activity activity) {
        if (!canAccessCamera(activity)) {
            activity.requestPermissions(CAMERA_PERMS, CAMERA_REQUEST);
        }
    }

    private static boolean canAccessCamera(Activity activity) {
        return (hasPermission(activity, Manifest.permission.CAMERA));
    }

    public static boolean canAccessContacts(Activity activity) {
        return (hasPermission(activity, Manifest.permission.READ_CONTACTS));
    }

    public static void askContactPermission(Fragment fragment) {
        if (!canAccessContacts(fragment.getActivity())) {
            // Passes the fragment's activity, so the result reaches the activity's callback under
            // code 104, which sendAnalytics reports as PermContact.
            ActivityCompat.requestPermissions(fragment.getActivity(), CONTACTS_PERMS, 104);
        }
    }

    private static boolean hasPermission(Context context, String perm) {
        // Context.checkSelfPermission is an API 23 method; the result is true only for
        // PERMISSION_GRANTED.
        return (PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(perm));
    }

    /**
     * Each case records "accepted" as whether the first grant result is PERMISSION_GRANTED, and an
     * empty array gives false. Codes 102 and 103 both send PermStorage, and any code outside 100
     * to 104 sends nothing.
     */
    public static void sendAnalytics(int requestCode, int[] grantResult) {
        HashMap<String, MapBundle> map = new HashMap<>();
        switch (requestCode) {
            case 100: {
                map.put("accepted", new MapBundle(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED));
                Analytics.INSTANCE.send(new Event(Event.Type.PermGps, map));
                break;
            }
            case 102: {
                map.put("accepted", new MapBundle(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED));
                Analytics.INSTANCE.send(new Event(Event.Type.PermStorage, map));
                break;
            }
            case 103: {
                map.put("accepted", new MapBundle(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED));
                Analytics.INSTANCE.send(new Event(Event.Type.PermStorage, map));
                break;
            }
            case 101: {
                map.put("accepted", new MapBundle(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED));
                Analytics.INSTANCE.send(new Event(Event.Type.PermPhoto, map));
                break;
            }
            case 104: {
                map.put("accepted", new MapBundle(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED));
                Analytics.INSTANCE.send(new Event(Event.Type.PermContact, map));
                break;
            }
        }
    }
}
