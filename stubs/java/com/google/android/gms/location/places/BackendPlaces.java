// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// Where the predictions and the current place come from: the MAPPlace class of the app's own Parse
// back end, read with ParseQuery as the signed-in user (so only rows the user may read).
//  - Autocomplete: places whose name starts with the query's first word (case-insensitive), kept
//    when the query starts with the place's name (a shared "name address" text) or the name or
//    "name address" starts with the query; inside the bounds when given; one per place id; best 5.
//  - Current place: places within 1 km of the device's last known location (LocationManager, the
//    freshest fix of any provider), nearest first, with likelihoods from their distance. No known
//    location gives an empty buffer with an error status.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import bolts.Continuation;
import bolts.Task;

/**
 * Stands in for Google's Places service. Both calls query MAPPlace rows through Parse instead. The
 * AutocompleteFilter and PlaceFilter arguments are never read.
 */
final class BackendPlaces implements GeoDataApi, PlaceDetectionApi {

    static final BackendPlaces INSTANCE = new BackendPlaces();

    private static final String TAG = "Places(stand-in)";
    private static final String CLASS_NAME = "MAPPlace";
    private static final String KEY_NAME = "name";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_GEOPOINT = "geopoint";
    private static final String KEY_GOOGLE_ID = "googleId";
    private static final String KEY_DELETED = "deleted";

    private static final int MAX_PREDICTIONS = 5;
    private static final int MAX_CANDIDATES = 200;
    private static final double CURRENT_PLACE_RADIUS_KM = 1.0;
    private static final int MAX_LIKELIHOODS = 20;

    private BackendPlaces() {
    }

