// Part of the Google Play services location stand-in under Robolectric (not in the real library):
// the Api.Client a GoogleApiClient builds for LocationServices.API and for the old Places APIs.
// Nothing to bind to (locations come from android.location, see LocalLocationService; places from
// the Parse back end), so it goes through the GoogleApiClient's connection steps at once, on the
// client's looper, and needs neither Google Play services nor sign-in.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class LocationApiClient implements Api.Client {

    /** Builds the client of one API: name shows in dump, endpoint is its endpoint package name. */
    public static final class Builder<O extends Api.ApiOptions> extends Api.AbstractClientBuilder<LocationApiClient, O> {
        private final String name;
        private final String endpoint;

        public Builder(String name, String endpoint) {
            this.name = name;
            this.endpoint = endpoint;
        }

        @Override
        public LocationApiClient buildClient(Context context, Looper looper, ClientSettings settings, O options,
                                             GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                             GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new LocationApiClient(name, endpoint, context, looper, connectionCallbacks);
        }
    }

    private final String name;
    private final String endpoint;
    final Context context;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private volatile boolean connected;
    private volatile boolean connecting;

    private LocationApiClient(String name, String endpoint, Context context, Looper looper,
                              GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        this.name = name;
        this.endpoint = endpoint;
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Reports the "service binding" at once; the connection completes in getRemoteService. */
    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks) {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(() -> {
            if (connecting) {
                progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
            }
        });
    }

    @Override
    public void disconnect() {
        connecting = false;
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        handler.post(() -> {
            if (!connecting) {
                return; // disconnected meanwhile
            }
            connecting = false;
            connected = true;
            if (connectionCallbacks != null) {
                connectionCallbacks.onConnected(null);
            }
        });
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        if (signOutCallbacks != null) {
            signOutCallbacks.onSignOutComplete();
        }
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        if (writer != null) {
            writer.println(prefix + name + " (stand-in) connected=" + connected);
        }
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return endpoint;
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
