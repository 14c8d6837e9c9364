/*
 * Listener base whose notifyIsReady forwards its varargs to onReady; nothing here sets isReady.
 */
package com.ralteno.mapstr.core.system;

public abstract class AbstractListener<T> {
    public boolean isReady = false;

    public abstract void onStart();
    public abstract void onStop();
    public abstract void onReady(T... args);

    public void notifyIsReady(T... args) {
        onReady(args);
    }
}