    // ---------------------------------------------------------------- autocomplete

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        final PlacesPendingResult<AutocompletePredictionBuffer> pending = new PlacesPendingResult<>(
                status -> new AutocompletePredictionBuffer(status, Collections.<AutocompletePrediction>emptyList()));
        final String normalizedQuery = normalize(query);
        if (normalizedQuery.isEmpty()) {
            pending.setResult(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS,
                    Collections.<AutocompletePrediction>emptyList()));
            return pending;
        }
        // Only rows whose name starts with the query's first word are fetched, at most 200 of
        // them. A query that matches a place by its address alone therefore finds nothing, unlike
        // the real service.
        String firstWord = query.trim().split("\\s+")[0];

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(CLASS_NAME);
        // "^\\Q...\\E" is the literal-prefix form parse-server translates for PostgreSQL.
        parseQuery.whereMatches(KEY_NAME, "^" + Pattern.quote(firstWord), "i");
        parseQuery.whereNotEqualTo(KEY_DELETED, true);
        if (bounds != null) {
            parseQuery.whereWithinGeoBox(KEY_GEOPOINT,
                    new ParseGeoPoint(bounds.southwest.latitude, bounds.southwest.longitude),
                    new ParseGeoPoint(bounds.northeast.latitude, bounds.northeast.longitude));
        }
        parseQuery.setLimit(MAX_CANDIDATES);
        parseQuery.findInBackground().continueWith(new Continuation<List<ParseObject>, Void>() {
            @Override
            public Void then(Task<List<ParseObject>> task) {
                if (task.isFaulted() || task.isCancelled()) {
                    Exception error = task.getError();
                    Log.w(TAG, "autocomplete query failed", error);
                    pending.setResult(new AutocompletePredictionBuffer(failure(error),
                            Collections.<AutocompletePrediction>emptyList()));
                    return null;
                }
                pending.setResult(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS,
                        rankPredictions(normalizedQuery, task.getResult())));
                return null;
            }
        });
        return pending;
    }

    private static List<AutocompletePrediction> rankPredictions(String normalizedQuery, List<ParseObject> rows) {
        List<ScoredPlace> scored = new ArrayList<>();
        if (rows != null) {
            for (ParseObject row : rows) {
                BackendPlace place = BackendPlace.from(row);
                if (place == null) {
                    continue;
                }
                String name = normalize(place.name);
                String nameAndAddress = normalize(place.name + " " + place.address);
                int score;
                // Ranks by its own text scores, not Google's. For name "Cafe Roma" and address
                // "Main St", the query "cafe roma main st" scores 0, "cafe roma 12" scores 2 and
                // "caf" scores 3. Equal scores go to the shorter name.
                if (normalizedQuery.equals(name) || normalizedQuery.equals(nameAndAddress)) {
                    score = 0;
                } else if (startsWithWords(normalizedQuery, nameAndAddress)) {
                    score = 1;
                } else if (startsWithWords(normalizedQuery, name)) {
                    score = 2;
                } else if (name.startsWith(normalizedQuery) || nameAndAddress.startsWith(normalizedQuery)) {
                    score = 3;
                } else {
                    continue;
                }
                scored.add(new ScoredPlace(place, score, name.length()));
            }
        }
        Collections.sort(scored, new Comparator<ScoredPlace>() {
            @Override
            public int compare(ScoredPlace a, ScoredPlace b) {
                if (a.score != b.score) {
                    return a.score - b.score;
                }
                return a.nameLength - b.nameLength;
            }
        });
        List<AutocompletePrediction> predictions = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (ScoredPlace candidate : scored) {
            if (predictions.size() >= MAX_PREDICTIONS) {
                break;
            }
            // Rows that share a googleId give one prediction, the best-ranked of them.
            if (seen.add(candidate.place.getId())) {
                predictions.add(candidate.place);
            }
        }
        return predictions;
    }

    /** True when text starts with prefix followed by the end or a space (whole words). */
    private static boolean startsWithWords(String text, String prefix) {
        return !prefix.isEmpty() && text.startsWith(prefix)
                && (text.length() == prefix.length() || text.charAt(prefix.length()) == ' ');
    }

    private static final class ScoredPlace {
        final BackendPlace place;
        final int score;
        final int nameLength;

        ScoredPlace(BackendPlace place, int score, int nameLength) {
            this.place = place;
            this.score = score;
            this.nameLength = nameLength;
        }
    }

    // ---------------------------------------------------------------- current place

    @Override
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        final PlacesPendingResult<PlaceLikelihoodBuffer> pending = new PlacesPendingResult<>(
                status -> new PlaceLikelihoodBuffer(status, Collections.<PlaceLikelihood>emptyList()));
        // The real service locates the device itself. Here only LocationManager's cached last fix
        // is used, however old it is. With no fix, the call reports an error status and makes no
        // Parse query.
        Location location = lastKnownLocation(client);
        if (location == null) {
            pending.setResult(new PlaceLikelihoodBuffer(
                    new Status(CommonStatusCodes.ERROR, "No known location of the device"),
                    Collections.<PlaceLikelihood>emptyList()));
            return pending;
        }
        final ParseGeoPoint here = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(CLASS_NAME);
        // whereWithinKilometers also sorts by distance, nearest first.
        parseQuery.whereWithinKilometers(KEY_GEOPOINT, here, CURRENT_PLACE_RADIUS_KM);
        parseQuery.whereNotEqualTo(KEY_DELETED, true);
        parseQuery.setLimit(MAX_CANDIDATES);
        parseQuery.findInBackground().continueWith(new Continuation<List<ParseObject>, Void>() {
            @Override
            public Void then(Task<List<ParseObject>> task) {
                if (task.isFaulted() || task.isCancelled()) {
                    Exception error = task.getError();
                    Log.w(TAG, "current place query failed", error);
                    pending.setResult(new PlaceLikelihoodBuffer(failure(error),
                            Collections.<PlaceLikelihood>emptyList()));
                    return null;
                }
                pending.setResult(new PlaceLikelihoodBuffer(Status.RESULT_SUCCESS,
                        likelihoods(here, task.getResult())));
                return null;
            }
        });
        return pending;
    }

    private static List<PlaceLikelihood> likelihoods(ParseGeoPoint here, List<ParseObject> rows) {
        List<BackendPlace> places = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        if (rows != null) {
            for (ParseObject row : rows) {
                BackendPlace place = BackendPlace.from(row);
                if (place == null || !seen.add(place.getId())) {
                    continue;
                }
                places.add(place);
                ParseGeoPoint point = new ParseGeoPoint(place.latLng.latitude, place.latLng.longitude);
                distances.add(here.distanceInKilometersTo(point) * 1000.0);
            }
        }
        // Nearest first, whatever order the back end answered in.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, (a, b) -> Double.compare(distances.get(a), distances.get(b)));
        if (order.size() > MAX_LIKELIHOODS) {
            order = order.subList(0, MAX_LIKELIHOODS);
        }
        // Weight 1 / (1 + d / 50 m), normalised so that the likelihoods add up to 1.
        double total = 0;
        // Likelihoods come from distance alone. For example, places at 0 m and 50 m weigh 1 and
        // 0.5, for a total of 1.5, which gives likelihoods of 0.667 and 0.333.
        for (int index : order) {
            total += weight(distances.get(index));
        }
        List<PlaceLikelihood> result = new ArrayList<>();
        for (int index : order) {
            final BackendPlace place = places.get(index);
            final float likelihood = (float) (weight(distances.get(index)) / total);
            result.add(new PlaceLikelihood() {
                @Override
                public Place getPlace() {
                    return place;
                }

                @Override
                public float getLikelihood() {
                    return likelihood;
                }

                @Override
                public String toString() {
                    return place + " " + likelihood;
                }
            });
        }
        return result;
    }

    private static double weight(double distanceMeters) {
        return 1.0 / (1.0 + distanceMeters / 50.0);
    }

    private static Location lastKnownLocation(GoogleApiClient client) {
        Context context;
        try {
            context = client == null ? null : client.getContext();
        } catch (RuntimeException e) {
            context = null;
        }
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers;
        try {
            providers = manager.getProviders(false);
        } catch (RuntimeException e) {
            return null;
        }
        for (String provider : providers) {
            try {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last location from " + provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- shared

    private static Status failure(Exception error) {
        // Every query failure, a cancellation included, is reported as NETWORK_ERROR, whatever its
        // cause.
        return new Status(CommonStatusCodes.NETWORK_ERROR,
                error == null ? "The places query was cancelled" : String.valueOf(error.getMessage()));
    }

    /** Lower case, accents dropped, punctuation as spaces, spaces collapsed. */
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return decomposed.toLowerCase(Locale.ROOT)
                .replaceAll("[^\\p{L}\\p{N}]+", " ")
                .trim();
    }

    /** A MAPPlace row seen as a Place and as an AutocompletePrediction. */
    static final class BackendPlace implements Place, AutocompletePrediction {
        final String id;
        final String name;
        final String address;
        final LatLng latLng;

        private BackendPlace(String id, String name, String address, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        /** Null for a row without a name or a position. */
        static BackendPlace from(ParseObject row) {
            String name = row.getString(KEY_NAME);
            ParseGeoPoint point = row.getParseGeoPoint(KEY_GEOPOINT);
            if (name == null || name.trim().isEmpty() || point == null) {
                return null;
            }
            String googleId = row.getString(KEY_GOOGLE_ID);
            String id = googleId != null && !googleId.isEmpty() ? googleId : row.getObjectId();
            String address = row.getString(KEY_ADDRESS);
            return new BackendPlace(id, name, address == null ? "" : address,
                    new LatLng(point.getLatitude(), point.getLongitude()));
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getPlaceId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public List<Integer> getPlaceTypes() {
            return Collections.emptyList();
        }

        @Override
        public String toString() {
            return "Place{" + id + ", " + name + ", " + address + ", " + latLng + "}";
        }
    }
}
