/*
 * Accessor pairs a Realm proxy implements for a user profile row: objectId, userId and
 * encodedData.
 */
package io.realm;

public interface UserProfileEntityRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$encodedData();
    public void realmSet$encodedData(String value);
}
