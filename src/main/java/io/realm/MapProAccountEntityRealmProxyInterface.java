/*
 * Accessor pairs implemented by MapProAccountEntity for its three persisted fields: objectId,
 * userProfile and encodedData.
 */
package io.realm;

public interface MapProAccountEntityRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$userProfile();
    public void realmSet$userProfile(String value);
    public String realmGet$encodedData();
    public void realmSet$encodedData(String value);
}
