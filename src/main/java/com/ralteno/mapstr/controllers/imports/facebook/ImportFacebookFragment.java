/*
 * Imports the places the user was tagged at on Facebook. A token passed in the fragment arguments
 * is used directly. Otherwise the Facebook SDK is set up and the current access token is reused
 * when it is valid and has user_tagged_places; if not, a web-view login is started, and its
 * callback either loads the data or closes the screen. An AsyncTask pages through the Graph API
 * collecting distinct places as rows, then on the main thread hands them to an
 * ImportFacebookAdapter and setListItems and reports any failure with a toast. onActivityResult
 * must forward to mCallbackManager for the login callback to fire.
 */
package com.ralteno.mapstr.controllers.imports.facebook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImportFacebookFragment extends ImportFragment {

    private static final String TAG = ImportFacebookFragment.class.getSimpleName();
    /**
     * Created only on the login path, and it stays null when a token came in the arguments, which
     * is why onActivityResult checks it.
     */
    private CallbackManager mCallbackManager;
    /**
     * Token from the SDK or from a login, used only when mToken is null.
     */
    private AccessToken mAccessToken;
    /**
     * Token from the fragment arguments. When set, it takes precedence over mAccessToken in the
     * request URL.
     */
    private String mToken;

    /**
     * Relative to the facebook_graph_url string, and the token is appended straight after the
     * equals sign.
     */
    private static final String DATA_URL = "v2.3/me/tagged_places?access_token=";
    /**
     * Format string, placed after the graph URL, whose %s takes a place id.
     */
    private static final String PICTURE_URL = "%s/picture?height=250&width=250&type=square";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setInfo("Import Facebook", "Import description", Tools.getColor(getActivity(), R.color.import_panel));

        // A token obtained before (ImportFragment.create(providerName, token)) needs no login.
        mToken = getArgs().getAccessToken();
        if (mToken != null) {
            getFacebookData();
            return;
        }

        // SDK setup, login behaviour and the callback registration all happen before any login
        // below is started, so the login result has a callback to reach.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);

        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mAccessToken = loginResult.getAccessToken();
                        getFacebookData();
                    }

                    @Override
                    public void onCancel() {

                        close();

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Tools.toast(getActivity(), getActivity().getString(R.string.an_error_occured_please_try_again_later));
                        close();
                    }


                });


        mAccessToken = AccessToken.getCurrentAccessToken();

        // A login is needed when there is no current token, when it has expired, or when it lacks
        // user_tagged_places, the permission the request reads.
        if (mAccessToken == null
                || mAccessToken.isExpired()
                || !mAccessToken.getPermissions().contains("user_tagged_places")) {

            LoginManager.getInstance().logInWithReadPermissions(this,
                    Collections.singleton("user_tagged_places"));

        } else {

            getFacebookData();

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login path creates mCallbackManager, so results are forwarded only then.
        // Without this forwarding, onSuccess, onCancel and onError are not called.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void getFacebookData() {

        new AsyncTask<Object, Object, Object>() {

            // Filled on the background thread and read in onPostExecute. It is never null, so
            // checkEmpty gets an empty list rather than null.
            List<ImportListItem> importListItems = new ArrayList<>();

            // Set on the background thread when a page could not be read, and read in
            // onPostExecute.
            boolean loadFailed = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showRefresh();
            }

            @Override
            protected Object doInBackground(Object[] params) {

                String graphUrl = getString(R.string.facebook_graph_url);
                // The first page URL is facebook_graph_url, then
                // v2.3/me/tagged_places?access_token=, then the token.
                String dataUrl = graphUrl + DATA_URL + (mToken != null ? mToken : mAccessToken.getToken());

                Tools.waitForDebugger();

                // Fetches one page per pass, blocking on get(), and follows paging.next until it
                // is null or empty. An empty or missing page also ends the loop, and so does any
                // exception, which also sets loadFailed.
                do {

                    try {

                        TypeToken typeToken = new TypeToken<FacebookResponse>() {};
                        // Maps the JSON onto FacebookResponse by field name, so the nested
                        // classes' field names have to match the JSON keys.
                        FacebookResponse response = (FacebookResponse) Ion.with(getActivity()).load(dataUrl).as(typeToken).get();

                        if (response != null && response.data != null && response.data.length > 0) {

                            for (int i = 0; i < response.data.length; i++) {
                                FacebookResponse.Data data = response.data[i];
                                FacebookResponse.Place place = data.place;
                                // Entries without a place are skipped.
                                if (place != null) {

                                    // Both stay null when the place has no location. When it has
                                    // one, both are set, since Location holds primitives.
                                    Double latitude = null;
                                    Double longitude = null;

                                    FacebookResponse.Location location = place.location;
                                    if (location != null) {
                                        latitude = location.latitude;
                                        longitude = location.longitude;
                                    }
                                    // For place id 42, the picture URL is the graph URL followed
                                    // by 42/picture?height=250&width=250&type=square.
                                    ImportListItem importListItem = ImportListItem.create(
                                            String.format(graphUrl + PICTURE_URL, place.id),
                                            place.name, latitude, longitude,
                                            false, "Facebook");
                                    importListItem.setFacebookId(place.id);

                                    // Linear search for an equal row already collected. The index
                                    // reaches the list size only when nothing matches, so a place
                                    // tagged several times is added once.
                                    int index = 0;

                                    for (ImportListItem importListItemToCheck : importListItems) {
                                        if (importListItem.equals(importListItemToCheck)) {
                                            break;
                                        }
                                        index++;
                                    }

                                    if (index == importListItems.size()) {
                                        importListItems.add(importListItem);
                                    }

                                }
                            }

                            // The next page URL, or null on the last page, which ends the loop.
                            dataUrl = response.paging.next;

                        } else {
                            dataUrl = null;
                        }

                    } catch (Exception e) {

                        // Rows from pages read before the failure are kept and still shown.
                        loadFailed = true;
                        dataUrl = null;
                    }


                } while (!Tools.isNullOrEmpty(dataUrl));

                return null;

            }

            @Override
            protected void onPostExecute(Object result) {

                // Also skips the UI when the fragment is detached, not only when the activity is
                // gone.
                if (!isDetached() && getActivity() != null) {
                    try {
                        super.onPostExecute(result);

                        if (!Tools.isNullOrEmpty(importListItems)) {

                            ImportAdapter adapter = new ImportFacebookAdapter(ImportFacebookFragment.this, importListItems);

                            setAdapter(adapter);

                            setListItems(importListItems);

                        }

                    } catch (Throwable e) {
                    }

                    hideRefresh();

                    // The toast comes after any partial list is shown, so the user sees both.
                    if (loadFailed) {
                        Tools.toast(getActivity(), getActivity().getString(R.string.an_error_occured_please_try_again_later));
                    }

                    checkEmpty(importListItems);

                }

            }

        }.execute();


    }


    /*****************************************
     * Private Classes
     *****************************************/

    private class FacebookResponse {
        /**
         * Response for one page, where data holds the tagged entries and paging holds the
         * next-page link.
         */
        Data[] data;
        Paging paging;
        Cursors cursors;

        /**
         * Writes each entry's id, creation time, place id and place name on its own line, and
         * returns null when there are no entries.
         */
        @Override
        public String toString() {

            String str = null;

            Tools.waitForDebugger();

            if (data != null && data.length > 0) {
                StringBuilder strBuilder = new StringBuilder();
                for (Data aData : data) {
                    strBuilder.append("id=").append(aData.id)
                            .append(" created_time=").append(aData.created_time)
                            .append(" place.id=").append(aData.place.id)
                            .append(" place.name=").append(aData.place.name).append('\n');
                }

                str = strBuilder.toString();

            }

            return str;

        }

        class Data {
            String id;
            String created_time;
            Place place;
        }

        class Place {
            String id;
            String name;
            Location location;
        }

        class Location {
            /**
             * Primitives, so a location without coordinates yields 0.0 rather than null.
             */
            double latitude;
            double longitude;
        }

        class Error {
            String message;
            String type;
            int code;
            String fbtrace_id;
        }

        /**
         * Of these fields, next is the only one the loader reads.
         */
        class Paging {
            Cursors cursors;
            String next;
            String previous;
        }


        class Cursors {
            String before;
            String after;
        }


    }
}
