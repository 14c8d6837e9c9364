// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// The Api.Client a GoogleApiClient builds for Places.GEO_DATA_API / PLACE_DETECTION_API. Nothing
// to bind to (the places come from the Parse back end), so it goes through the GoogleApiClient's
// connection steps at once, on the client's looper, and needs neither Google Play services nor
// sign-in.
package com.google.android.gms.location.places;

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

final class LocalPlacesClient implements Api.Client {

    static final class Builder extends Api.AbstractClientBuilder<LocalPlacesClient, PlacesOptions> {
        private final String name;

        Builder(String name) {
            this.name = name;
        }

        @Override
        public LocalPlacesClient buildClient(Context context, Looper looper, ClientSettings settings,
                                             PlacesOptions options,
                                             GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                             GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new LocalPlacesClient(name, looper, connectionCallbacks);
        }
    }

    private final String name;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private volatile boolean connected;
    private volatile boolean connecting;

    private LocalPlacesClient(String name, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        this.name = name;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Reports the "service binding" at once (on the client's looper); the connection itself
     * completes when the GoogleApiClient then asks for the remote service (getRemoteService).
     */
    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks) {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected meanwhile
                }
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected meanwhile
                }
                connecting = false;
                connected = true;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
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
        return "local.places.standin";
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
