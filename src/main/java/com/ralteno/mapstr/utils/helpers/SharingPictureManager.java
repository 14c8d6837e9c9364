/*
 * Handles an incoming intent that shares an image: it takes the EXTRA_STREAM URI, resolves it to a
 * file path through the activity, and hands that path to the listener as a new URI. A lazily
 * created shared instance serves all calls.
 */
package com.ralteno.mapstr.utils.helpers;

import android.content.Intent;
import android.net.Uri;

import com.ralteno.mapstr.controllers.main.MainActivity;

public class SharingPictureManager {

    private final static String TAG = SharingPictureManager.class.getSimpleName();

    private static SharingPictureManager sINSTANCE;

    private SharingPictureManager() {
    }

    public static SharingPictureManager getInstance() {
        if (sINSTANCE == null) {
            sINSTANCE = new SharingPictureManager();
        }
        return sINSTANCE;
    }

    public void handleIntent(MainActivity mainActivity, Intent intent, SharingPictureListener sharingPictureListener) {

        if (intent == null) {
            return;
        }

        String type = intent.getType();
        // An intent with no MIME type, or with one that is not an image type, ends handling here.
        if (type == null || !type.startsWith("image/")) {
            Log.d(TAG, "getIntent().geType(): Not an image - type: " + type);
            return;
        }

        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null || uri.toString().isEmpty()) {
            Log.d(TAG, "Picture has no uri, no action could be done");
        }
        // Once the extra is removed, a later call with the same intent no longer finds the stream.
        intent.removeExtra(Intent.EXTRA_STREAM);
        Log.d(TAG, "Uri: " + uri);
        String realPathFromUri = Tools.getRealPathFromURI(mainActivity, uri);
        // The listener is called only when a non-empty path is resolved, and only if it is not
        // null.
        if (realPathFromUri != null && !realPathFromUri.isEmpty()) {
            uri = Uri.parse(realPathFromUri);
            if (sharingPictureListener != null) {
                sharingPictureListener.sharePictureReceived(uri);
            }
        }
    }

    public interface SharingPictureListener {
        void sharePictureReceived(Uri uri);
    }
}
