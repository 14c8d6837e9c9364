// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.builders.Indexables): not the
// real library. Only localBusinessBuilder(), as the app calls it.
package com.google.firebase.appindexing.builders;

public final class Indexables {

    private Indexables() {
    }

    public static LocalBusinessBuilder localBusinessBuilder() {
        return new LocalBusinessBuilder();
    }
}
