// Stand-in for the address of Branch's link service (api2.branch.io), which can't be had here:
// the real Branch library (io.branch.sdk.android:library) sends its requests through this network
// layer, which hands them, unchanged, to the library's own HTTP client at the address of the small
// replacement the local server serves under /providers/branch/ (the setting branch_api_url).
// Branch accepts only https addresses as its API URL, hence this layer rather than setAPIUrl.
package io.branch.referral.network;

import android.content.Context;

import org.json.JSONObject;

public class LocalBranchRemoteInterface extends BranchRemoteInterface {

    private static final String[] BRANCH_API = { "https://api2.branch.io/", "https://api.branch.io/" };

    private final BranchRemoteInterface client;
    private final String baseUrl;

    /** baseUrl ends with "/", e.g. http://127.0.0.1:1337/providers/branch/. */
    public LocalBranchRemoteInterface(Context context, String baseUrl) {
        this.client = BranchRemoteInterface.getDefaultBranchRemoteInterface(context);
        this.baseUrl = baseUrl;
    }

    private String local(String url) {
        for (String api : BRANCH_API) {
            if (url.startsWith(api)) return baseUrl + url.substring(api.length());
        }
        return url;
    }

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        return client.doRestfulGet(local(url));
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        return client.doRestfulPost(local(url), payload);
    }
}
