/*
 * Stores the current user's map, meaning its places and tags, in the default Realm and reads it
 * back into a MapData. Each method opens its own Realm with try-with-resources, finds the
 * MapEntity by owner id and makes its changes inside executeTransaction. The static helpers report
 * back through an optional Callback. saveSyncDate and save instead run on the inherited taskQueue,
 * so queued writes run one after another. save stores places and then tags through the superclass
 * before it rebuilds the MapEntity from encoded children, and loadMap reverses this by decoding
 * the stored entities into the MapData lists.
 */
package com.ralteno.mapstr.data.local.realm;

import bolts.Continuation;
import bolts.Task;

import com.crashlytics.android.Crashlytics;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.data.local.MapEntity;
import com.ralteno.mapstr.data.local.MapPlaceEntity;
import com.ralteno.mapstr.data.local.MapTagEntity;
import com.ralteno.mapstr.utils.helpers.Log;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmMapStore extends RealmStore {
    /**
     * Passing a null callback means the caller gets no result; failures are only logged or
     * printed.
     */
    public static void addToMapIfNeeded(final MapPlace mapPlace) {
        addToMapIfNeeded(mapPlace, null);
    }

    public static void addToMapIfNeeded(MapPlace mapPlace, Callback<Boolean> callback) {

        // Closing the Realm is left to try-with-resources. An exception from the lookup or the
        // transaction is reported through failure and returns early, so success(true) runs only
        // after the block finishes normally.
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            // The current user's object id is used as the owner key, and findFirst gives null when
            // no map has been stored yet.
            MapEntity map = MapEntity.getQuery(CurrentUser.parseUser().getObjectId(), realmInstance).findFirst();
            if (map == null) {
                Log.CrashlyticsLog("RealmMapStore/addToMapIfNeeded user map is null");
                if (callback != null) {
                    callback.failure(new Exception("RealmMapStore/addToMapIfNeeded user map is null"));
                }
                return;
            }
            realmInstance.executeTransaction(realm -> {
                MapPlaceEntity mapPlaceEntity = (MapPlaceEntity) ParseRealmObject.encode(realm, mapPlace);
                if (mapPlaceEntity != null) {
                    // The indexOf check keeps duplicates out, so adding the same place twice
                    // stores it once. The callback still gets success(true) when nothing was added
                    // or when encode returned null.
                    if (map.getPlaces().indexOf(mapPlaceEntity) == -1) {
                        map.getPlaces().add(mapPlaceEntity);
                        // The place is appended to the map's existing list and written back, so
                        // the rest of the list is kept.
                        realm.copyToRealmOrUpdate(map);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.failure(e);
            }
            e.printStackTrace();
            return;
        }

        if (callback != null) {
            callback.success(true);
        }
    }

    public static void addToMapIfNeeded(MapTag mapTag, Callback<Boolean> callback) {

        try (Realm realmInstance = Realm.getDefaultInstance()) {
            // Here there is no null check on the map, so a missing map shows up as an exception
            // inside the transaction, which the catch below reports.
            MapEntity map = MapEntity.getQuery(CurrentUser.parseUser().getObjectId(), realmInstance).findFirst();
            realmInstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MapTagEntity mapTagEntity = (MapTagEntity) ParseRealmObject.encode(realm, mapTag);
                    if (mapTagEntity != null) {
                        if (map.getTags().indexOf(mapTagEntity) == -1) {
                            map.getTags().add(mapTagEntity);
                            realm.copyToRealmOrUpdate(map);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.failure(e);
            }
            e.printStackTrace();
            // This overload also sends the exception to Crashlytics, which the place overload does
            // not.
            Crashlytics.logException(e);
            return;
        }

        if (callback != null) {
            callback.success(true);
        }
    }


    /**
     * Decoded places and tags are appended to the lists already in the MapData and are not cleared
     * first. A null owner or a missing entity leaves the map as it was.
     */
    public static void loadMap(MapData map) {
        if (map.getOwner() == null) {
            Log.CrashlyticsLog("RealmMapStore/LoadMap map owner is null");
            return;
        }

        try (Realm realmInstance = Realm.getDefaultInstance()) {
            MapEntity mapEntity = MapEntity.getQuery(map.getOwnerId(), realmInstance).findFirst();
            if (mapEntity != null) {
                for (MapPlaceEntity mapPlaceEntity : mapEntity.getPlaces()) {
                    // Entities that decode to null are skipped, so one bad stored place does not
                    // stop the rest from loading.
                    MapPlace mapPlace = (MapPlace) ParseRealmObject.decode(realmInstance, "MAPPlace", mapPlaceEntity);
                    if (mapPlace != null)
                        map.getMapPlaces().add(mapPlace);
                }
                for (MapTagEntity mapTagEntity : mapEntity.getTags()) {
                    MapTag mapTag = (MapTag) ParseRealmObject.decode(realmInstance, "MAPTag", mapTagEntity);
                    if (mapTag != null)
                        map.getMapTags().add(mapTag);
                }
                // The sync date is copied only when a stored entity was found.
                map.setSyncDate(mapEntity.getSyncDate());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The in-memory date changes at once, before the queued write runs, so the MapData shows the
     * new date even if the write later fails. On success the task result is null, not true.
     */
    public Task<Boolean> saveSyncDate(MapData map, Date syncDate) {
        map.setSyncDate(syncDate);
        return taskQueue.enqueue(new bolts.Continuation<Void, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Void> task) {

                try (Realm realmInstance = Realm.getDefaultInstance()) {
                    MapEntity mapEntity = MapEntity.getQuery(map.getOwnerId(), realmInstance).findFirst();
                    realmInstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The entity is looked up outside the transaction. If none exists, the
                            // failure surfaces here and is returned as Task.forError.
                            mapEntity.setSyncDate(syncDate);
                            realm.copyToRealmOrUpdate(mapEntity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    return Task.forError(e);
                }
                return Task.forResult(null);
            }
        });
    }

    public Task<Boolean> save(MapData map) {
        return taskQueue.enqueue(new bolts.Continuation<Void, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Void> task) throws Exception {
                // Save children before
                // FIXME, how to know when children have been correctly saved ?
                RealmMapStore.super.save(new ArrayList<>(map.getMapPlaces())).continueWithTask(new bolts.Continuation<Boolean, Task<Boolean>>() {
                    @Override
                    public Task<Boolean> then(Task<Boolean> task) {
                        // Tags are saved only after the places task ends, and continueWithTask
                        // runs this step even if that task failed. waitForCompletion then blocks
                        // the queued task until both saves have finished.
                        return RealmMapStore.super.save(new ArrayList<>(map.getMapTags()));
                    }
                }).waitForCompletion();

                try (Realm realmInstance = Realm.getDefaultInstance()) {
                    realmInstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // A new entity is filled only from the current in-memory lists, so the
                            // stored places and tags match map as it is now and are not merged
                            // with earlier ones.
                            MapEntity mapEntity = new MapEntity(map.getSyncDate(), map.getOwnerId());
                            mapEntity.setSyncDate(map.getSyncDate());

                            for (MapPlace mapPlace : map.getMapPlaces()) {
                                MapPlaceEntity placeEntity = (MapPlaceEntity) ParseRealmObject.encode(realm, mapPlace);
                                if (placeEntity != null) {
                                    mapEntity.getPlaces().add(placeEntity);
                                }
                            }

                            for (MapTag mapTag : map.getMapTags()) {
                                MapTagEntity tagEntity = (MapTagEntity) ParseRealmObject.encode(realm, mapTag);
                                if (tagEntity != null) {
                                    mapEntity.getTags().add(tagEntity);
                                }
                            }

                            // The place and tag encoding and this write share one transaction, so
                            // an exception discards all of them together.
                            realm.copyToRealmOrUpdate(mapEntity);
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    return Task.forError(e);
                }

                return Task.forResult(true);
            }
        });
    }


    /**
     * This runs at once rather than on the taskQueue and deletes every MapEntity, whatever its
     * owner. Only MapEntity rows are removed here; place and tag objects are not deleted by this
     * code.
     */
    public Task<Boolean> clearAll() {
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            realmInstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults result = realm.where(MapEntity.class).findAll();
                    if (result != null) result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return Task.forError(e);
        }
        return Task.forResult(true);
    }

    public interface CascadeDeletionCallback {
        Boolean delete(RealmObject object);
    }

    /**
     * All given entities are deleted in a single transaction. If one deletion throws, Realm
     * cancels the whole transaction and the caller gets Task.forError.
     */
    public <T extends RealmObject> Task<Boolean> remove(List<MapEntity> entities) {
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            realmInstance.executeTransaction(realm -> {
                for (MapEntity obj : entities) {
                    obj.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            return Task.forError(e);
        }
        return Task.forResult(true);
    }

}
