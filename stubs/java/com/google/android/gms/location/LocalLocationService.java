// Part of the Google Play services location stand-in under Robolectric (not in the real library):
// what the Play services app would do for one application, built on android.location.
//  - Last location: the freshest last known location of the enabled LocationManager providers
//    (tests set it with Robolectric's ShadowLocationManager: setLastKnownLocation or
//    simulateLocation). None without location permission.
//  - Location updates: while any request is active, one listener on LocationManager's passive
//    provider (it sees every location any provider reports, e.g. ShadowLocationManager's
//    simulateLocation) forwards each location to every request, on the looper the request named;
//    the current last location is sent once right after a request is made, as a first fix. The
//    smallest displacement, number of updates and expiration of the LocationRequest are honoured;
//    its intervals are not (updates come when locations do).
//  - Geofences: kept per request id with their PendingIntent until removed or expired (at most 100,
//    5 PendingIntents, as the real service allows). Each location is checked against them; entering,
//    exiting or (after the loitering delay) dwelling in a geofence whose transition types ask for it
//    sends its PendingIntent, filled in with what GeofencingEvent.fromIntent reads. The request's
//    initial trigger is applied to the last location when the geofences are added.
// Tests can read the state back through the public methods here (stand-in only).
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class LocalLocationService {

    private static final String TAG = "LocationStandIn";
    static final int MAX_GEOFENCES = 100;
    static final int MAX_PENDING_INTENTS = 5;

    private static final Map<Context, LocalLocationService> INSTANCES = new WeakHashMap<>();

    /** The service of the context's application. */
    public static synchronized LocalLocationService of(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalLocationService service = INSTANCES.get(app);
        if (service == null) {
            service = new LocalLocationService(app);
            INSTANCES.put(app, service);
        }
        return service;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UpdateRequest> requests = new ArrayList<>();
    private final Map<String, RegisteredGeofence> geofences = new LinkedHashMap<>();
    private android.location.LocationListener systemListener;

    private LocalLocationService(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------ permissions

    boolean hasLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    boolean hasFineLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    void checkLocationPermission() {
        if (!hasLocationPermission()) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    void checkGeofencingPermission() {
        if (!hasFineLocationPermission()) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION permission to perform geofencing operations.");
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // ------------------------------------------------------------------ last location

    /** The freshest last known location of the enabled providers; null without permission or fix. */
    public Location getLastLocation() {
        if (!hasLocationPermission()) {
            return null;
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || isNewer(location, best))) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not allowed or gone
            }
        }
        return best == null ? null : new Location(best);
    }

    private static boolean isNewer(Location a, Location b) {
        if (a.getElapsedRealtimeNanos() != b.getElapsedRealtimeNanos()) {
            return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
        }
        return a.getTime() > b.getTime();
    }

    // ------------------------------------------------------------------ location updates

    /** Adds or replaces the request of a LocationListener, LocationCallback or PendingIntent. */
    synchronized void requestUpdates(Object receiver, LocationRequest request, Looper looper) {
        removeRequest(receiver);
        final UpdateRequest update = new UpdateRequest(receiver, request, new Handler(looper != null ? looper : Looper.getMainLooper()));
        requests.add(update);
        listenToSystem();
        final Location first = getLastLocation();
        if (first != null) {
            mainHandler.post(() -> deliver(update, first));
        }
    }

    synchronized boolean removeUpdates(Object receiver) {
        boolean removed = removeRequest(receiver);
        stopListeningIfIdle();
        return removed;
    }

    private boolean removeRequest(Object receiver) {
        for (Iterator<UpdateRequest> it = requests.iterator(); it.hasNext(); ) {
            UpdateRequest request = it.next();
            if (request.receiver == receiver || request.receiver.equals(receiver)) {
                request.active = false;
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Stand-in only: the receivers (LocationListener, LocationCallback, PendingIntent) with active updates. */
    public synchronized List<Object> getLocationUpdateReceivers() {
        List<Object> receivers = new ArrayList<>();
        for (UpdateRequest request : requests) {
            receivers.add(request.receiver);
        }
        return receivers;
    }

    /** Stand-in only: the LocationRequest a receiver is registered with, or null. */
    public synchronized LocationRequest getLocationRequest(Object receiver) {
        for (UpdateRequest request : requests) {
            if (request.receiver == receiver || request.receiver.equals(receiver)) {
                return request.request;
            }
        }
        return null;
    }

    private void deliver(UpdateRequest update, Location location) {
        synchronized (this) {
            if (!update.active) {
                return;
            }
            LocationRequest request = update.request;
            long expiration = request.getExpirationTime();
            if (expiration != Long.MAX_VALUE && SystemClock.elapsedRealtime() > expiration) {
                removeUpdates(update.receiver);
                return;
            }
            if (update.lastDelivered != null
                    && update.lastDelivered.distanceTo(location) < request.getSmallestDisplacement()) {
                return;
            }
            update.lastDelivered = location;
            update.deliveries++;
            if (update.deliveries >= request.getNumUpdates()) {
                removeUpdates(update.receiver);
            }
        }
        final Location copy = new Location(location);
        final Object receiver = update.receiver;
        if (receiver instanceof LocationListener) {
            update.handler.post(() -> ((LocationListener) receiver).onLocationChanged(copy));
        } else if (receiver instanceof LocationCallback) {
            // Each LocationResult here holds one location, and onLocationAvailability is never
            // called. Play services differs on both: it can batch several locations into one
            // result when the request sets a max wait time, and it reports availability changes to
            // a LocationCallback.
            update.handler.post(() -> ((LocationCallback) receiver).onLocationResult(
                    LocationResult.create(Collections.singletonList(copy))));
        } else if (receiver instanceof PendingIntent) {
            Intent fillIn = new Intent();
            fillIn.putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, copy);
            try {
                ((PendingIntent) receiver).send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                removeUpdates(receiver);
            }
        }
    }

    private void listenToSystem() {
        if (systemListener != null) {
            return;
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        android.location.LocationListener listener = this::onSystemLocation;
        try {
            List<String> providers = manager.getAllProviders().contains(LocationManager.PASSIVE_PROVIDER)
                    ? Collections.singletonList(LocationManager.PASSIVE_PROVIDER)
                    : manager.getAllProviders();
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
            systemListener = listener;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "cannot listen to LocationManager", e);
        }
    }

    private synchronized void stopListeningIfIdle() {
        if (systemListener != null && requests.isEmpty() && geofences.isEmpty()) {
            LocationManager manager = locationManager();
            if (manager != null) {
                manager.removeUpdates(systemListener);
            }
            systemListener = null;
        }
    }

    private void onSystemLocation(Location location) {
        List<UpdateRequest> current;
        synchronized (this) {
            current = new ArrayList<>(requests);
        }
        for (UpdateRequest update : current) {
            deliver(update, location);
        }
        checkGeofences(location);
    }

    private static final class UpdateRequest {
        final Object receiver;
        final LocationRequest request;
        final Handler handler;
        Location lastDelivered;
        int deliveries;
        boolean active = true;

        UpdateRequest(Object receiver, LocationRequest request, Handler handler) {
            this.receiver = receiver;
            this.request = request;
            this.handler = handler;
        }
    }

    // ------------------------------------------------------------------ geofences

    /** Registers the request's geofences; returns a status code (GeofenceStatusCodes / CommonStatusCodes). */
    synchronized int addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new NullPointerException("PendingIntent can not be null.");
        }
        LocationManager manager = locationManager();
        if (manager != null && !manager.isLocationEnabled()) {
            return GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE;
        }
        Set<String> newIds = new LinkedHashSet<>();
        Set<PendingIntent> intents = new LinkedHashSet<>();
        for (RegisteredGeofence registered : geofences.values()) {
            intents.add(registered.pendingIntent);
        }
        intents.add(pendingIntent);
        for (Geofence geofence : request.getGeofences()) {
            newIds.add(geofence.getRequestId());
        }
        int total = newIds.size();
        for (String id : geofences.keySet()) {
            if (!newIds.contains(id)) {
                total++;
            }
        }
        if (total > MAX_GEOFENCES) {
            return GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES;
        }
        if (intents.size() > MAX_PENDING_INTENTS) {
            return GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS;
        }
        final List<RegisteredGeofence> added = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            RegisteredGeofence registered = new RegisteredGeofence(LocalGeofence.of(geofence), pendingIntent,
                    request.getInitialTrigger());
            geofences.put(geofence.getRequestId(), registered);
            added.add(registered);
        }
        listenToSystem();
        final Location location = getLastLocation();
        if (location != null) {
            mainHandler.post(() -> applyInitialTrigger(added, location));
        }
        return GeofenceStatusCodes.SUCCESS;
    }

    synchronized int removeGeofences(PendingIntent pendingIntent) {
        for (Iterator<RegisteredGeofence> it = geofences.values().iterator(); it.hasNext(); ) {
            RegisteredGeofence registered = it.next();
            if (registered.pendingIntent.equals(pendingIntent)) {
                registered.active = false;
                it.remove();
            }
        }
        stopListeningIfIdle();
        return GeofenceStatusCodes.SUCCESS;
    }

    synchronized int removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            RegisteredGeofence registered = geofences.remove(id);
            if (registered != null) {
                registered.active = false;
            }
        }
        stopListeningIfIdle();
        return GeofenceStatusCodes.SUCCESS;
    }

    /** Stand-in only: the registered geofences (not removed, not expired), in the order added. */
    public synchronized List<Geofence> getRegisteredGeofences() {
        dropExpired();
        List<Geofence> list = new ArrayList<>();
        for (RegisteredGeofence registered : geofences.values()) {
            list.add(registered.geofence);
        }
        return list;
    }

    /** Stand-in only: the PendingIntent a geofence was registered with, or null. */
    public synchronized PendingIntent getGeofencePendingIntent(String requestId) {
        RegisteredGeofence registered = geofences.get(requestId);
        return registered == null ? null : registered.pendingIntent;
    }

    private void dropExpired() {
        long now = SystemClock.elapsedRealtime();
        for (Iterator<RegisteredGeofence> it = geofences.values().iterator(); it.hasNext(); ) {
            RegisteredGeofence registered = it.next();
            long expiration = registered.geofence.getExpirationTime();
            if (expiration != Geofence.NEVER_EXPIRE && now > expiration) {
                registered.active = false;
                it.remove();
            }
        }
    }

    private void applyInitialTrigger(List<RegisteredGeofence> added, Location location) {
        List<Transition> transitions = new ArrayList<>();
        synchronized (this) {
            for (RegisteredGeofence registered : added) {
                if (registered.active && registered.inside == null) {
                    evaluate(registered, location, transitions);
                }
            }
        }
        send(transitions, location);
    }

    private void checkGeofences(Location location) {
        List<Transition> transitions = new ArrayList<>();
        synchronized (this) {
            dropExpired();
            for (RegisteredGeofence registered : new ArrayList<>(geofences.values())) {
                evaluate(registered, location, transitions);
            }
        }
        send(transitions, location);
    }

    /**
     * Updates whether the device is inside the geofence. The first location seen (at registration,
     * or the first fix after it) applies the request's initial trigger; later ones report crossings.
     */
    private void evaluate(RegisteredGeofence registered, Location location, List<Transition> transitions) {
        boolean inside = registered.contains(location);
        Boolean wasInside = registered.inside;
        registered.inside = inside;
        registered.lastLocation = location;
        int types = registered.geofence.getTransitionTypes();
        boolean initial = wasInside == null;
        int trigger = initial ? registered.initialTrigger
                : GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT | GeofencingRequest.INITIAL_TRIGGER_DWELL;
        if (inside && (initial || !wasInside)) {
            registered.enteredAt = SystemClock.elapsedRealtime();
            registered.dwellSent = false;
            if ((trigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0 && (types & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                transitions.add(new Transition(registered, Geofence.GEOFENCE_TRANSITION_ENTER));
            }
            if ((trigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0 && (types & Geofence.GEOFENCE_TRANSITION_DWELL) != 0) {
                scheduleDwell(registered);
            }
        } else if (!inside && (initial || wasInside)) {
            if ((trigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0 && (types & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                transitions.add(new Transition(registered, Geofence.GEOFENCE_TRANSITION_EXIT));
            }
        }
    }

    private void scheduleDwell(final RegisteredGeofence registered) {
        final long enteredAt = registered.enteredAt;
        mainHandler.postDelayed(() -> {
            Location location;
            synchronized (LocalLocationService.this) {
                if (!registered.active || registered.dwellSent || registered.inside == null || !registered.inside
                        || registered.enteredAt != enteredAt) {
                    return;
                }
                registered.dwellSent = true;
                location = registered.lastLocation != null ? registered.lastLocation : getLastLocation();
            }
            send(Collections.singletonList(new Transition(registered, Geofence.GEOFENCE_TRANSITION_DWELL)), location);
        }, registered.geofence.getLoiteringDelay());
    }

    /** One intent per PendingIntent and transition, listing the geofences crossed. */
    private void send(List<Transition> transitions, Location location) {
        Map<PendingIntent, Map<Integer, List<Geofence>>> grouped = new LinkedHashMap<>();
        for (Transition transition : transitions) {
            Map<Integer, List<Geofence>> byType = grouped.get(transition.geofence.pendingIntent);
            if (byType == null) {
                byType = new LinkedHashMap<>();
                grouped.put(transition.geofence.pendingIntent, byType);
            }
            List<Geofence> list = byType.get(transition.type);
            if (list == null) {
                list = new ArrayList<>();
                byType.put(transition.type, list);
            }
            list.add(transition.geofence.geofence);
        }
        for (Map.Entry<PendingIntent, Map<Integer, List<Geofence>>> entry : grouped.entrySet()) {
            for (Map.Entry<Integer, List<Geofence>> byType : entry.getValue().entrySet()) {
                Intent fillIn = GeofencingEvent.toIntent(byType.getKey(), byType.getValue(),
                        location == null ? null : new Location(location));
                try {
                    entry.getKey().send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    removeGeofences(entry.getKey());
                }
            }
        }
    }

    private static final class RegisteredGeofence {
        final LocalGeofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        Boolean inside;
        long enteredAt;
        boolean dwellSent;
        boolean active = true;
        Location lastLocation;

        RegisteredGeofence(LocalGeofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.getLatitude(), geofence.getLongitude(), distance);
            return distance[0] <= geofence.getRadius();
        }
    }

    private static final class Transition {
        final RegisteredGeofence geofence;
        final int type;

        Transition(RegisteredGeofence geofence, int type) {
            this.geofence = geofence;
            this.type = type;
        }
    }
}
