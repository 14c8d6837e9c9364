package com.ralteno.mapstr.data;

import androidx.annotation.Nullable;

import com.parse.MapParseObject;
import com.ralteno.mapstr.core.analytics.Event;

/**
 * What a map's owner shows in lists, previews and the drawer: a user's own map
 * ({@link MapUserProfile}) or a published map ({@link MapInfo}). Declared in Java so that Kotlin
 * callers can read these getters as properties (mapName, pictureUrl, followersCount...).
 */
public abstract class IMapProfile extends MapParseObject {

    /** The profile of the map's owner (the profile itself for a user's map). */
    public abstract MapUserProfile getMapUserProfile();

    public abstract String getMapName();

    /** The owner type sent with analytics events ("official", "pro", "user"...). */
    public abstract String getMapOwnerType();

    @Nullable
    public abstract String getPictureUrl();

    public abstract int getMapPlaceCount();

    public abstract int getNewPlaceCount();

    public abstract String getDescription();

    public abstract int getFollowersCount();

    /** Adds the map's attributes (owner type, ids, name) to an analytics event. */
    public abstract void setMapAnalytics(Event event);
}
