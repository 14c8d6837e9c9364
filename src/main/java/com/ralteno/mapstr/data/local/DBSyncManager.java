/*
 * Keeps the signed-in user's map in the local Realm store in step with the Parse backend. Each
 * sync() or reset() cancels any running SyncTask and starts a new one on a shared pool. The task
 * notifies observers, then downloads and merges changes (or, for reset, rebuilds the map from the
 * cloud) while the user profile query runs in parallel. It then saves the profile and map locally,
 * stamps the map's sync date and pushes the map to the server. Observers hear either finish or
 * cancelled for each task.
 */
package com.ralteno.mapstr.data.local;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import bolts.Task;

import com.crashlytics.android.Crashlytics;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.system.GlobalExceptionHandler;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.DatabaseSyncObserver;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.local.realm.RealmMapStore;
import com.ralteno.mapstr.data.local.realm.RealmStore;
import com.ralteno.mapstr.utils.helpers.Log;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This class sync remote DB (parse.com) with DB local (realm)
 */
public class DBSyncManager {

    /**
     * Prefix for the task's Crashlytics log lines.
     */
    private String TAG = DBSyncManager.class.getSimpleName();

    /**
     * Static, so every manager shares it; a cached pool adds threads on demand, which lets
     * doInBackground block on a query it submitted to this same pool.
     */
    public static final ExecutorService DB_THREAD_POOL = Executors.newCachedThreadPool();
    public SyncTask mSyncTask;
    /**
     * Observers are called in registration order; null entries are skipped, and a duplicate
     * registration is notified twice.
     */
    private List<DatabaseSyncObserver> syncObservers = new ArrayList<>();

    /**
     * Change count passed to onSyncFinish; only fetch() assigns it.
     */
    private int diff = 0;
    /**
     * Set after any completed task, whether it failed or not; a cancelled task leaves it
     * unchanged.
     */
    public boolean wasSynced = false;

    public DBSyncManager() {}

    public DBSyncManager registerDataSyncObserver(DatabaseSyncObserver dataSyncObserver) {
        syncObservers.add(dataSyncObserver);
        return this;
    }

    public void unregisterDataSyncObserver(DatabaseSyncObserver dataSyncObserver) {
        syncObservers.remove(dataSyncObserver);
    }

    /**
     * Rebuilds the local map from the cloud instead of merging. With no context set, the cleanup
     * of deleted places and tags after the remote save is skipped.
     */
    public void reset(MapData map) {
        if (mSyncTask != null) {
            mSyncTask.cancel(true);
        }

        mSyncTask = new SyncTask();
        mSyncTask.currentMap = map;
        mSyncTask.setFetch(false);
        mSyncTask.executeOnExecutor(DB_THREAD_POOL);
    }

    /**
     * Incremental sync: merges server changes since the map's sync date into map, or downloads
     * everything when map is null.
     */
    public void sync(MapData map, Context context) {
        if (mSyncTask != null) {
            mSyncTask.cancel(true);
        }

        mSyncTask = new SyncTask();
        mSyncTask.currentMap = map;
        mSyncTask.setContext(context);
        mSyncTask.executeOnExecutor(DB_THREAD_POOL);
    }

    private Future<List> find(final ParseQuery parseQuery) {
        return DB_THREAD_POOL.submit(new Callable<List>() {
            @Override
            public List call() throws Exception {
                return parseQuery.find();
            }
        });
    }

    private void notifyAllSart() {
        for (DatabaseSyncObserver dataSyncObserver: syncObservers) {
            if (dataSyncObserver != null) {
                dataSyncObserver.onSyncStart();
            }
        }
    }
    private void notifyAllFinish(MapSyncException error) {
        for (DatabaseSyncObserver dataSyncObserver : syncObservers) {
            if (dataSyncObserver != null) {
                dataSyncObserver.onSyncFinish(error, DBSyncManager.this.diff);
            }
        }
    }
    private void notifyAllCancelled() {
        for (DatabaseSyncObserver dataSyncObserver: syncObservers) {
            if (dataSyncObserver != null) {
                dataSyncObserver.onSyncCancelled();
            }
        }
    }

