// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.builders.Actions): not the
// real library. Only newView(name, url), as the app calls it.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {

    public static final String VIEW_ACTION = "ViewAction";

    private Actions() {
    }

    public static Action newView(String name, String url) {
        if (name == null || url == null) {
            throw new NullPointerException("name and url must not be null");
        }
        return new Action(VIEW_ACTION, name, url);
    }
}
