/*
 * Broadcast receiver that reports connectivity changes to a Callback<Boolean>. create registers a
 * new instance for CONNECTIVITY_ACTION on the given context, and nothing here unregisters it.
 * onReceive compares each broadcast with the state kept in mPrevConnectivity and calls
 * success(true) when a connection comes back or success(false) when one is missing.
 */
package com.ralteno.mapstr.core.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralteno.mapstr.Callback;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    /**
     * Null until the first broadcast, so that broadcast only records the state and never calls
     * back.
     */
    private Boolean mPrevConnectivity;
    private Callback<Boolean> mCallback;

    private NetworkChangeReceiver() {
    }

    public static NetworkChangeReceiver create(Context context, Callback<Boolean> callback) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        networkChangeReceiver.setCallback(callback);
        context.registerReceiver(networkChangeReceiver, intentFilter);
        return networkChangeReceiver;
    }

    private void setCallback(Callback<Boolean> callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback == null)
            return;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                // Only a step from false to connected reports true; connected followed by
                // connected stays silent.
                if (mPrevConnectivity != null && !mPrevConnectivity) {
                    this.mCallback.success(true);
                }
                mPrevConnectivity = true;
                return;
            }
        }
        // Fires for every non-connected broadcast after the first, even when already offline: two
        // such broadcasts in a row give two success(false) calls. A null ConnectivityManager
        // counts as not connected.
        if (mPrevConnectivity != null)
            this.mCallback.success(false);
        mPrevConnectivity = false;
    }
}
