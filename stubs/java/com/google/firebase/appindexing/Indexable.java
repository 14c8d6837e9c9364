// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.Indexable): not the real
// library. An item built by an IndexableBuilder; its fields can be read back.
package com.google.firebase.appindexing;

import java.util.List;
import java.util.Map;

public interface Indexable {

    String getType();

    String getUrl();

    String getName();

    /** Every property put on the builder (name, url, description, keywords, ...), as lists of values. */
    Map<String, List<Object>> getProperties();
}
