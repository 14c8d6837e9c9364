/*
 * Realm row tied by annotations to the Parse MAPTag class, keyed by objectId, with an encoded data
 * string, an update time and a deleted flag mapped to the "deleted" key.
 */
package com.ralteno.mapstr.data.local;

import com.ralteno.mapstr.data.local.realm.annotations.EncodedData;
import com.ralteno.mapstr.data.local.realm.annotations.Key;
import com.ralteno.mapstr.data.local.realm.annotations.ObjectId;
import com.ralteno.mapstr.data.local.realm.annotations.UpdatedAt;
import com.parse.ParseClassName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

@ParseClassName("MAPTag")
public class MapTagEntity extends RealmObject {

    @ObjectId
    @PrimaryKey
    public String objectId;
    @EncodedData
    public String encodedData;
    @UpdatedAt
    public Date updatedAt;
    @Key("deleted")
    public Boolean deleted;
}
