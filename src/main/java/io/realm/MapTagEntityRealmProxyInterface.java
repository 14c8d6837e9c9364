/*
 * Accessor pairs a Realm proxy implements for a tag entity, mirroring the place interface:
 * objectId, encodedData, updatedAt and a nullable Boolean deleted flag.
 */
package io.realm;

import java.util.Date;

public interface MapTagEntityRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$encodedData();
    public void realmSet$encodedData(String value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Boolean realmGet$deleted();
    public void realmSet$deleted(Boolean value);
}
