// Stand-in for the address of Branch's link service (api2.branch.io), which can't be had here:
// the real Branch library (io.branch.sdk.android:library) sends its requests through this network
// layer, which sends them, unchanged (JSON in, JSON out), to the small replacement the local
// server serves under /providers/branch/ (the setting branch_api_url).
// Branch accepts only https addresses as its API URL, and its own HTTP client opens only https
// connections, hence this layer rather than setAPIUrl or the library's client.
package io.branch.referral.network;

import android.content.Context;

import io.branch.referral.BranchError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LocalBranchRemoteInterface extends BranchRemoteInterface {

    private static final String[] BRANCH_API = { "https://api2.branch.io/", "https://api.branch.io/" };
    private static final int TIMEOUT_MS = 10_000;

    private final String baseUrl;

    /** baseUrl ends with "/", e.g. http://127.0.0.1:1337/providers/branch/. */
    public LocalBranchRemoteInterface(Context context, String baseUrl) {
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
        return send(local(url), null);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        return send(local(url), payload);
    }

    /** A GET when payload is null, else a POST of the payload; the answer's body and status. */
    private BranchResponse send(String url, JSONObject payload) throws BranchRemoteException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (payload != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new BranchResponse(read(body), status);
        } catch (SocketTimeoutException e) {
            throw new BranchRemoteException(BranchError.ERR_BRANCH_REQ_TIMED_OUT);
        } catch (IOException e) {
            throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return null;
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
