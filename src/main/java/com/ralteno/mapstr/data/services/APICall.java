/*
 * Runs each GET on a cached thread pool shared by every instance and posts the body back through
 * the main looper, so callers get their answer on the UI thread. Headers from setProperties are
 * copied into the instance's own map and applied when the request starts. Any exception, timeout
 * or non-2xx status makes get return null, and that null is still delivered through success.
 */
package com.ralteno.mapstr.data.services;

import android.os.Handler;
import android.os.Looper;

import com.ralteno.mapstr.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One GET request to an outside web API (route times and prices). The body is handed to the
 * callback on the main thread; a failed request or an HTTP error hands null.
 */
public class APICall {

    /**
     * A cached pool creates threads as requests need them and reuses idle ones, so several calls
     * can run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both connecting and reading, so each of those two steps gives up after 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Callback<String> callback;
    private final Map<String, String> properties = new HashMap<>();

    public APICall(Callback<String> callback) {
        this.callback = callback;
    }

    /** Request headers, e.g. an authorization token. */
    public void setProperties(Map<String, String> properties) {
        // Clearing first makes each call replace the earlier headers; passing null leaves none.
        this.properties.clear();
        if (properties != null) this.properties.putAll(properties);
    }

    public void execute(String url) {
        // Built on the calling thread but bound to the main looper, so the answer reaches the UI
        // thread whichever thread called execute.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = get(url);
            // With a null callback the request still runs, but its result is dropped.
            if (callback != null) main.post(() -> callback.success(body));
        });
    }

    private String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : properties.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Integer division keeps only the status class: 200 to 299 all give 2, so 204 passes
            // while 301 or 404 returns null before the body is read.
            if (connection.getResponseCode() / 100 != 2) return null;
            try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                // The bytes are decoded as UTF-8 whatever charset the response declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the early return for a bad status and the exception
            // path.
            if (connection != null) connection.disconnect();
        }
    }
}
