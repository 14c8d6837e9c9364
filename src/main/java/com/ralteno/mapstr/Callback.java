package com.ralteno.mapstr;

/**
 * The answer of an asynchronous call: {@link #success} with its result, or {@link #failure} with
 * its cause. Most callers only care about success, so failure does nothing unless overridden.
 */
public abstract class Callback<T> {

    public abstract void success(T result);

    public void failure(Throwable error) {
    }
}
