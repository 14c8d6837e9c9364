/*
 * Accessor pairs a Realm proxy implements for a map entity: owning userId, syncDate, and linked
 * RealmLists of place and tag entities.
 */
package io.realm;

import com.ralteno.mapstr.data.local.MapPlaceEntity;
import com.ralteno.mapstr.data.local.MapTagEntity;

import java.util.Date;

public interface MapEntityRealmProxyInterface {
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public Date realmGet$syncDate();
    public void realmSet$syncDate(Date value);
    public RealmList<MapPlaceEntity> realmGet$places();
    public void realmSet$places(RealmList<MapPlaceEntity> value);
    public RealmList<MapTagEntity> realmGet$tags();
    public void realmSet$tags(RealmList<MapTagEntity> value);
}
