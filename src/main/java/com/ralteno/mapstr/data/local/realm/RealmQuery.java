/*
 * Reads every stored entity of the Realm class mapped to a Parse class, and decodes each one back
 * into a Parse object through ParseRealmObject.
 */
package com.ralteno.mapstr.data.local.realm;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * A query for the Parse objects of one class kept in the local Realm.
 */
public class RealmQuery<T extends ParseObject> {
    private final Class<T> parseClass;

    private RealmQuery(Class<T> parseClass) {
        this.parseClass = parseClass;
    }

    public static <T extends ParseObject> RealmQuery<T> createQuery(Class<T> parseClass) {
        return new RealmQuery<>(parseClass);
    }

    public List<T> findAllNow() {
        List<T> objects = new ArrayList<>();
        // Throws a NullPointerException when the class has no @ParseClassName annotation.
        String parseClassName = parseClass.getAnnotation(ParseClassName.class).value();
        Class<? extends RealmObject> entityClass = ParseRealmObject.entityClass(parseClassName);
        if (entityClass == null) return objects;
        // Decoding happens inside the try block because the Realm instance, and the live entities
        // it returns, are closed at the end of it.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (RealmObject entity : realm.where(entityClass).findAll()) {
                T object = ParseRealmObject.decode(realm, parseClassName, entity);
                // Entities that fail to decode are left out without any error.
                if (object != null) objects.add(object);
            }
        }
        return objects;
    }
}
