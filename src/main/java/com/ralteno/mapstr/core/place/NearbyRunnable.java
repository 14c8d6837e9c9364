/*
 * Fetches nearby-place results for a coordinate and delivers the list to a callback on the main
 * thread. run() first reverse-geocodes the point; if the Geocoder returns no address, it posts an
 * empty list at once. Otherwise it builds one NearbyCall per place-type string (search) or per
 * page token (searchMore) and runs them in parallel on a pool sized to the core count. Results are
 * collected in the order the calls were created, and one failing call turns the whole batch into a
 * failure. A fresh pool is created for each run and shut down in every exit path.
 */
package com.ralteno.mapstr.core.place;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.ralteno.mapstr.Callback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NearbyRunnable implements Runnable {

    private static final String TAG = NearbyRunnable.class.getSimpleName();

    /**
     * Thread count for the per-run pool, so at most this many NearbyCalls execute at once.
     */
    private static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    private WeakReference<Callback<List<NearbyCall.NearBySearchResult>>> mCallback;
    /**
     * Weak, so if the context is collected, get() returns null and that null is passed to each
     * NearbyCall.
     */
    private WeakReference<Context> mContext;

    private Geocoder mGeocoder;

    /**
     * Set only by searchMore; run() reads it only when mTypesToRequest is null.
     */
    private List<String> mNextPageToken;
    /**
     * Set only by search; when it is non-null it takes precedence over the page tokens in run().
     */
    private NearbyPlaceType mTypesToRequest;
    private double mLatitude;
    private double mLongitude;

    private Handler mHandler;

    /**
     * Private because the callback and exactly one selector (type or tokens) are filled in by the
     * two factories below.
     */
    private NearbyRunnable(Context context, double latitude, double longitude) {
        this.mContext = new WeakReference<>(context);
        this.mGeocoder = new Geocoder(context, Locale.getDefault());
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public static NearbyRunnable searchMore(Context context, double latitude, double longitude, List<String> nextPageTokens, Callback<List<NearbyCall.NearBySearchResult>> callback){
        NearbyRunnable nearbyRunnable = new NearbyRunnable(context, latitude, longitude);
        nearbyRunnable.mCallback = new WeakReference<>(callback);
        nearbyRunnable.mNextPageToken = nextPageTokens;
        return nearbyRunnable;
    }

    public static NearbyRunnable search(Context context, double latitude, double longitude, NearbyPlaceType type, Callback<List<NearbyCall.NearBySearchResult>> callback){
        NearbyRunnable nearbyRunnable = new NearbyRunnable(context, latitude, longitude);
        nearbyRunnable.mCallback = new WeakReference<>(callback);
        nearbyRunnable.mTypesToRequest = type;
        return nearbyRunnable;
    }

    @Override
    public void run() {

        ExecutorService executor = Executors.newFixedThreadPool(NUMBER_OF_CORES);
        ArrayList<NearbyCall.NearBySearchResult> finalResults = new ArrayList<>();

        try {

            // An IOException from the Geocoder is only printed, and the search then proceeds as if
            // an address had been found.
            try {
                List<Address> addressList;

                // No address at these coordinates: report an empty result
                addressList = new ArrayList<>(mGeocoder.getFromLocation(mLatitude, mLongitude, 1));

                // Returning here still runs the finally block, so the unused pool is shut down.
                if (addressList.isEmpty()){
                    postSuccess(finalResults, mCallback.get());
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            List<Callable<NearbyCall.NearBySearchResult>> nearByCallList = new ArrayList<>();

            // If neither selector is set, the call list stays empty, invokeAll returns no futures
            // and success is posted with an empty list.
            if(mTypesToRequest != null){
                for (String typeAsString : mTypesToRequest.getTypes()) {
                    nearByCallList.add(new NearbyCall(mContext.get(), mLatitude, mLongitude, typeAsString));
                }
            } else if(mNextPageToken != null){
                for (String token : mNextPageToken) {
                    nearByCallList.add(new NearbyCall(mContext.get(), token));
                }
            }

            // invokeAll blocks until every call has finished and returns futures in list order.
            // future.get() throws ExecutionException if a call threw, which jumps to the catch and
            // drops any partial results.
            for (Future<NearbyCall.NearBySearchResult> future : executor.invokeAll(nearByCallList)) {
                finalResults.add(future.get());
            }

            postSuccess(finalResults, mCallback.get());

        } catch (Exception e) {
            postError(e, mCallback.get());
        } finally {
            // Runs on both the success and error paths, including the early return, so pool
            // threads never outlive run().
            executor.shutdownNow();
        }
    }

    private void postError(final Exception e, final Callback<List<NearbyCall.NearBySearchResult>> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }
    private void postSuccess(final List<NearbyCall.NearBySearchResult> placeList, final Callback<List<NearbyCall.NearBySearchResult>> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success(placeList);
                }
            }
        });
    }
}
