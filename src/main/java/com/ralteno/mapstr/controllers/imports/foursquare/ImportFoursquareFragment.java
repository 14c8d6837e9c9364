/*
 * Imports places from the user's Foursquare account into the import list. With a token from the
 * fragment arguments it fetches data at once; otherwise a login WebView catches the OAuth
 * redirect, trades the code for a token in an Ion callback, and then fetches. The fetch runs in
 * three steps: a background task loads the user's lists and checkins; its onPostExecute starts one
 * task per list and one per checkin on a fixed pool, each adding items to a shared synchronized
 * list; a final task waits on every one of those tasks, then sorts the items and installs the
 * adapter. mToken and that shared list are the state these steps share.
 */
package com.ralteno.mapstr.controllers.imports.foursquare;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.StringUtils;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImportFoursquareFragment extends ImportFragment {
    public final String TAG = "ImportFoursquareFrag";

    /**
     * CLIENT_ID and REDIRECT_URI are placed into both auth templates, so the redirect prefix
     * checked in AuthWebViewClient must match the one sent here.
     */
    private static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    private static final String REDIRECT_URI = "mapstr://x-mapstr-4sq";
    /**
     * Relative path; showLogin puts the foursquare_auth_url string resource in front of it.
     */
    private static final String AUTH_URL = "authorize?client_id=" + CLIENT_ID + "&response_type=code&redirect_uri=" + REDIRECT_URI;
    /**
     * The trailing %s takes the authorization code that shouldOverrideUrlLoading takes from the
     * redirect URL.
     */
    private static final String AUTH_URL_2 = "access_token?client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET + "&grant_type=authorization_code&redirect_uri=" + REDIRECT_URI + "&code=%s";

    /**
     * Sent as the v parameter on every API path below.
     */
    private static final String VERSION = "20151001";

    /**
     * USER_LISTS and USER_CHECKINS take only the token; the venue templates take an id first and
     * the token second, so format arguments must keep that order.
     */
    private static final String USER_LISTS = "users/self/lists?oauth_token=%s&v=" + VERSION;
    private static final String USER_CHECKINS = "users/self/checkins?oauth_token=%s&v=" + VERSION;

    private static final String VENUES_CHECKINS = "checkins/%s?oauth_token=%s&v=" + VERSION;
    private static final String VENUES_PHOTOS = "venues/%s/photos?oauth_token=%s&v=" + VERSION;
    private static final String VENUES_LISTS = "lists/%s?oauth_token=%s&v=" + VERSION;

    /**
     * Upper bound on how many per-list and per-checkin requests run at once.
     */
    private static final int THREAD_POOL_SIZE = 20;

    /**
     * Set either from the arguments or from the token callback, and read by every background
     * request when it builds its URL.
     */
    String mToken;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInfo("Import Foursquare", "Import description", Tools.getColor(getActivity(), R.color.import_panel));
        // A token obtained before (ImportFragment.create(providerName, token)) needs no login.
        mToken = getArgs().getAccessToken();
        // A non-null token skips the login WebView.
        if (mToken != null) {
            getFoursquareData();
        } else {
            showLogin((ViewGroup) getActivity().findViewById(R.id.imports_container));
        }
    }

    /**
     * The lists and checkins requests run in a background task. Only the per-list
     * and per-checkin requests go to the pool.
     */
    private void getFoursquareData() {
        // the requests run async on a fixed size thread pool
        final ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        // Synchronized because up to THREAD_POOL_SIZE pool threads add to it at the same time.
        final List<ImportListItem> importListItems = Collections.synchronizedList(new ArrayList<ImportListItem>());
        // Filled on the main thread during fan-out and read only by the final waiting task, which
        // is created after every task has been added.
        final List<AsyncTask> asyncTasks = new ArrayList<>();

        // here we are loading data, show that to the user
        showRefresh();

        new AsyncTask<Object, Object, FoursquareResponse[]>() {
            @Override
            protected FoursquareResponse[] doInBackground(Object... params) {
                // get all the user lists
                FoursquareResponse lists = getData(String.format(USER_LISTS, mToken));
                // Checkins are requested only when the lists request succeeded; if it fails, both
                // slots are null, nothing fans out, and the final task still runs with no tasks to
                // wait on, ending in hideRefresh and checkEmpty on an empty list.
                return new FoursquareResponse[]{lists, lists != null ? getData(String.format(USER_CHECKINS, mToken)) : null};
            }

            @Override
            protected void onPostExecute(FoursquareResponse[] responses) {
        // Runs on the main thread, so the pool tasks are started from here.
        FoursquareResponse lists = responses[0];
        if (lists != null) {
            // getData returns only responses whose meta code is 200, so the lists envelope is read
            // here without further null checks.
            FoursquareResponse.Lists userLists = lists.response.lists;

            // for every list, we get its items
            for (int i = 0; i < userLists.groups.length; i++) {
                for (int j = 0; j < userLists.groups[i].items.length; j++) {
                    final String id = userLists.groups[i].items[j].id;
                    //noinspection unchecked
                    AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            // Runs on a pool thread; a failed request returns null and this list
                            // adds no items.
                            FoursquareResponse list = getData(String.format(VENUES_LISTS, id, mToken));

                            // for each item we create an import item
                            if (list != null) {
                                FoursquareResponse.ListItems listItems = list.response.list.listItems;
                                FoursquareResponse.Item[] urls = listItems.items;
                                for (int k = 0; k < urls.length; k++) {
                                    FoursquareResponse.Venue venue = urls[k].venue;

                                    // first create address
                                    String address = "";
                                    // Venues without a location are skipped entirely, since
                                    // coordinates are needed to create an item.
                                    if ((venue != null) && (venue.location != null)) {
                                        if (venue.location.formattedAddress != null) {
                                            for (int l = 0; l < venue.location.formattedAddress.length; l++) {
                                                // Each line gets a leading space and substring(1)
                                                // drops the first one, e.g. ["1 Main St", "Paris"]
                                                // gives " 1 Main St Paris" and then "1 Main St
                                                // Paris".
                                                address += " " + venue.location.formattedAddress[l];
                                            }
                                            address = address.substring(1);
                                        }
                                        // if no image (and therefore probably for a 'to' list, we create an item with just title and address
                                        String tag = StringUtils.capitalizeFirstLetter(list.response.list.name);
                                        FoursquareResponse.Photo photo = urls[k].photo;
                                        // The tag is compared after capitalization; lists whose
                                        // name starts with this text are dropped whether or not
                                        // their item has a photo.
                                        String TO_LIST = "My Saved Places"; // tag to ignore i.e. "To" list
                                        // With a photo, the URL is the prefix, the size segment
                                        // 150x150 and the suffix joined together; without one, a
                                        // local drawable stands in.
                                        if (photo != null) {
                                            // for history list
                                            String url = photo.prefix + "150x150" + photo.suffix;
                                            if (!tag.startsWith(TO_LIST)) {
                                                ImportListItem importListItem = ImportListItem.create(url, venue.name, address, venue.location.lat, venue.location.lng, false, tag);
                                                importListItem.setFoursquareId(venue.id);
                                                importListItems.add(importListItem);
                                            }
                                        } else {
                                            // for to list
                                            if (!tag.startsWith(TO_LIST)) {
                                                // Same fields as the photo branch, including the
                                                // Foursquare id, only the image source differs.
                                                ImportListItem importListItem = ImportListItem.create(Graphic.getDrawable(getActivity(), R.drawable.gmaps_icon), venue.name, address, venue.location.lat, venue.location.lng, false, tag);
                                                importListItem.setFoursquareId(venue.id);
                                                importListItems.add(importListItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // The result is unused; the final task only needs each task to have
                            // finished.
                            return null;
                        }
                    };

                    // Adding before or after starting makes no difference here, since the list is
                    // read only after all fan-out is done.
                    asyncTasks.add(task);
                    task.executeOnExecutor(threadPool);
                }
            }

            FoursquareResponse checkins = responses[1];
            if (checkins != null) {
                FoursquareResponse.Checkins userCheckins = checkins.response.checkins;

                // for each checkin, we get its venue
                for (int j = 0; j < userCheckins.items.length; j++) {
                    // Each checkin id is fetched one by one to reach its venue.
                    final String id = userCheckins.items[j].id;
                    //noinspection unchecked
                    AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            Tools.waitForDebugger();

                            // Full checkin details, fetched only to read its venue.
                            FoursquareResponse checkin = getData(String.format(VENUES_CHECKINS, id, mToken));

                            // for each checkin we create an import item
                            if (checkin != null) {
                                FoursquareResponse.Venue venue = checkin.response.checkin.venue;

                                // first create address
                                String address = "";
                                if ((venue != null) && (venue.location != null)) {
                                    if (venue.location.formattedAddress != null) {
                                        for (int l = 0; l < venue.location.formattedAddress.length; l++) {
                                            address += " " + venue.location.formattedAddress[l];
                                        }
                                        address.substring(1);
                                    }

                                    // get the first image url of the venue
                                    FoursquareResponse photo = getData(String.format(VENUES_PHOTOS, venue.id, mToken));

                                    // An item is added only when the photos request succeeds, but
                                    // url may still be null when the venue has no usable photo.
                                    if (photo != null) {
                                        String tag = "Checkins";

                                        // history list
                                        String url = null;
                                        try {
                                            // Checks count and both URL parts; the catch leaves
                                            // url null when the photo data is shaped differently,
                                            // such as an items array shorter than count.
                                            if (photo.response.photos != null && photo.response.photos.count > 0 && photo.response.photos.items[0].prefix != null && photo.response.photos.items[0].suffix != null) {
                                                url = photo.response.photos.items[0].prefix + "150x150" + photo.response.photos.items[0].suffix;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        // Checkin items use the create overload without an
                                        // address, the fixed tag "Checkins", and no Foursquare id.
                                        importListItems.add(ImportListItem.create(url, venue.name, venue.location.lat, venue.location.lng, false, tag));
                                    }
                                }
                            }
                            return null;
                        }
                    };

                    task.executeOnExecutor(threadPool);
                    asyncTasks.add(task);
                }
            }
        }

                // and finally when we are finished with all
                //noinspection unchecked
                new AsyncTask<Object, Object, Object>() {
                    // Runs on the main thread once every fan-out task has finished or failed.
                    @Override
                    protected void onPostExecute(Object o) {
                        try {
                            if (!Tools.isNullOrEmpty(importListItems)) {
                                // Case-insensitive sort by header tag keeps items of the same tag
                                // together, which the adapter needs when it maps each position to
                                // its header title.
                                Collections.sort(importListItems, (ImportListItem importListItem1, ImportListItem importListItem2) -> importListItem1.getHeaderTagIndex().compareToIgnoreCase(importListItem2.getHeaderTagIndex()));
                                setAdapter(new ImportFoursquareAdapter(ImportFoursquareFragment.this, importListItems));
                                // Only reached with a non-empty list; any exception from sorting
                                // or building the adapter is logged instead of crashing the
                                // fragment.
                                setListItems(importListItems);
                            }
                        }
                        catch (Throwable t) {
                            Log.e(TAG, t.toString());
                        }
                        // Runs on every path, so the spinner always stops and the empty state is
                        // checked even after an error.
                        hideRefresh();
                        checkEmpty(importListItems);
                    }

                    // Started with execute() on the default executor rather than the pool, so
                    // blocking here does not take a pool thread from the tasks it waits on.
                    @Override
                    protected Object doInBackground(Object... params) {
                        // synchronous wait
                        for (AsyncTask asyncTask : asyncTasks) {
                            try {
                                // get() blocks until that task ends; a failed task is logged and
                                // the wait moves on to the next one.
                                asyncTask.get();
                            }
                            catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                        return null;
                    }
                }.execute();
                // Stops the pool taking new work; tasks already submitted still run to completion.
                threadPool.shutdown();
            }
        }.execute();
    }

    /**
     * Blocking fetch through Ion's get(), so every caller is a doInBackground. Returns null on any
     * exception or when the meta code is not 200; a missing meta throws inside the try and also
     * yields null.
     */
    FoursquareResponse getData(String url) {
        try {
            TypeToken<FoursquareResponse> t = new TypeToken<FoursquareResponse>() {
            };

            FoursquareResponse result = Ion.with(getActivity())
                    .load(getString(R.string.foursquare_api_url) + url)
                    .as(t)
                    .get();
            if (result != null && result.meta.code == 200) {
                return result;
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Adds a JavaScript-enabled WebView to the container, showing the Foursquare authorize page;
     * AuthWebViewClient watches each navigation for the redirect.
     */
    public void showLogin(ViewGroup container) {
        WebView largeImageWebView = new WebView(container.getContext());
        largeImageWebView.getSettings().setJavaScriptEnabled(true);

        largeImageWebView.setVerticalScrollBarEnabled(false);
        largeImageWebView.setHorizontalScrollBarEnabled(false);
        largeImageWebView.setWebViewClient(new AuthWebViewClient());
        largeImageWebView.loadUrl(getString(R.string.foursquare_auth_url) + AUTH_URL);
        container.addView(largeImageWebView);
    }

    public class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The redirect is detected by prefix, so the query string after it can vary.
            if ((url.startsWith(REDIRECT_URI))) {
                try {
                    String code = url.split("=")[1];

                    // request token
                    TypeToken<FoursquareTokenResponse> t = new TypeToken<FoursquareTokenResponse>() {
                    };

                    // The token response arrives in the callback on the main thread.
                    Ion.with(getActivity())
                            .load(getString(R.string.foursquare_auth_url) + String.format(AUTH_URL_2, code))
                            .as(t)
                            .setCallback(new FutureCallback<FoursquareTokenResponse>() {
                                @Override
                                public void onCompleted(Exception e, FoursquareTokenResponse result) {
                                    // The callback can arrive after the fragment is detached, when
                                    // getActivity and the views are no longer usable.
                                    if (!isAdded()) return;
                                    if (e == null && result != null && result.access_token != null) {
                                        mToken = result.access_token;
                                        // Remove webview
                                        ViewGroup parent = (ViewGroup) view.getParent();
                                        // The WebView is removed before loading starts so the list
                                        // area is visible behind the spinner.
                                        parent.removeView(view);

                                        getFoursquareData();
                                    } else {
                                        if (e != null) {
                                            Log.e(TAG, e.toString());
                                        }
                                        close();
                                    }
                                }
                            });
                    // Returning true stops the WebView from trying to load the custom-scheme
                    // redirect itself.
                    return true;
                }
                catch (Exception e) {
                    Log.e(TAG, e.toString());
                    close();
                    return true;
                }
            }

            // Any URL containing "error" closes the import fragment. A redirect whose token
            // exchange does not yield a token closes it from the callback.
            if (url.contains("error")) {
                close();
            }
            // Any other URL loads normally inside the WebView.
            return false;
        }
    }

    /**
     * Gson fills fields by JSON key, so the field name must match the key in the token response.
     */
    private class FoursquareTokenResponse {
        String access_token;
    }

    /**
     * Envelope shared by every API request; Gson fills only the parts a given response contains
     * and leaves the rest null.
     */
    private class FoursquareResponse {
        Meta meta;
        Response response;

        class Meta {
            int code;
            String errorDetail;
            String requestId;
        }

        /**
         * Each request fills at most one of these fields: lists, list, photos, checkins or
         * checkin.
         */
        class Response {
            Lists lists;
            List list;
            Photos photos;
            Checkins checkins;
            Checkin checkin;
        }

        class Checkin {
            String id;
            Venue venue;
        }

        class Checkins {
            int count;
            Item[] items;
        }

        class Lists {
            int count;
            Group[] groups;
        }

        class Group {
            String type;
            String name;
            int count;
            Item[] items;
        }

        /**
         * Shared by checkin items, where only id is read, and list items, where venue and photo
         * are read.
         */
        class Item {
            String id;
            String name;
            String description;
            Venue venue;
            Photo photo;
        }

        /**
         * Named List, so inside this class the name refers to this type rather than
         * java.util.List; Response.list has this type.
         */
        class List {
            String id;
            String name;
            ListItems listItems;
        }

        class ListItems {
            int count;
            Item[] items;
        }

        class Venue {
            String id;
            String name;
            Location location;
        }

        class Photo {
            String id;
            String prefix;
            String suffix;
            int width;
            int height;
        }

        class Photos {
            int count;
            Photo[] items;
        }

        class Location {
            String address;
            /**
             * Boxed so a missing coordinate is read as null rather than zero; the values are
             * passed unchanged to ImportListItem.create.
             */
            Double lat;
            Double lng;
            String[] formattedAddress;
        }

    }
}
