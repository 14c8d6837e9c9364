// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.Action): not the real
// library. A user action (type, name, url) as built by Actions.
package com.google.firebase.appindexing;

public final class Action {

    private final String type;
    private final String name;
    private final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return type + " " + name + " " + url;
    }
}