    /**
     * cancel(true) may interrupt the background thread; AsyncTask then calls onCancelled instead
     * of onPostExecute.
     */
    public void cancelSync() {
        if (mSyncTask != null) {
            mSyncTask.cancel(true);
        }
    }

    /**
     * Turns false as soon as cancel() is called, before the background work actually stops.
     */
    public boolean isSyncing() {
        return (mSyncTask != null && !mSyncTask.isCancelled());
    }

    public class SyncTask extends AsyncTask<Void, Void, MapSyncException> {

        private Context mContext;
        /**
         * True for sync(); reset() switches it off so the map is rebuilt instead of merged.
         */
        private boolean fetch = true;

        private MapData currentMap = null;

        /**
         * The map's sync date from before this run, read in onPreExecute before any save can
         * overwrite it; it is used for the remote save and as the cleanup cut-off.
         */
        Date lastSyncDate = null;

        public void setContext(Context context) {
            mContext = context;
        }
        public void setFetch(boolean value) {
            fetch = value;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task whose slot a newer task already took must not clear the newer
            // reference.
            if (mSyncTask == this) {
                mSyncTask = null;
            }
            notifyAllCancelled();
            Log.CrashlyticsLog(TAG + ": Sync cancelled");
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so observers hear of the start before
            // any network work begins.
            notifyAllSart();
            super.onPreExecute();
            if (currentMap != null) {
                lastSyncDate = currentMap.getSyncDate();
            }
        }

