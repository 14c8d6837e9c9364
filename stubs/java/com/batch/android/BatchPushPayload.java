// Stand-in for the Batch SDK (com.batch.android.BatchPushPayload): not the real library.
// Only the deeplink of a push, which the app reads from inbox notifications.
package com.batch.android;

public class BatchPushPayload {

    private final String deeplink;

    public BatchPushPayload(String deeplink) {
        this.deeplink = deeplink;
    }

    /** The push's deeplink, or null when it has none. */
    public String getDeeplink() {
        return deeplink;
    }
}
