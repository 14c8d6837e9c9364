/*
 * Debug tooling for the app. It assembles a DevTool builder with named functions that return text:
 * a current-user summary, a map dump, two SharedPreferences dumps, an interactive Parse
 * cloud-function call and a shortcut to the what's-new screen. The cloud-call path runs a dialog,
 * parses the typed parameter string and calls ParseCloud asynchronously, forwarding the outcome to
 * a Callback. The dump helpers are public static, so they can also be called without the DevTool.
 */
package com.ralteno.mapstr.core.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ralteno.debugkit.DebugFunction;
import com.ralteno.debugkit.DevTool;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.onboarding.WhatsNewFragment;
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
     * Passes a null map, so the user dump leaves out the place and tag counts.
     */
    public static DevTool.Builder getMapDevTool(final Activity context) {
        return getMapDevTool(context, null);
    }

        /**
         * Registers six functions in a fixed order and returns the unbuilt builder. currentMap is
         * captured by the anonymous classes and may be null.
         */
        public static DevTool.Builder getMapDevTool(final Activity context, final Map currentMap) {
        DevTool.Builder builder = new DevTool.Builder(context);
        builder.addFunction(new DebugFunction("User") {
            @Override
            public String call() throws Exception {
                return dumpCurrentUser(currentMap);
            }
        }).addFunction(new DebugFunction("Print map") {
            @Override
            public String call() throws Exception {
                return Log.prettyPrint(currentMap, true);
            }
        }).addFunction(new DebugFunction("Shared Prefs") {
            @Override
            public String call() throws Exception {
                return dumpSharedPreferences(context);
            }
        }).addFunction(new DebugFunction("Geofence Prefs") {
            @Override
            public String call() throws Exception {
                return dumpGeofencePreferences(context);
            }
        }).addFunction(new DebugFunction("Cloud call") {
            @Override
            public String call() throws Exception {
                // The cloud result arrives only after the dialog is confirmed and the background
                // call completes, so it is written through the DebugFunction's log method rather
                // than returned.
                Callback<String> callback = new Callback<String>() {
                    @Override
                    public void success(String result) {
                        log(result);
                    }
                };
                promptCloudFunctionCall(context, callback);
                // Returned immediately, while the dialog is still open.
                return "Calling function...";
            }
        }).addFunction(new DebugFunction("Whats new") {
            @Override
            public String call() throws Exception {
                // Opens the what's-new fragment with a null argument.
                AppNavigationManager.addFragment(context, WhatsNewFragment.newInstance(null));
                return "Showing what's new screen:";
            }
        });

        return builder;
    }

    /**
     * Builds the dialog in code: a name field, a parameter field and a button that copies the
     * user's objectId. Pressing OK reads both fields at that moment, parses the parameters with
     * getParams and forwards the cloud result or error to the given callback.
     */
    public static void promptCloudFunctionCall(final Context context, final Callback<String> callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Call cloud function");

        final EditText functionName = new EditText(context);
        final EditText params = new EditText(context);
        Button copyObjectId = new Button(context);

        functionName.setInputType(InputType.TYPE_CLASS_TEXT);
        functionName.setHint("Cloud function name");
        params.setInputType(InputType.TYPE_CLASS_TEXT);
        params.setHint("Params separated with ,");
        copyObjectId.setText("Copy current user's ObjectId");

        copyObjectId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the objectId of the current Parse user so it can be pasted, for example,
                // into the parameter field.
                ClipData clip = ClipData.newPlainText("objectId copied", CurrentUser.parseUser().getObjectId());
                clipboardMgr.setPrimaryClip(clip);
                Tools.toast(context, "Copied to clipboard!");
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(functionName);
        layout.addView(params);
        layout.addView(copyObjectId);
        // Padding in raw pixels, not density-independent units.
        layout.setPadding(42,42,42,42);

        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callCloudFunction(functionName.getText().toString(), getParams(params.getText().toString()), new Callback<String>() {
                    @Override
                    public void success(String result) {
                        callback.success(result);
                    }

                    @Override
                    public void failure(Throwable error) {
                        callback.failure(error);
                    }
                });
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no cloud call and no callback happen.
                dialog.cancel();
            }
        });

        builder.show();
    }

    // Reads "key,value,key,value,..." pairs; a trailing key without value is ignored
    private static HashMap<String, String> getParams(String string){
        // Worked examples: "a,1,b,2" gives {a=1, b=2}. "a,,b,c" gives {a="", b=c}. ",x,y" gives
        // {x=y}, because an empty segment in key position leaves currentKey empty. A repeated key
        // keeps its last value.
        HashMap<String, String> params = new HashMap<>();

        // An empty currentKey means a key is expected next, so an empty segment can never be used
        // as a key.
        String currentKey = "";
        // String.split drops trailing empty strings, so "a," yields just ["a"] and produces an
        // empty map.
        String[] test = string.split(",");
        for(String param : test){
            if(currentKey.isEmpty()){
                currentKey = param;
            } else {
                params.put(currentKey, param);
                currentKey = "";
            }
        }

        return params;
    }

    /**
     * Runs in the background through Parse. The callback receives failure when Parse reports an
     * exception; otherwise it receives success with the result's toString(), or null when the
     * function returned nothing.
     */
    public static void callCloudFunction(String functionName, HashMap<String, String> params, final Callback<String> logCallback){
        ParseCloud.callFunctionInBackground(functionName, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, ParseException e) {
                if(e != null){
                    logCallback.failure(e);
                } else {
                    logCallback.success(o != null ? o.toString() : null);
                }
            }
        });
    }

    /**
     * Lists every entry of the "Preferences" file, one per line with a trailing comma. The order
     * follows the map returned by getAll and is not defined.
     */
    public static String dumpSharedPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        java.util.Map<String, ?> keys = preferences.getAll();

        StringBuilder sb = new StringBuilder();

        for(java.util.Map.Entry<String, ?> entry : keys.entrySet()){
            sb.append(entry).append(",").append("\n");
        }

        return sb.toString();
    }

    /**
     * The same dump as above, applied to the "SharedPrefsGeofence" preferences file.
     */
    public static String dumpGeofencePreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SharedPrefsGeofence", Context.MODE_PRIVATE);
        java.util.Map<String, ?> keys = preferences.getAll();

        StringBuilder sb = new StringBuilder();

        for(java.util.Map.Entry<String, ?> entry : keys.entrySet()){
            sb.append(entry).append(",").append("\n");
        }

        return sb.toString();
    }

    /**
     * The account type is "pro" or "simple" from the profile flag. Counts are added only when a
     * map is given, and a null place or tag list counts as 0.
     */
    public static String dumpCurrentUser(Map map){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("objectId", CurrentUser.parseUser().getObjectId());
        jsonObject.addProperty("type", CurrentUser.getInstance().getMapUserProfile().isProAccount() ? "pro" : "simple");
        jsonObject.addProperty("displayName", CurrentUser.getUserProfile().getName());
        jsonObject.addProperty("userName", CurrentUser.getUserProfile().getAlias());
        jsonObject.addProperty("email", CurrentUser.parseUser().getEmail());

        if(map != null){
            jsonObject.addProperty("placesCount", map.getMapPlaces() != null ? map.getMapPlaces().size() : 0);
            jsonObject.addProperty("tagsCount", map.getMapTags() != null ? map.getMapTags().size() : 0);
        }

        // Pretty printing puts each property on its own indented line.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        return gson.toJson(jsonObject);
    }
}
