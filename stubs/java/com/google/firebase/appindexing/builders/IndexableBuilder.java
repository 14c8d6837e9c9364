// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.builders.IndexableBuilder):
// not the real library. A typed property bag (name, url, description, any put(key, values...))
// whose build() yields an Indexable that keeps all of it. Subclass it with a schema type (the app's
// own IndexablePlaceBuilder can extend IndexableBuilder<IndexablePlaceBuilder>).
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties are kept in an insertion-ordered map, and a null values array removes the key.
 * build() copies them, so later puts leave an Indexable already built unchanged, and it throws
 * IllegalStateException unless the first url value is non-null. Unlike the library's Indexable,
 * the one built here can be read back: its type, the first name and url values, and every
 * property.
 */
public abstract class IndexableBuilder<T extends IndexableBuilder<?>> {

    private final String type;
    private final Map<String, List<Object>> properties = new LinkedHashMap<>();

    protected IndexableBuilder(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public T setImage(String url) {
        return put("image", url);
    }

    public T setKeywords(String... keywords) {
        return put("keywords", keywords);
    }

    public T put(String key, String... values) {
        return putValues(key, values == null ? null : Arrays.<Object>asList((Object[]) values));
    }

    public T put(String key, Indexable... values) {
        return putValues(key, values == null ? null : Arrays.<Object>asList((Object[]) values));
    }

    public T put(String key, boolean... values) {
        List<Object> list = null;
        if (values != null) {
            list = new ArrayList<>();
            for (boolean value : values) {
                list.add(value);
            }
        }
        return putValues(key, list);
    }

    public T put(String key, long... values) {
        List<Object> list = null;
        if (values != null) {
            list = new ArrayList<>();
            for (long value : values) {
                list.add(value);
            }
        }
        return putValues(key, list);
    }

    private T putValues(String key, List<Object> values) {
        if (key == null) {
            throw new NullPointerException("key must not be null");
        }
        if (values == null) {
            properties.remove(key);
        } else {
            properties.put(key, new ArrayList<>(values));
        }
        return self();
    }

    /** The Indexable; the url is required. */
    public Indexable build() {
        final Map<String, List<Object>> snapshot = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> entry : properties.entrySet()) {
            snapshot.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        final String url = first(snapshot, "url");
        if (url == null) {
            throw new IllegalStateException("setUrl is required");
        }
        final String name = first(snapshot, "name");
        final String builtType = type;
        return new Indexable() {
            @Override
            public String getType() {
                return builtType;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public Map<String, List<Object>> getProperties() {
                return Collections.unmodifiableMap(snapshot);
            }

            @Override
            public String toString() {
                return builtType + " " + snapshot;
            }
        };
    }

    private static String first(Map<String, List<Object>> map, String key) {
        List<Object> values = map.get(key);
        if (values == null || values.isEmpty() || values.get(0) == null) {
            return null;
        }
        return values.get(0).toString();
    }
}
