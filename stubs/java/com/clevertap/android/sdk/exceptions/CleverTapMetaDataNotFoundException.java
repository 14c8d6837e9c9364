// Stand-in for CleverTap's old API (com.clevertap.android.sdk.exceptions): not the real library.
// Checked exception declared by CleverTapAPI.getInstance(Context), as the app's callers catch it.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
