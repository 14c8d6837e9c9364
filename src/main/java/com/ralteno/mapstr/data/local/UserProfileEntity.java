/*
 * Realm row tied to the Parse MAPUserProfile class, keyed by objectId, holding the userId field
 * mapped to "userId" and the profile data as one encoded string.
 */
package com.ralteno.mapstr.data.local;

import com.ralteno.mapstr.data.local.realm.annotations.EncodedData;
import com.ralteno.mapstr.data.local.realm.annotations.Key;
import com.ralteno.mapstr.data.local.realm.annotations.ObjectId;
import com.parse.ParseClassName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@ParseClassName("MAPUserProfile")
public class UserProfileEntity extends RealmObject {

    @PrimaryKey
    @ObjectId
    public String objectId;
    @Key("userId")
    public String userId;
    @EncodedData
    public String encodedData;
}
