/*
 * Builds debug-only tooling around the signed-in user and the app's local state. getMapDevTool
 * registers labeled DebugFunction entries whose call() returns a String, either a dump or a status
 * line. The dump helpers read one SharedPreferences file each, or the current user plus an
 * optional Map, and format it as text. The "Cloud call" entry goes through
 * promptCloudFunctionCall, which parses the typed parameters with getParams and hands them to
 * callCloudFunction. The cloud result then comes back asynchronously through a Callback rather
 * than as the entry's return value.
 */
package com.ralteno.mapstr.core.config;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ralteno.debugkit.DebugFunction;
import com.ralteno.debugkit.DevTool;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.Map;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

public class DebugConfig {

    public static final boolean shouldAskForReview = false;

    /**
     * Passes a null map, so "User" leaves out the place and tag counts and "Print map" gets null.
     */
    public static DevTool.Builder getMapDevTool(Activity activity) {
        return getMapDevTool(activity, null);
    }

    /**
     * Registers eight entries on a new builder and returns it unbuilt. Each anonymous call()
     * captures activity and currentMap, so it reads them only when the entry is run, not when it
     * is registered.
     */
    public static DevTool.Builder getMapDevTool(Activity activity, Map currentMap) {
        final DevTool.Builder builder = new DevTool.Builder(activity);

        builder.addFunction(new DebugFunction("User"){
            @Override
            public String call() {
                return DebugConfig.dumpCurrentUser(currentMap);
            }
        }).addFunction(new DebugFunction("Print map") {
            @Override
            public String call() {
                return Log.prettyPrint(currentMap, true);
            }
        }).addFunction(new DebugFunction("LoadMap") {
            @Override
            public String call() {
                // Requires activity to be a MainActivity; any other Activity makes this cast throw
                // ClassCastException.
                MapManager.showUserMap((MainActivity) activity);
                return "Showing user map";
            }
        }).addFunction(new DebugFunction("Shared Prefs") {
            @Override
            public String call() {
                return dumpSharedPreferences(activity);
            }
        }).addFunction(new DebugFunction("Geofence Prefs") {
            @Override
            public String call() {
                return dumpGeofencePreferences(activity);
            }
        }).addFunction(new DebugFunction("Tooltips Prefs") {
            @Override
            public String call() {
                return dumpTooltipsPreferences(activity);
            }
        }).addFunction(new DebugFunction("Cloud call") {
            @Override
            public String call() {

                // Only success is overridden, so a successful result is logged when it arrives
                // later; failures go to whatever Callback does by default.
                Callback callback = new Callback<String>() {
                    @Override
                    public void success(String s) {
                        log(s);
                    }
                };

                promptCloudFunctionCall(activity, callback);
                // Returned at once, before the dialog is even answered; the real outcome reaches
                // the callback above.
                return "Calling function...";
            }
        }).addFunction(new DebugFunction("Whats new") {
            @Override
            public String call() {
                // Show what's new steps
                AppNavigationManager.addFragment(activity, WhatsNewFragment.newInstance(null));
                return "Showing what's new screen:";
            }
        });

        return builder;
    }


