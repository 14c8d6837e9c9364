/*
 * Receives a sync's start, its end with error and change count, or its cancellation.
 */
package com.ralteno.mapstr.data;

import com.ralteno.mapstr.data.local.MapSyncException;

public interface DatabaseSyncObserver {

    void onSyncStart();

    void onSyncFinish(MapSyncException error, int itemsDiff);

    void onSyncCancelled();

}
