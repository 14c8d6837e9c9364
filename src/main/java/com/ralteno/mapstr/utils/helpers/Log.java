package com.ralteno.mapstr.utils.helpers;

import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.log.MapLog;

/**
 * The older logging entry points. CrashlyticsLog and the info level go to MapLog (Crashlytics
 * breadcrumbs and Logcat); debug messages go to Logcat only.
 */
public final class Log {

    private static final String TAG = "Mapstr";

    private Log() {
    }

    public static void CrashlyticsLog(String message) {
        MapLog.log(message);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        MapLog.log(tag + ": " + message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    /** Logs the error and records it as a non-fatal exception. */
    public static void printStackTrace(Throwable throwable) {
        if (throwable == null) return;
        android.util.Log.e(TAG, "", throwable);
        MapLog.exception(throwable);
    }

    /**
     * A readable summary of a map for bug reports: owner, sync date, counts and tags, then one
     * line per place (name, tags, and whether deleted or private) when withPlaces is set.
     */
    public static String prettyPrint(MapData map, boolean withPlaces) {
        if (map == null) return "Map: none\n";
        StringBuilder out = new StringBuilder();
        out.append("Map of ").append(map.getOwnerId()).append(", synced ").append(map.getSyncDate())
                .append(": ").append(map.getPlacesCount()).append(" places, ")
                .append(map.getMapTags().size()).append(" tags\n");
        for (MapTag tag : map.getMapTags()) {
            out.append("  tag ").append(tag.getName()).append(tag.isDeleted() ? " (deleted)" : "").append('\n');
        }
        if (withPlaces) {
            for (MapPlace place : map.getMapPlaces()) {
                out.append("  place ").append(place.getName()).append(' ').append(place.getTagsNames())
                        .append(place.isDeleted() ? " (deleted)" : "").append(place.isPrivate() ? " (private)" : "")
                        .append('\n');
            }
        }
        return out.toString();
    }
}