    /**
     * Builds an input dialog with a function-name field, a params field and a button that copies
     * the current user's objectId. OK reads both fields, parses the params with getParams and
     * calls callCloudFunction; its result or error is forwarded to callback. Cancel only closes
     * the dialog.
     */
    public static void promptCloudFunctionCall(final Context context, final Callback<String> callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Call cloud function");

        final EditText functionName = new EditText(context);
        final EditText params = new EditText(context);
        Button copyId = new Button(context);

        functionName.setInputType(InputType.TYPE_CLASS_TEXT);
        functionName.setHint("Cloud function name");

        params.setInputType(InputType.TYPE_CLASS_TEXT);
        params.setHint("Params separated with ,");

        copyId.setText("Copy current user's ObjectId");

        copyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("objectId copied", CurrentUser.parseUser().getObjectId());
                clipboard.setPrimaryClip(clip);
                Tools.toast(context, "Copied to clipboard!");
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(functionName);
        layout.addView(params);
        layout.addView(copyId);
        // setPadding takes pixels, so the spacing is 42 px on every side whatever the screen
        // density.
        layout.setPadding(42, 42, 42, 42);
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields are read when OK is pressed, so the call uses whatever text the user
                // has typed by then.
                callCloudFunction(functionName.getText().toString(), getParams(params.getText().toString()), new Callback<String>() {
                    @Override
                    public void success(String s) {
                        callback.success(s);
                    }

                    @Override
                    public void failure(Throwable e) {
                        callback.failure(e);
                    }
                });
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * Reads the comma-separated tokens as alternating key and value, without trimming, and a later
     * duplicate key overwrites an earlier one. For example, "a,1,b,2" gives {a=1, b=2}. A trailing
     * key with no value is dropped, so "a,1,b" gives {a=1}. An empty value is kept, so "a,,b,2"
     * gives {a="", b=2}. An empty token in key position is skipped and shifts the pairing, so
     * "a,1,,x" gives {a=1}. An empty input gives an empty map.
     */
    private static HashMap<String, String> getParams(String paramString) {
        HashMap<String, String> result = new HashMap<>();

        String[] params = paramString.split(",");

        String lastKey = "";
        for (String param: params) {
            // An empty lastKey marks that the next token is a key, so each put resets it.
            if (lastKey.isEmpty()) {
                lastKey = param;
            } else {
                result.put(lastKey, param);
                lastKey = "";
            }
        }

        return result;
    }


    /**
     * Runs the cloud function in the background and turns Parse's single done(result, error)
     * callback into either failure or success on logCallback.
     */
    public static void callCloudFunction(String functionName, HashMap<String, String> params, final Callback<String> logCallback) {
        ParseCloud.callFunctionInBackground(functionName, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e != null){
                    logCallback.failure(e);
                } else {
                    // A null result is passed on as null instead of the text "null".
                    logCallback.success(object == null ? null : object.toString());
                }
            }
        });
    }


    /**
     * Reads the "Preferences" file and appends each entry's toString followed by ",\n", in the
     * map's iteration order. An empty file gives an empty string.
     */
    public static String dumpSharedPreferences(Context activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences(
                "Preferences", Context.MODE_PRIVATE);

        java.util.Map<String, ?> prefsMap = sharedPref.getAll();

        StringBuilder builder = new StringBuilder();
        for (java.util.Map.Entry<String, ?> entry : prefsMap.entrySet())
        {
            builder.append(entry);
            builder.append(",\n");
        }

        return builder.toString();
    }

    /**
     * Same dump as dumpSharedPreferences, applied to the "Tooltips" file.
     */
    public static String dumpTooltipsPreferences(Context activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences(
                "Tooltips", Context.MODE_PRIVATE);

        java.util.Map<String, ?> prefsMap = sharedPref.getAll();

        StringBuilder builder = new StringBuilder();
        for (java.util.Map.Entry<String, ?> entry : prefsMap.entrySet())
        {
            builder.append(entry);
            builder.append(",\n");
        }

        return builder.toString();
    }

    /**
     * Same dump as dumpSharedPreferences, applied to the "SharedPrefsGeofence" file.
     */
    public static String dumpGeofencePreferences(Context activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences(
                "SharedPrefsGeofence", Context.MODE_PRIVATE);

        java.util.Map<String, ?> prefsMap = sharedPref.getAll();

        StringBuilder builder = new StringBuilder();
        for (java.util.Map.Entry<String, ?> entry : prefsMap.entrySet())
        {
            builder.append(entry);
            builder.append(",\n");
        }

        return builder.toString();
    }

    /**
     * Collects identity fields from CurrentUser into a JsonObject and returns it as pretty-printed
     * JSON.
     */
    public static String dumpCurrentUser(Map currentMap) {

        JsonObject json = new JsonObject();
        json.addProperty("objectId", CurrentUser.parseUser().getObjectId());
        // toLowerCase() with no argument uses the device's default locale.
        json.addProperty("type", CurrentUser.getUserProfile().getAccountType().toString().toLowerCase());
        json.addProperty("displayName", CurrentUser.getUserProfile().getName());
        json.addProperty("userName", CurrentUser.getUserProfile().getAlias());
        json.addProperty("email", CurrentUser.parseUser().getEmail());

        // Counts appear only when a map is given, and a null places or tags list is reported as 0
        // rather than left out.
        if (currentMap != null) {
            json.addProperty("placesCount", currentMap.getMapPlaces() == null ? 0 : currentMap.getMapPlaces().size());
            json.addProperty("tagsCount", currentMap.getMapTags() == null ? 0 : currentMap.getMapTags().size());
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }
}
