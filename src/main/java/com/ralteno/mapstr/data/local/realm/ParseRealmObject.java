/*
 * Maps a Parse object to the Realm entity class whose @ParseClassName matches its class name, and
 * back again. Encoding fills the entity's public fields by their annotations and then copies the
 * entity into the Realm. Decoding rebuilds the object only from the entity's @EncodedData JSON.
 * RealmStore calls encode inside its write transaction, and RealmQuery calls decode for each
 * stored entity.
 */
package com.ralteno.mapstr.data.local.realm;

import com.parse.MapParseObject;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.ralteno.mapstr.data.local.MapPlaceEntity;
import com.ralteno.mapstr.data.local.MapProAccountEntity;
import com.ralteno.mapstr.data.local.MapTagEntity;
import com.ralteno.mapstr.data.local.UserProfileEntity;
import com.ralteno.mapstr.data.local.realm.annotations.EncodedData;
import com.ralteno.mapstr.data.local.realm.annotations.Key;
import com.ralteno.mapstr.data.local.realm.annotations.ObjectId;
import com.ralteno.mapstr.data.local.realm.annotations.UpdatedAt;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collections;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Turns a Parse object into the Realm entity of its class (the entity's @ParseClassName) and back:
 * the @ObjectId, @UpdatedAt and @Key fields copy the object's values, the @EncodedData field holds
 * the whole object as MapParseObject.toRestObject() writes it.
 */
public class ParseRealmObject {
    private static final Class<?>[] ENTITIES = {MapPlaceEntity.class, MapTagEntity.class, UserProfileEntity.class, MapProAccountEntity.class};

    /**
     * Returns null when no entity class is annotated with the given Parse class name.
     */
    static Class<? extends RealmObject> entityClass(String parseClassName) {
        for (Class<?> entity : ENTITIES) {
            ParseClassName name = entity.getAnnotation(ParseClassName.class);
            if (name != null && name.value().equals(parseClassName)) return entity.asSubclass(RealmObject.class);
        }
        return null;
    }

    public static RealmObject encode(Realm realm, ParseObject object) {
        Class<? extends RealmObject> entityClass = entityClass(object.getClassName());
        // Objects need to be MapParseObject because the encoded data comes from toRestObject().
        if (entityClass == null || !(object instanceof MapParseObject)) return null;
        try {
            RealmObject entity = entityClass.newInstance();
            // getFields() returns only public fields, inherited ones included, so a private
            // annotated field is never filled.
            for (Field field : entityClass.getFields()) {
                if (field.isAnnotationPresent(ObjectId.class)) field.set(entity, object.getObjectId());
                else if (field.isAnnotationPresent(UpdatedAt.class)) field.set(entity, object.getUpdatedAt());
                else if (field.isAnnotationPresent(EncodedData.class)) field.set(entity, ((MapParseObject) object).toRestObject().toString());
                else if (field.isAnnotationPresent(Key.class)) {
                    Object value = object.get(field.getAnnotation(Key.class).value());
                    // A value whose type does not match the field leaves the field at its default,
                    // instead of making the set throw.
                    if (value == null || field.getType().isInstance(value)) field.set(entity, value);
                }
            }
            // Realm only allows copyToRealmOrUpdate inside a write transaction, so callers must
            // already have one open.
            return realm.copyToRealmOrUpdate(entity);
        } catch (Exception e) {
            // Any reflection or Realm failure gives null, and callers skip the object.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends ParseObject> T decode(Realm realm, String parseClassName, RealmObject entity) {
        if (entity == null) return null;
        try {
            for (Field field : entity.getClass().getFields()) {
                if (field.isAnnotationPresent(EncodedData.class)) {
                    String encoded = (String) field.get(entity);
                    // Pointers are rebuilt with an empty map of known objects, so they are not
                    // linked to objects already loaded.
                    return encoded == null ? null : (T) MapParseObject.fromRestObject(new JSONObject(encoded), Collections.emptyMap());
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Also returns null when the entity has no public @EncodedData field.
        return null;
    }
}
