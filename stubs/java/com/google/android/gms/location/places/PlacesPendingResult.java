// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// The PendingResult the Places calls return: set once, from the Parse query's completion; the
// ResultCallback is called on the main thread (as the real one is, on the client's looper).
package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class PlacesPendingResult<R extends Result> extends PendingResult<R> {

    /** Builds the result reported for a failure (timeout, cancellation, interruption). */
    interface FailureFactory<R> {
        R create(Status status);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CountDownLatch done = new CountDownLatch(1);
    private final FailureFactory<R> failureFactory;

    private R result;
    private ResultCallback<? super R> callback;
    private boolean canceled;
    private boolean consumed;

    PlacesPendingResult(FailureFactory<R> failureFactory) {
        this.failureFactory = failureFactory;
    }

    /** Sets the result (first call wins) and delivers it to a callback already set. */
    void setResult(R newResult) {
        ResultCallback<? super R> toCall;
        synchronized (this) {
            if (result != null || canceled) {
                release(newResult);
                return;
            }
            result = newResult;
            done.countDown();
            toCall = callback;
        }
        if (toCall != null) {
            deliver(toCall);
        }
    }

    private void deliver(final ResultCallback<? super R> toCall) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                R delivered;
                synchronized (PlacesPendingResult.this) {
                    if (canceled || consumed || result == null) {
                        return;
                    }
                    consumed = true;
                    delivered = result;
                }
                toCall.onResult(delivered);
            }
        });
    }

    @Override
    public R await() {
        checkNotMainThread();
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // As with a timeout, the interruption is only returned and is not kept as the result.
            return failureFactory.create(Status.RESULT_INTERRUPTED);
        }
        return take();
    }

    @Override
    public R await(long time, TimeUnit unit) {
        if (time > 0) {
            checkNotMainThread();
        }
        try {
            if (!done.await(time, unit)) {
                // A timeout only returns the failure and leaves this pending result open, so a
                // later setResult still lands. The real one records the timeout as the result.
                return failureFactory.create(Status.RESULT_TIMEOUT);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return failureFactory.create(Status.RESULT_INTERRUPTED);
        }
        return take();
    }

    private synchronized R take() {
        if (canceled) {
            return failureFactory.create(Status.RESULT_CANCELED);
        }
        if (consumed) {
            throw new IllegalStateException("Result has already been consumed.");
        }
        consumed = true;
        return result;
    }

    @Override
    public void cancel() {
        R toRelease;
        synchronized (this) {
            if (canceled || consumed) {
                return;
            }
            canceled = true;
            callback = null;
            toRelease = result;
            done.countDown();
        }
        release(toRelease);
    }

    @Override
    public synchronized boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> resultCallback) {
        boolean ready;
        synchronized (this) {
            if (consumed) {
                throw new IllegalStateException("Result has already been consumed.");
            }
            if (canceled) {
                return;
            }
            callback = resultCallback;
            ready = result != null;
        }
        if (ready && resultCallback != null) {
            deliver(resultCallback);
        }
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> resultCallback, long time, TimeUnit unit) {
        setResultCallback(resultCallback);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(failureFactory.create(Status.RESULT_TIMEOUT));
            }
        }, unit.toMillis(time));
    }

    private static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
    }

    private static void release(Object value) {
        if (value instanceof Releasable) {
            ((Releasable) value).release();
        }
    }
}
