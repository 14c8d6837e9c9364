package com.ralteno.mapstr.utils.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.utils.graphic.Graphic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tools {
    public static final int SORT_ALPHABETIC = 0;
    public static final int SORT_COUNT = 1;
    public static final int SORT_COUNT_DESC = 2;
    public static final int SORT_CUSTOM = 3;

    private static final String TAG = "Tools";

    /**
     * Weak references let dialogs be garbage-collected once their screens are gone while
     * cleanDialogs can still reach the ones alive; the list is replaced, not mutated, by both
     * clean methods.
     */
    private static List<WeakReference<Dialog>> mDialogs = new ArrayList<>();

    /**
     * Rebuilds the list keeping only references whose dialog has not been collected, so repeated
     * dialog calls do not grow it without bound; it is called just before each new registration.
     */
    public static void cleanNullDialogs() {
        List<WeakReference<Dialog>> refs = new ArrayList<>();
        for (WeakReference<Dialog> item : mDialogs) {
            Dialog dialog = item.get();
            if (dialog != null) {
                refs.add(item);
            }
        }
        mDialogs = refs;
    }

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // below turns into false instead of a crash.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Same test as isNetworkConnected, but tells the user with a toast when offline, so callers
     * can just return when this is false.
     */
    public static boolean checkNetwork(Context context) {
        boolean isConnected = isNetworkConnected(context);
        if (!isConnected) {
            String dests = context.getResources().getString(R.string.you_need_a_network_connection);
            Tools.toast(context, dests);
        }
        return isConnected;
    }

    /**
     * Returns the requested layout width, not the measured one, so it can be MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) rather than pixels.
     */
    public static int getWidth(View view) {
        return view.getLayoutParams().width;
    }

    public static void setLeftMargin(View view, int px) {
        // The cast needs the view to already have MarginLayoutParams from its parent; other params
        // types throw ClassCastException and a view without params throws NullPointerException.
        // Re-setting the params makes the view lay out again.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = px;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int px) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = px;
        view.setLayoutParams(params);
    }

    public static int getDimension(Context context, int id) {
        // The float pixel size is truncated, so a dimension of 10.7px becomes 10.
        return (int) context.getResources().getDimension(id);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static void setViewHeight(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet attached may have no params; a fresh MarginLayoutParams with a
        // wrap-content width is made so the height can still be set. The animated overloads call
        // this on every frame.
        if (params == null) params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
        params.height = px;
        view.setLayoutParams(params);
    }

    public static void setViewWidth(View view, int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Mirror of setViewHeight: missing params get a wrap-content height and the given width.
        if (params == null) params = new ViewGroup.MarginLayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = px;
        view.setLayoutParams(params);
    }

    /** The width of the screen in pixels, from any context. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        // On API 30+ the window bounds include the system bars, so the left and right insets are
        // subtracted; older versions read the default display's metrics instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            android.graphics.Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(android.view.WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displaymetrics);
            return displaymetrics.widthPixels;
        }
    }

    public static int getScreenHeight(Activity activity) {
        // Example on API 30+: bounds 2400px tall with a 80px status bar and 48px navigation bar
        // give 2400 - 80 - 48 = 2272.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            android.graphics.Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(android.view.WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().height() - insets.top - insets.bottom;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displaymetrics);
            return displaymetrics.heightPixels;
        }
    }

    /** Shows the text in italics, keeping its font family. */
    public static void setItalic(TextView textView) {
        textView.setTypeface(textView.getTypeface(), android.graphics.Typeface.ITALIC);
    }

    public static void toast(Context context, String text) {
        // Short toast, centred horizontally; both shorter overloads end in the four-argument form.
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, String text, int time) {
        toast(context, text, Gravity.CENTER_HORIZONTAL, time);
    }

    public static void toast(Context context, String text, int gravity, int time) {
        // A null context, e.g. from a screen already gone, means no toast at all rather than a
        // crash.
        if (context == null) {
            return;
        }
        final Toast toast = Toast.makeText(context, text, time);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static String getStringResourceByName(Context context, String aString) {
        try {
            Resources res = context.getResources();
            // Hyphens become underscores because resource names cannot contain them, so
            // "opening-hours" is looked up as "opening_hours". getIdentifier returns 0 for an
            // unknown name, which gives "", as does any exception such as a null name.
            int resId = res.getIdentifier(aString.replace("-", "_"), "string", context.getPackageName());
            return resId != 0 ? res.getString(resId) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isStaticMapPicture(String photo) {
        // Tells static-map images apart by a fixed address prefix; null or empty photos are never
        // static maps.
        return !isNullOrEmpty(photo) && photo.startsWith("http://maps.google.com/maps/api/staticmap");
    }

    public static void addTagTextViews(Context context, ViewGroup viewGroup, List<MapTag> tags) {
        if (tags == null) {
            return;
        }
        // Each tag gets its own inflated tag layout whose first child must be a TextView. The tag
        // colour becomes the rounded background (8px radius) and is also stored as the view's tag
        // so other code can read it back. A null list adds nothing.
        for (MapTag tag : tags) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup tv = (ViewGroup) inflater.inflate(R.layout.tag, null);
            TextView textView = (TextView) tv.getChildAt(0);
            textView.setText(tag.getName());
            textView.setBackground(Graphic.roundedCornersRectangle(tag.getColor(), 8.0f));
            textView.setTag(tag.getColor());
            viewGroup.addView(tv);
        }
    }

    /** Null and "" count as the same value. */
    public static boolean equalsNullEmpty(String a, String b) {
        // Example: (null, "") and ("", null) are true, ("a", "a") is true, ("a", null) is false.
        return (isNullOrEmpty(a) && isNullOrEmpty(b)) || (a != null && a.equals(b));
    }

    public static byte[] readBytesFromFile(File file) throws java.io.IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** Stops touches on the view from reaching the views under it. */
    public static void setNonClickable(View view) {
        // Making the view clickable lets it consume the touch events itself; a null view is
        // ignored.
        if (view != null) view.setClickable(true);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(List lst) {
        return lst == null || lst.size() == 0;
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static void setVisibilityAlpha(final View view, final int visibility, int duration) {
        // When showing, alpha is set to 0 before the view becomes visible so it fades in from
        // transparent and does not flash fully drawn for one frame.
        if (visibility == View.VISIBLE) {
            view.setAlpha(0);
            view.setVisibility(visibility);
            view.animate().alpha(1f).setDuration(duration);
        } else {
            // When hiding, the visibility change waits for the end of the fade; setting it first
            // would make the view vanish at once. The faded view keeps alpha 0, which the show
            // branch resets.
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    public static void setVisibilityAlpha(final View view, final int visibility) {
        // Uses the app's default animation length from resources.
        setVisibilityAlpha(view, visibility, view.getResources().getInteger(R.integer.default_animation_duration));
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Shows or hides the view with a fade of the given length (ms). */
    public static void setVisibility(View view, int visibility, int duration) {
        setVisibilityAlpha(view, visibility, duration);
    }

    /** The HTTP status the address answers (a HEAD request), or -1 when it can't be reached. */
    public static int getStatusCode(String url) {
        try {
            // A blocking network call: on the main thread Android throws
            // NetworkOnMainThreadException, which the catch turns into -1, as it does for a
            // malformed address or I/O failure.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            try {
                return connection.getResponseCode();
            } finally {
                // Disconnect runs even when reading the code throws, so the connection is released
                // on every path.
                connection.disconnect();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public static float getDistance(Location refLocation, Location location) {
        // -1 marks "no reference location"; distanceFormat turns any negative value into an empty
        // string, so callers can pass the result straight through.
        if (refLocation == null) {
            return -1;
        }
        return refLocation.distanceTo(location);
    }

    public static float getDistance(Location refLocation, double latitude, double longitude) {
        // Unlike the other overload, refLocation must not be null here. The empty provider name is
        // only a label for the built point.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return refLocation.distanceTo(location);
    }

    public static MapPlace getMapPlaceById(MapData mapData, String objectId) {
        if (objectId == null) {
            return null;
        }

        // The first place with a matching id wins. Any exception, such as a null mapData or a
        // place without an id, is logged and gives null, the same as no match.
        try {
            for (MapPlace mapPlace : mapData.getMapPlaces()) {
                if (mapPlace.getObjectId().equals(objectId)) {
                    return mapPlace;
                }
            }
        } catch (Exception e) {
            MapLog.log(TAG + " " + e);
        }
        return null;
    }

    public static MapPlace getMapPlaceByGoogleId(MapData mapData, String googleId) {
        try {
            for (MapPlace mapPlace : mapData.getMapPlaces()) {
                // Places without a Google id are skipped, and a null googleId never matches.
                // Exceptions are dropped and give null.
                if (mapPlace.getGoogleId() != null && mapPlace.getGoogleId().equals(googleId)) {
                    return mapPlace;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Location getLocation(double latitude, double longitude) {
        // Builds a bare point with only latitude and longitude set, for distance or map calls.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static final int HORIZONTAL_ORIENTATION = 0;
    public static final int VERTICAL_ORIENTATION = 1;

    public static String distanceFormat(int distance, Boolean isImperialUnits) {
        String result;
        if (distance < 0) {
            return "";
        }

        // isImperialUnits must be non-null, since it is unboxed here. Metres are turned into feet;
        // up to 1000 feet the value stays in feet, beyond it in miles. String.format uses the
        // default locale, so the decimal separator follows the device.
        if (isImperialUnits) {
            float distanceFeets = distance * 3.28084f;

            if (distanceFeets <= 1000) {
                result = String.format("%.0f feet", distanceFeets);
            } else {
                float miles = distanceFeets / 5280;
                // Example: 500 m is 1640.42 feet, over 1000, so 0.31 miles, shown as "0.3 miles";
                // 200 m is 656.17 feet, shown as "656 feet". From 10 miles up no decimal is shown.
                if (miles < 10) {
                    result = String.format("%.1f miles", distanceFeets / 5280);
                } else {
                    result = String.format("%.0f miles", distanceFeets / 5280);
                }
            }

        } else {
            // Example: 850 gives "850 m", 1500 gives "1.5 km", and 12345 gives "12 km" because
            // from 10 km up the decimal is dropped.
            if (distance < 1000) {
                result = String.format("%.0f m", (float) distance);
            } else {
                if (distance < 10000) {
                    result = String.format("%.1f km", distance / 1000f);
                } else {
                    result = String.format("%.0f km", distance / 1000f);
                }
            }
        }
        return result;
    }

    public static void closeKeyboard(final Context context, View inputView) {
        // Both arguments are needed for the window token; a missing one means nothing is hidden.
        if (context == null || inputView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromInputMethod(inputView.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public static void openKeyboard(final Context context, View inputView) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The forced toggle is sent before the implicit show on the given view.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showDialogOkCancel(final Context context, String title, String message, Integer okStringId, DialogInterface.OnClickListener onOkClick, DialogInterface.OnClickListener onCancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialogStyle);
        if (title != null) {
            builder.setCustomTitle(setDialogTitle(title, context));
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A null okStringId falls back to the OK string; the OK listener may be null, in which
        // case the button only dismisses.
        builder.setPositiveButton(okStringId == null ? R.string.OK : okStringId, onOkClick);
        // Without a cancel listener, a default one just dismisses the dialog.
        builder.setNegativeButton(R.string.Cancel, onCancelClick == null ?
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            } : onCancelClick);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Width and button colours are applied after show(), since getButton returns null until
        // the dialog has been shown.
        setDialogWidth(dialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(context, R.color.map_primary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(context, R.color.map_primary));

        // Registering the dialog lets cleanDialogs dismiss it later if the screen is torn down
        // while it is open.
        cleanNullDialogs();
        mDialogs.add(new WeakReference<>(dialog));
    }

    public static void showDialogItemsCancel(final Context context, String title, String items[], DialogInterface.OnClickListener onItemsClick, Integer cancelStringId, DialogInterface.OnClickListener onCancelClick) {
        // Preselects the first item (index 0).
        showDialogItemsCancel(context, title, items, 0, onItemsClick, cancelStringId, onCancelClick);
    }

    public static void showDialogItemsCancel(final Context context, String title, String items[], int defaultItem, DialogInterface.OnClickListener onItemsClick, Integer cancelStringId, DialogInterface.OnClickListener onCancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialogStyle);
        if (title != null) {
            builder.setCustomTitle(setDialogTitle(title, context));
        }
        if (items != null) {
            // defaultItem is the checked index; tapping a single-choice item calls onItemsClick
            // with its index and does not dismiss the dialog by itself, so the listener has to. A
            // null items array gives a dialog with only title and cancel button.
            builder.setSingleChoiceItems(items, defaultItem, onItemsClick);
        }
        builder.setNegativeButton(cancelStringId == null ? R.string.Cancel : cancelStringId, onCancelClick == null ?
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            } : onCancelClick);
        AlertDialog dialog = builder.create();
        dialog.show();

        setDialogWidth(dialog);

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(context, R.color.map_primary));

        cleanNullDialogs();
        mDialogs.add(new WeakReference<>(dialog));
    }

    public static void showAlert(final Activity activity, String title, String message, Integer okStringId, Runnable onDismiss) {
        // A finishing or missing activity gets no dialog, so none is attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alertDialogStyle);

        if (title != null) {
            builder.setCustomTitle(setDialogTitle(title, activity));
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A null listener still dismisses on tap, which triggers the dismiss listener below.
        builder.setPositiveButton(okStringId == null ? R.string.OK : okStringId, null);
        AlertDialog dialog = builder.create();
        // onDismiss runs on every way the alert closes: the button, back, an outside touch or
        // cleanDialogs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                
            }
        });
        dialog.show();

        setDialogWidth(dialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(activity, R.color.map_primary));

        cleanNullDialogs();
        mDialogs.add(new WeakReference<>(dialog));
    }

    public static void showAlert(final Activity activity, String title, String message, Integer okStringId) {
        showAlert(activity, title, message, okStringId, null);
    }

    public static void setDialogWidth(AlertDialog alertDialog) {
        // MATCH_PARENT makes the dialog window span the screen width; the dialog must already have
        // a window, which holds once it is created.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
    }

    public static View setDialogTitle(String title, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, the text view is handed to setCustomTitle, which attaches it
        // to the dialog.
        final TextView textTitle = (TextView) inflater.inflate(R.layout.dialog_title, null, false);
        textTitle.setText(title);
        return textTitle;
    }

    /**
     * Returns the dialog configured but not shown, or null for a null context; the caller shows
     * it. It is registered so cleanDialogs can close it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = null;
        if (context == null) {
            return null;
        }
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getProgressDialogMessageWithStyle(message));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressDrawable(Graphic.getDrawable(context, R.drawable.progress_bar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cleanNullDialogs();
        mDialogs.add(new WeakReference<>(progressDialog));

        return progressDialog;
    }

    public static SpannableString getProgressDialogMessageWithStyle(String message) {
        SpannableString s = new SpannableString(message);
        // Enlarges the whole message to 1.2 times the normal text size.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), 0);
        return s;
    }

    public static boolean equals(String a, String b) {
        // Example: (null, null) is true, ("a", null) and (null, "a") are false, ("a", "a") is
        // true. Unlike equalsNullEmpty, "" and null differ.
        if (a == null && b == null) {
            return true;
        } else if (a != null && b == null) {
            return false;
        } else if (a == null || !a.equals(b)) {
            return false;
        }
        return true;
    }

    /**
     * Both strings go through StringUtils.stripAccents and are lowercased, so "Louvre" contains
     * "louv". Null or empty input counts as "", so an empty search is always true and a null text
     * is only true for an empty search.
     */
    public static boolean contains(String in, String search) {
        in = isNullOrEmpty(in) ? "" : StringUtils.stripAccents(in).toLowerCase();
        search = isNullOrEmpty(search) ? "" : StringUtils.stripAccents(search).toLowerCase();
        return in.contains(search);
    }

    public static boolean checkPermissions(final Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void removeBackground(Window window) {
        View view = window.getDecorView();
        // Replaces the window's decor background with the app background colour.
        view.setBackgroundResource(R.color.map_background);
    }

    public static int getTouchSlop(Context context) {
        // The application context is used so the lookup does not keep a reference to a
        // shorter-lived context.
        return ViewConfiguration.get(context.getApplicationContext()).getScaledTouchSlop();
    }

    public static String getString(Context context, int resourse, String postfix) {
        String postfixText = "";
        try {
            // With a postfix, the resource is used as a format string, so a format such as "%s
            // places" with postfix "3" gives "3 places"; without one it is returned as is.
            postfixText = isNullOrEmpty(postfix) ?
                    context.getString(resourse) :
                    String.format(context.getString(resourse), postfix);
        }
        catch (Throwable ignored) {
        }

        return postfixText;
    }

    public static void waitForDebugger() {
    }

    public static boolean isValidEmail(CharSequence target) {
        // The whole sequence must match the platform email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void setTextColor(Context context, TextView textView, boolean isActivated) {
        // API 23+ reads the colour through Context.getColor; older versions use the Resources
        // method. Activated text gets the title colour, the rest the sub-title colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            textView.setTextColor(isActivated ? context.getColor(R.color.map_text_title) : context.getColor(R.color.map_text_sub_title));
        } else {
            textView.setTextColor(isActivated ? context.getResources().getColor(R.color.map_text_title) : context.getResources().getColor(R.color.map_text_sub_title));            
        }
    }

    public static String getFileDisplayNameFromIntent(Context context, Intent resultData) {
        String displayName = null;
        Cursor cursor = null;
        // resultData must carry a URI; a null one throws at toString().
        Uri uri = resultData.getData();
        String uriString = uri.toString();
        File file = new File(uriString);
        // For content URIs the provider's display-name column of the first row is used. For file
        // URIs the last segment of the path is used. Any other scheme gives null.
        if (uriString.startsWith("content://")) {
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed even when the query or read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            displayName = file.getName();
        }
        return displayName;
    }

    // region - older screens (controllers.main.MainActivity, drawers, viewer, onboarding activities)
    public static void addFragment(androidx.fragment.app.FragmentActivity activity, int containerId, androidx.fragment.app.Fragment fragment) {
        if (activity == null || activity.isFinishing()) return;
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // where a plain commit would throw; the price is that the addition can be lost if that
        // state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void setBottomMargin(View view, int margin) {
        // Same MarginLayoutParams precondition as setLeftMargin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    /** Animates the view's width from its current width to the given one. */
    public static void setViewWidth(View view, int width, int duration) {
        // view.getWidth() is the laid-out width, 0 before the first layout, so the animation would
        // then start from zero.
        setViewWidth(view, view.getWidth(), width, duration);
    }

    public static void setViewWidth(View view, int fromWidth, int toWidth, int duration) {
        // Each frame sets the layout width to the animated integer; example: 100 to 300 over 200
        // ms passes through values such as 150, 200 and 250 before ending at 300.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(fromWidth, toWidth).setDuration(duration);
        animator.addUpdateListener(animation -> setViewWidth(view, (int) animation.getAnimatedValue()));
        animator.start();
    }

    public static void setViewHeight(View view, int fromHeight, int toHeight, int duration) {
        // Same as the width animator, driving setViewHeight on every frame.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(fromHeight, toHeight).setDuration(duration);
        animator.addUpdateListener(animation -> setViewHeight(view, (int) animation.getAnimatedValue()));
        animator.start();
    }

    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            // Restores the interrupt flag the exception cleared, so code higher up can still see
            // the thread was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /** Adds the lock sign (a private place) at the end of a row of tags. */
    public static void addLockView(Context context, ViewGroup tagsLayout) {
        if (context == null || tagsLayout == null) return;
        // Inflated with the row as parent but not attached, so the row's layout params apply
        // before addView adds it last.
        tagsLayout.addView(LayoutInflater.from(context).inflate(R.layout.lock_tag, tagsLayout, false));
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status-bar dimension; 0 when the system does not define it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The height the text view takes at its current width, measured now. */
    public static int getMeasuredHeight(Context context, TextView textView) {
        // A view not yet laid out has width 0, so the screen width stands in; the text may wrap to
        // at most that width while its height is left free.
        int width = textView.getWidth() > 0 ? textView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        // Dismissing on a finishing or destroyed activity is skipped, since its window is going
        // away; a dialog already closed is left alone.
        if (dialog == null || activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog.isShowing()) dialog.dismiss();
    }

    /** Dismisses every dialog still shown through Tools. */
    public static void cleanDialogs() {
        // Only dialogs not yet collected and still showing are dismissed; the list is then
        // emptied, so earlier dialogs are no longer tracked.
        for (WeakReference<Dialog> item : mDialogs) {
            Dialog dialog = item.get();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
        mDialogs = new ArrayList<>();
    }

    /** The file path of a content or file URI, or null when the provider gives none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // File URIs already carry the path. Any other URI is asked for the media data column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // getColumnIndexOrThrow throws when the provider has no such column; the cursor is closed
        // on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA));
        }
    }

    /** Marks a field as wrong, or takes the mark off: its underline takes the "closed" colour. */
    public static void highlightError(View view, boolean error) {
        if (view == null) return;
        // Passing null removes the tint, so the field goes back to its normal underline colour.
        androidx.core.view.ViewCompat.setBackgroundTintList(view, error
                ? android.content.res.ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.closed)) : null);
    }
    // endregion
}
