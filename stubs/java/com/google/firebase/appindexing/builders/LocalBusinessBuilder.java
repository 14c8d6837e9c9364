// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.builders.LocalBusinessBuilder):
// not the real library. An IndexableBuilder of type LocalBusiness.
package com.google.firebase.appindexing.builders;

public final class LocalBusinessBuilder extends IndexableBuilder<LocalBusinessBuilder> {

    LocalBusinessBuilder() {
        super("LocalBusiness");
    }
}
