/*
 * Help screen whose buttons open an email chooser for contact or bug reports, push the FAQ, legal
 * notice or terms fragments through AppNavigationManager, or remove this fragment. contact and
 * bugReport both start from createEmailIntent and add a subject and a body carrying the Android
 * API level and the display language. bugReport also attaches a temporary log file built by
 * createDebugAttachment. That file holds device fields, the current user's object id, the map held
 * by MainViewModel, each requested permission with its grant state, and a logcat dump, and is
 * written to the activity's external cache directory. If no app can take the mail, a toast is
 * shown instead of crashing.
 */
package com.ralteno.mapstr.controllers.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.MainActivity;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Dismiss
        view.findViewById(R.id.help_back).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.hello_mail).setOnClickListener(v -> contact());

        view.findViewById(R.id.report_a_bug).setOnClickListener(v -> bugReport());

        view.findViewById(R.id.frequently_asked_questions)
            .setOnClickListener(v -> questions());

        view.findViewById(R.id.legal_notice).setOnClickListener(v -> legalNotice());

        view.findViewById(R.id.term_of_use).setOnClickListener(v -> termOfUse());
    }

    /**
     * Shared base for both mail actions: an ACTION_SEND intent with recipient and CC arrays. The
     * type that remains is message/rfc822, the last one set, and it is the type used to match
     * handling apps.
     */
    private Intent createEmailIntent() {

        //
        // Intent to email
        //
        String[] TO = {"contact@support.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);

        emailIntent.setType("message/rfc822");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return emailIntent;
    }

    /**
     * The body starts with a blank line and then the app line; for example, a device on API 33
     * whose language is French ends the line with "33 français", because getDisplayLanguage names
     * the language in the default locale.
     */
    private void contact() {

        //
        // Intent to email
        //
        Intent emailIntent = createEmailIntent();

        //
        // Title and message
        //
        String message = "\nRunning Mapstr V1.9.7 on Android " + Build.VERSION.SDK_INT + " " +
            Locale.getDefault().getDisplayLanguage() + "\n";

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hey_mapstr));
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        //
        // Send
        //
        try {
            // Wrapping the intent in a chooser lets the user pick a mail app; when no activity can
            // handle it, ActivityNotFoundException is caught and its message is toasted.
            startActivity(Intent.createChooser(
                emailIntent,
                "contact@support.example"
            ));
        }
        catch (android.content.ActivityNotFoundException ex) {
            Tools.toast(getActivity(), ex.getLocalizedMessage());
        }
    }

    private void bugReport() {

        //
        // Intent to email
        //
        Intent emailIntent = createEmailIntent();

        //
        // Title and message
        //
        String message = "\nRunning Mapstr V1.9.7 on Android " + Build.VERSION.SDK_INT + " " +
            Locale.getDefault().getDisplayLanguage() + "\n";

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_a_bug));
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        //
        // Attach logs
        //
        File debugFile = createDebugAttachment();
        // Below API 24 (N) a file Uri is attached directly. From N on, sharing file Uris with
        // other apps throws, so a FileProvider content Uri under the authority
        // "<package>.provider" is used and read permission is granted to the receiver. When
        // debugFile is null the mail goes out without an attachment.
        if (debugFile != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            emailIntent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(debugFile)
            );
        }
        else if (debugFile != null) {
            final Context context = getActivity();
            Uri debugAttach = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                debugFile
            );
            emailIntent.putExtra(Intent.EXTRA_STREAM, debugAttach);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //
        // Send
        //
        try {
            startActivity(Intent.createChooser(
                emailIntent,
                "contact@support.example"
            ));
        }
        catch (android.content.ActivityNotFoundException ex) {
            Tools.toast(getActivity(), ex.getLocalizedMessage());
        }
    }

    private void questions() {

        Analytics.INSTANCE.send(Event.Type.BtnFaq);

        final FAQFragment f = new FAQFragment();
        AppNavigationManager.addFragment(getActivity(), f, true);
    }

    private void legalNotice() {

        // Legal
        final LegalOrTermsFragment f = new LegalOrTermsFragment();
        // LegalOrTermsFragment gets its heading and HTML body through the "title" and "text" keys;
        // termOfUse below fills the same keys with the terms strings.
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.legal_notice));
        args.putString("text", getString(R.string.legal_notice_html));
        f.setArguments(args);
        AppNavigationManager.addFragment(getActivity(), f, true);
    }

    private void termOfUse() {

        // Legal
        final LegalOrTermsFragment f = new LegalOrTermsFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.term_of_use));
        args.putString("text", getString(R.string.term_of_use_html));
        f.setArguments(args);
        AppNavigationManager.addFragment(getActivity(), f, true);
    }

    private void dismiss() {
        AppNavigationManager.removeFragment(this);
    }

    /**
     * Create a tmp attachment with the logs
     *
     * @return File
     */
    private File createDebugAttachment() {

        // The host must be a MainActivity, or this cast throws ClassCastException; the activity
        // supplies both the package info and the cache directory used below.
        MainActivity activity = (MainActivity) getActivity();
        // The single-activity app keeps no API client on the activity, and its map in MainViewModel.
        String gmsApiState = "Disconnected (mGoogleApiClient == null)";
        // The value may be null, in which case the string concatenations below print "null".
        MapData currentMap = MainViewModel.INSTANCE.getUserMap().getValue();

        final ParseUser user = CurrentUser.parseUser();

        String logs = "Date: " + SimpleDateFormat
            .getDateTimeInstance().format(new Date()) + "\n";
        // Only the user's object id is written, or "null" when CurrentUser.parseUser returns null.
        logs += "User: " + ((user != null) ? user.getObjectId() : "null") + "\n";
        logs += "OS Version: " + Build.VERSION.SDK_INT + "\n";
        logs += "Device: " + Build.DEVICE + "\n";
        logs += "Model: " + Build.MODEL + "\n";
        logs += "Brand: " + Build.BRAND + "\n";
        logs += "Manufacturer: " + Build.MANUFACTURER + "\n";
        logs += "Locale: " + Locale.getDefault().toString() + "\n";
        logs += "Activity's GoogleApiClient: " + gmsApiState + "\n";
        logs += "Activity's current map: " + currentMap + "\n";
        logs += "Activity's displayed map: " +
            currentMap +
            "\n";

        logs += "App permissions:\n";
        logs += "---------------------\n";
        logs += getPermissions(activity);
        logs += "---------------------\n";

        // Log.prettyPrint's rendering of the same map follows the permission block, and the logcat
        // dump comes last.
        logs += Log.prettyPrint(currentMap, true);
        logs += "\nLogcat:\n";
        logs += getLogcat();

        File file = null;

        //
        // Write logs into a file
        //
        OutputStreamWriter out = null;
        FileOutputStream fos = null;

        try {
            // getExternalCacheDir can return null when external storage is unavailable;
            // createTempFile then falls back to the system temporary directory, naming the file
            // "<package>-<digits>.log".
            File debugDir = activity.getExternalCacheDir();
            file = File.createTempFile(
                activity.getPackageName() + "-",
                ".log",
                debugDir
            );

            fos = new FileOutputStream(file);
            out = new OutputStreamWriter(fos);
            out.write(logs);
            out.flush();
        }
        catch (IOException e) {
            // On any write failure the method returns null, so bugReport sends the mail without an
            // attachment.
            e.printStackTrace();
            file = null;
        }
        finally {

            // Closing out also closes fos, so the second close has no further effect; any close
            // error is swallowed so it cannot replace the return value.
            try {
                if (out != null) {
                    out.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
            catch (Exception e2) {
                // Ignored
            }
        }

        return file;
    }

    /**
     * Writes one "name : true|false" line for each permission the app requests, true when
     * checkCallingOrSelfPermission reports PERMISSION_GRANTED, for example
     * "android.permission.CAMERA : false". Returns an empty string when nothing is requested or
     * the package lookup throws.
     */
    public String getPermissions(Context context) {

        String permissions = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS
            );

            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {

                    boolean permission = context.checkCallingOrSelfPermission(p) ==
                        PackageManager.PERMISSION_GRANTED;

                    permissions += p + " : " + permission + "\n";
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return permissions;
    }

    /**
     * Get logcat
     *
     * @return String
     */
    private String getLogcat() {

        StringBuilder builder = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;

        try {
            // "logcat -d" dumps the current log buffer and exits, so readLine reaches end of
            // stream and the loop stops.
            process = Runtime.getRuntime().exec("logcat -d");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        }
        catch (IOException ex) {
            // If reading fails, this fixed message takes the place of the whole logcat section in
            // the report.
            return "No logcat available :(";
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (Exception e2) {
                    // Ignored
                }
            }
        }

        return builder.toString();
    }
}
