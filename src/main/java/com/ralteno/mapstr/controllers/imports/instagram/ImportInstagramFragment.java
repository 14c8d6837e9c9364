/*
 * Shows the Instagram import screen. If the fragment's arguments carry an access token, the data
 * loads at once; otherwise a login web view opens, and its client catches the redirect, stores the
 * token and starts the same load. The load is an AsyncTask that walks the recent-media pages one
 * by one and keeps only posts with a location as import items. On the UI thread it then hands
 * those items to an ImportInstagramAdapter, hides the refresh indicator and reports a failure. The
 * Gson model classes at the end mirror the response fields that are read.
 */
package com.ralteno.mapstr.controllers.imports.instagram;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Import Instagram fragment display
 *
 */
public class ImportInstagramFragment extends ImportFragment {

    //region Members
    public final String TAG = ImportInstagramFragment.class.getSimpleName();
    private static final String REDIRECT_URI = "mapstr://x-mapstr-instagram/";
    /**
     * Formatted with the redirect URI and appended to the auth base URL string resource;
     * response_type=token asks for the token to come back inside the redirect URL itself.
     */
    private static final String AUTH_URL = "?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=%s&response_type=token";
    /**
     * Formatted with the token and page size, then appended to the API base URL string resource;
     * later pages use the response's next_url instead.
     */
    private static final String DATA_URL = "users/self/media/recent/?access_token=%s&count=%s";
    private static final String PAGINATION_COUNT = "100";

    String mToken;  // instagram access token
    //endregion

    //region ImportFragment
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInfo("Import Instagram", "Import description", Tools.getColor(getActivity(), R.color.import_panel));
        // A token obtained before (ImportFragment.create(providerName, token)) needs no login.
        mToken = getArgs().getAccessToken();
        if (mToken != null) {
            getInstagramData();
        } else {
            showLogin((ViewGroup) getActivity().findViewById(R.id.imports_container));
        }
    }
    //endregion

    //region Data
    private void getInstagramData() {
        new AsyncTask<Object, Object, Object>() {

            // Filled on the background thread and read only in onPostExecute, which AsyncTask runs
            // after doInBackground returns.
            List<ImportListItem> importListItems = new ArrayList<>();

            // Set on the background thread when a page could not be read, and read in
            // onPostExecute.
            boolean loadFailed = false;

            //region Override AsyncTask
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showRefresh();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                String url = getString(R.string.instagram_api_url) + String.format(DATA_URL, mToken, PAGINATION_COUNT);
                Tools.waitForDebugger();
                // Each pass fetches one page with Ion's blocking get() on this background thread.
                // Paging stops when a page has no next_url, when the response is null or its meta
                // code is not 200, or when a request throws. For example, 250 posts at 100 per
                // page take three passes.
                do {
                    try {
                        TypeToken<InstagramResponse> token = new TypeToken<InstagramResponse>() {
                        };
                        InstagramResponse result = Ion.with(getActivity()).load(url).as(token).get();

                        if (result != null && result.meta.code == 200) {
                            for (int i = 0; i < result.data.length; ++i) {
                                InstagramResponse.Location loc = result.data[i].location;
                                // Only located posts become items, each with its low-resolution
                                // image URL, place name, coordinates, false and the source name
                                // Instagram.
                                if (loc != null) {
                                    InstagramResponse.Images images = result.data[i].images;

                                    ImportListItem importListItem = ImportListItem.create(images.low_resolution.url, loc.name, loc.latitude, loc.longitude, false, "Instagram");
                                    importListItems.add(importListItem);
                                }
                            }

                            url = result.pagination.next_url;
                        } else {
                            url = null;
                        }
                    } catch (Exception ex) {
                        // Paging stops here, but items gathered from earlier pages are still
                        // shown, and the error toast follows.
                        loadFailed = true;
                        url = null;
                    }
                }
                while (!Tools.isNullOrEmpty(url));

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The fragment may have lost its activity while the load ran; returning early
                // avoids using a missing activity.
                if (getActivity() == null || isDetached()) {
                    return;
                }

                try {
                    super.onPostExecute(o);

                    // With no items the adapter is left unchanged; checkEmpty below still receives
                    // the empty list.
                    if (!Tools.isNullOrEmpty(importListItems)) {
                        setAdapter(new ImportInstagramAdapter(ImportInstagramFragment.this, importListItems));
                        setListItems(importListItems);
                    }
                } catch (Throwable e) {
                    // ignored
                }

                hideRefresh();
                if (loadFailed) {
                    Tools.toast(getActivity(), getActivity().getString(R.string.an_error_occured_please_try_again_later));
                }
                checkEmpty(importListItems);
            }
            //endregion
        }.execute();
    }
    //endregion

    //region Auth
    public void showLogin(ViewGroup root) {
        // Builds the login web view at run time and adds it to the given container;
        // clearCache(true) drops cached files, disk included, before the auth page loads.
        final WebView webView = new WebView(root.getContext());
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.instagram_auth_url) + String.format(AUTH_URL, REDIRECT_URI));
        root.addView(webView);
    }

    public class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Other URLs return false so the web view loads them itself. The token is the text
            // after the first '=' up to any next '=': a redirect ending in access_token=abc yields
            // abc. The web view then removes itself and the load starts.
            if (url.startsWith(REDIRECT_URI)) {
                String access_token = url.split("=")[1];
                mToken = access_token;

                ((ViewGroup) view.getParent()).removeView(view);

                getInstagramData();
                return true;
            }
            return false;
        }
    }
    //endregion

    //region Json object
    /**
     * Gson model of the recent media response
     */
    private class InstagramResponse {
        // data
        Data[] data;

        // meta
        Meta meta;

        // pagination
        Pagination pagination;

        /**
         * The three image size classes share one shape; only low_resolution.url is read.
         */
        class Standard_resolution {
            int height;
            String url;
            int width;
        }

        class Thumbnail {
            int height;
            String url;
            int width;
        }

        class Low_resolution {
            int height;
            String url;
            int width;
        }

        class Images {
            Low_resolution low_resolution;
            Standard_resolution standard_resolution;
            Thumbnail thumbnail;
        }

        // location
        class Location {
            String id;
            double latitude;
            double longitude;
            String name;
        }

        class Data {
            Images images;
            Location location;
        }

        class Meta {
            int code;
            String error_message;
            String error_type;
        }

        /**
         * next_url drives the paging loop in getInstagramData.
         */
        class Pagination {
            String next_max_id;
            String next_url;
        }
    }

    //endregion
}
