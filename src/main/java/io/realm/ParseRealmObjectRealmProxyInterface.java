/*
 * Accessor pairs a Realm proxy implements for a row that holds a Parse class name, an objectId and
 * an encodedObject string.
 */
package io.realm;

public interface ParseRealmObjectRealmProxyInterface {
    public String realmGet$parseClassName();
    public void realmSet$parseClassName(String value);
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$encodedObject();
    public void realmSet$encodedObject(String value);
}
