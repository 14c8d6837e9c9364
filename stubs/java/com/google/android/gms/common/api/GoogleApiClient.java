// Stand-in for Google Play services' GoogleApiClient under Robolectric. The served client connects
// through a worker thread of its own and Play services' connection machinery; under Robolectric
// that makes connect() finish at an unpredictable moment. This one drives the same Api.Client
// protocol (connect → onReportServiceBinding → getRemoteService → the client's onConnected) on the
// client's looper only, so a connection completes once that looper (the main one by default) has
// run its posted work: the stand-in clients of LocationServices.API and the Places APIs need
// nothing else. ConnectionCallbacks.onConnected is called once every added Api is connected;
// OnConnectionFailedListener if one reports a failure.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {

    public static final String DEFAULT_ACCOUNT = "<<default account>>";
    public static final int SIGN_IN_MODE_REQUIRED = 1;
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Api.ApiOptions> apis = new LinkedHashMap<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private Looper looper;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Context must not be null");
            }
            this.context = context;
            this.looper = context.getMainLooper();
        }

        public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
            this(context);
            addConnectionCallbacks(connectedListener);
            addOnConnectionFailedListener(connectionFailedListener);
        }

        public Builder setHandler(Handler handler) {
            looper = handler.getLooper();
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            if (listener == null) {
                throw new NullPointerException("Listener must not be null");
            }
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener == null) {
                throw new NullPointerException("Listener must not be null");
            }
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            apis.put(api, null);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            if (options == null) {
                throw new NullPointerException("Null options are not permitted for this Api");
            }
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final Looper looper;
    private final Handler handler;
    private final List<Api<?>> apis = new ArrayList<>();
    private final Map<Api.AnyClientKey<?>, Api.Client> clients = new LinkedHashMap<>();
    private final List<Api.Client> connectedClients = new ArrayList<>();
    private final CopyOnWriteArrayList<ConnectionCallbacks> connectionCallbacks;
    private final CopyOnWriteArrayList<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;
    private int attempt;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private GoogleApiClient(Builder builder) {
        context = builder.context;
        looper = builder.looper;
        handler = new Handler(looper);
        connectionCallbacks = new CopyOnWriteArrayList<>(builder.connectionCallbacks);
        failedListeners = new CopyOnWriteArrayList<>(builder.failedListeners);
        ClientSettings settings = clientSettings(context);
        for (Map.Entry<Api<?>, Api.ApiOptions> entry : builder.apis.entrySet()) {
            final Api api = entry.getKey();
            final Api.Client[] holder = new Api.Client[1];
            ConnectionCallbacks perClient = new ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    onClientConnected(holder[0]);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    onClientSuspended(cause);
                }
            };
            OnConnectionFailedListener perClientFailure = this::onClientFailed;
            holder[0] = (Api.Client) api.zai().buildClient(context, looper, settings, entry.getValue(), perClient, perClientFailure);
            apis.add(api);
            clients.put(api.getClientKey(), holder[0]);
        }
    }

    private static ClientSettings clientSettings(Context context) {
        try {
            return new ClientSettings((Account) null, Collections.<Scope>emptySet(),
                    Collections.<Api<?>, ClientSettings.OptionalApiSettings>emptyMap(), 0, null,
                    context.getPackageName(), context.getClass().getName(), null);
        } catch (RuntimeException | LinkageError e) {
            return null; // the stand-in clients do not read it
        }
    }

    // ------------------------------------------------------------------ connection

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        connectedClients.clear();
        final int thisAttempt = ++attempt;
        for (final Api.Client client : clients.values()) {
            client.connect(new BaseGmsClient.ConnectionProgressReportCallbacks() {
                @Override
                public void onReportServiceBinding(ConnectionResult result) {
                    if (thisAttempt != attempt || !connecting) {
                        return;
                    }
                    if (result != null && result.isSuccess()) {
                        client.getRemoteService(null, Collections.<Scope>emptySet());
                    } else {
                        onClientFailed(result != null ? result : new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
                    }
                }
            });
        }
    }

    /**
     * This stub ignores signInMode and connects just as connect() does, unlike the library, which
     * connects using the given sign-in mode.
     */
    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
        attempt++;
        connecting = false;
        connected = false;
        connectedClients.clear();
        for (Api.Client client : clients.values()) {
            client.disconnect();
        }
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    private void onClientConnected(Api.Client client) {
        if (!connecting || client == null) {
            return;
        }
        if (!connectedClients.contains(client)) {
            connectedClients.add(client);
        }
        if (connectedClients.size() == clients.size()) {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        }
    }

    /**
     * After a suspension this stub only clears connected and tells the callbacks: it makes no
     * attempt to reconnect, unlike the library, which tries to restore the connection by itself.
     */
    private void onClientSuspended(int cause) {
        if (connected) {
            connected = false;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnectionSuspended(cause);
            }
        }
    }

    private void onClientFailed(ConnectionResult result) {
        if (!connecting && !connected) {
            return;
        }
        disconnect();
        for (OnConnectionFailedListener listener : failedListeners) {
            listener.onConnectionFailed(result);
        }
    }

    // ------------------------------------------------------------------ listeners

    public void registerConnectionCallbacks(final ConnectionCallbacks listener) {
        connectionCallbacks.addIfAbsent(listener);
        if (connected) {
            handler.post(() -> {
                if (connected && connectionCallbacks.contains(listener)) {
                    listener.onConnected(null);
                }
            });
        }
    }

    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return connectionCallbacks.contains(listener);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        connectionCallbacks.remove(listener);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.addIfAbsent(listener);
    }

    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return failedListeners.contains(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    // ------------------------------------------------------------------ apis and clients

    public boolean hasApi(Api<?> api) {
        return apis.contains(api);
    }

    public boolean hasConnectedApi(Api<?> api) {
        Api.Client client = clients.get(api.getClientKey());
        return connected && client != null && client.isConnected();
    }

    public ConnectionResult getConnectionResult(Api<?> api) {
        if (!apis.contains(api)) {
            throw new IllegalArgumentException(api.getName() + " was never registered with GoogleApiClient");
        }
        return hasConnectedApi(api) ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
    }

    @SuppressWarnings("unchecked")
    public <C extends Api.Client> C getClient(Api.AnyClientKey<C> key) {
        C client = (C) clients.get(key);
        if (client == null) {
            throw new NullPointerException("Appropriate Api was not requested.");
        }
        return client;
    }

    public Context getContext() {
        return context;
    }

    public Looper getLooper() {
        return looper;
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + "GoogleApiClient (stand-in) connected=" + connected + " connecting=" + connecting);
        for (Api<?> api : apis) {
            writer.println(prefix + api.getName() + ":");
            Api.Client client = clients.get(api.getClientKey());
            if (client != null) {
                client.dump(prefix + "  ", fd, writer, args);
            }
        }
    }
}