        @Override
        protected MapSyncException doInBackground(Void... params) {
            Log.CrashlyticsLog(TAG + ": Sync start...");

            try {

                ParseUser user = CurrentUser.parseUser();
                // With no signed-in user nothing is done, and the task finishes with a null error,
                // which observers see as success.
                if (user != null) {

                    // GET Server
                    Future<List<? extends ParseObject>> futurDBQuery = find(MapUserProfile.getQueryOf(user));

                    // The profile query is already running in parallel while the map is fetched.
                    if (fetch) {
                        try {
                            currentMap = fetch(currentMap);
                        } catch (MapSyncException e) {
                            Log.CrashlyticsLog(TAG + " SyncException : " + e);
                            return e;
                        }
                    }
                    else {
                        Log.CrashlyticsLog(TAG + " Creating map from cloud");
                        currentMap = MapData.Companion.createFromCloud();
                    }

                    // Blocks until the profile query ends; a failure inside it arrives as
                    // ExecutionException and is wrapped by the catch below.
                    List list = futurDBQuery.get();

                    ParseObject userParse = null;
                    // An empty or null result leaves userParse null, which ends the run with the
                    // user-is-null error.
                    if (list != null) {
                        if (list.size() > 0) {

                            for (Object obj: list) {
                                ParseObject po = (ParseObject) obj;
                                Log.d(po.getObjectId());
                            }

                            // we suppose here that the user is unique
                            userParse = (ParseObject) list.get(0);
                        }
                    }

                    if (userParse != null) {

                        RealmStore store = new RealmStore();
                        store.save(userParse).waitForCompletion();
                        Log.CrashlyticsLog(TAG + " User successfully saved locally");

                        if (currentMap != null) {
                            RealmMapStore mapStore = new RealmMapStore();

                            // If the local save fails with a session error the run stops here; any
                            // other local failure is passed over and the map is still sent to the
                            // server.
                            Task<Boolean> task = mapStore.save(currentMap);
                            task.waitForCompletion();

                            // The sync date is stamped only after the map itself was stored
                            // locally.
                            if (!task.isFaulted()) {
                                Log.CrashlyticsLog(TAG + " Map successfully saved locally");

                                // now save it with date
                                mapStore.saveSyncDate(currentMap, new Date()).waitForCompletion();
                                Log.CrashlyticsLog(TAG + " Map with sync date successfully saved locally");
                            }
                            else {
                                if (GlobalExceptionHandler.sessionError(task.getError())) {
                                    return new MapSyncException(task.getError());
                                }
                            }

                            Log.d("Saving map remotely");
                            // saveMap runs asynchronously, and doInBackground does not wait for it
                            // before returning null, so onPostExecute may run before the server
                            // answers.
                            DBManager.saveMap(currentMap, lastSyncDate).continueWith(remoteSaveTask -> {
                                if (!remoteSaveTask.isFaulted()) {
                                    Log.d("Saving map remotely succeed");
                                    Log.CrashlyticsLog(TAG + " Successfully saved on server");

                                    // delete deleted places and tags saved remotely (before lastSyncDate)
                                    if (lastSyncDate != null && mContext != null) {
                                        // Deleted places and tags older than lastSyncDate are
                                        // cleared on the main thread, only when a previous sync
                                        // date exists and a Context was given.
                                        Handler handler = new Handler(mContext.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DBManager.INSTANCE.clearDeletedPlaces(lastSyncDate);
                                                DBManager.INSTANCE.clearDeletedTags(lastSyncDate);
                                            }
                                        });
                                    }

                                } else {
                                    Log.CrashlyticsLog(TAG + " Failed to save on server");
                                    return new MapSyncException(remoteSaveTask.getError());
                                }

                                return null;
                            });
                        } else {
                            // Thrown inside the try, so the catch below wraps it in a further
                            // MapSyncException.
                            throw new MapSyncException("currentMap has turned null");
                        }
                    }
                    else {
                        return new MapSyncException("Sync failed : user is null");
                    }
                }
            } catch (InterruptedException | ExecutionException | MapSyncException e) {
                Log.CrashlyticsLog(e.getMessage());
                return new MapSyncException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(MapSyncException error) {
            // Called only for tasks that were not cancelled.
            if (error!=null) {
                Log.CrashlyticsLog(TAG+" Sync failed!");
                Crashlytics.logException(error);
            }
            notifyAllFinish(error);
            // Set even when error is non-null.
            wasSynced = true;
            // Clears the slot so isSyncing() reports false until the next sync or reset.
            mSyncTask = null;
        }

        /**
         * Submits the blocking Parse find() to the shared pool and returns its future at once.
         */
        private Future<List<? extends ParseObject>> find(final ParseQuery<? extends ParseObject> parseQuery) {
            return DB_THREAD_POOL.submit(new Callable<List<? extends ParseObject>>() {
                @Override
                public List<? extends ParseObject> call() throws Exception {
                    return parseQuery.find();
                }
            });
        }

        // Downloads the changes since the map's sync date (or everything if there is no map) and merges them
        private MapData fetch(MapData currentMap) throws MapSyncException{

            MapData updatedMap = null;
            if (currentMap != null) {
                // Example: a download since the sync date holding 3 places and 7 tags sets diff to
                // 7, and those changes are merged into the existing map.
                updatedMap = MapManager.downloadFromSyncDate(currentMap.getSyncDate());
                diff = Math.max(updatedMap.getMapPlaces().size(), updatedMap.getMapTags().size());
                Log.CrashlyticsLog(TAG + " Merging " + diff + " places/tags");
                currentMap.merge(updatedMap);
            } else {
                Log.CrashlyticsLog(TAG + " Current map is null, syncing from dawn of time");

                // Without a map, everything is downloaded from a null date and the downloaded map
                // takes its place.
                currentMap = MapManager.downloadFromSyncDate(null);
                diff = Math.max(currentMap.getMapPlaces().size(), currentMap.getMapTags().size());
            }
            try {
                // A failed consistency check ends the sync with a MapSyncException.
                currentMap.checkConsistency();
                return currentMap;
            } catch (Exception e) {
                throw new MapSyncException(e);
            }
        }
    }

}
