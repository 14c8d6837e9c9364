package com.ralteno.mapstr.data.local;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * Local map of one user. userId is the primary key, so Realm holds at most one map per user id.
 */
public class MapEntity extends RealmObject {

    @PrimaryKey
    private String userId;
    private Date syncDate;
    private RealmList<MapTagEntity> tags;
    private RealmList<MapPlaceEntity> places;

    /**
     * Lists start empty, never null, so add() works on a fresh entity.
     */
    public MapEntity(Date syncDate, String userId) {
        super();
        this.tags = new RealmList<>();
        this.places = new RealmList<>();
        this.userId = userId;
        this.syncDate = syncDate;
    }

    /**
     * No-argument constructor that Realm needs to build instances. It also starts both lists
     * empty.
     */
    public MapEntity() {
        super();
        tags = new RealmList<>();
        places = new RealmList<>();
    }

    /**
     * See {@link MapEntity#getQuery(String, Realm)} <br />
     * &nbsp;&nbsp;Query without setting a user id
     * @param realm The {@link Realm} to run query on
     * @return The {@link RealmQuery}
     */
    public static RealmQuery<MapEntity> getQuery(Realm realm) {
        // A null userId skips the filter, so this query matches every stored map.
        return getQuery(null, realm);
    }

    /**
     * Helper to query for this Entity from {@link Realm}
     * @param userId The user id used in the query. If given, the query will set property
     *               {@link MapEntity#userId} equals this param. If not given, it will be ignored
     * @param realm The {@link Realm} to run query on
     * @return The {@link RealmQuery}
     */
    public static RealmQuery<MapEntity> getQuery(String userId, Realm realm) {
        RealmQuery<MapEntity> query = realm.where(MapEntity.class);
        if (userId != null) query.equalTo("userId", userId);
        return query;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<MapTagEntity> getTags() {
        return tags;
    }

    public void setTags(RealmList<MapTagEntity> tags) {
        this.tags = tags;
    }

    public RealmList<MapPlaceEntity> getPlaces() {
        return places;
    }

    public void setPlaces(RealmList<MapPlaceEntity> places) {
        this.places = places;
    }

    /**
     * Overloads are chosen by the argument type: places go to places, tags go to tags.
     */
    public void add(MapPlaceEntity mapPlaceEntity) {
        getPlaces().add(mapPlaceEntity);
    }

    public void add(MapTagEntity mapTagEntity) {
        getTags().add(mapTagEntity);
    }
}
