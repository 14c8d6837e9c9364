package com.ralteno.mapstr.data.places.source;

import android.content.Context;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapPlace;

/**
 * Where a place was copied from, as the place sheet shows it under the place ("from @jane",
 * "from the Paris brunch map") with a picture and a link to that source.
 */
public abstract class PlaceSource {

    /** The source of a place: the profile or published map stored in its "source" field, if any. */
    public static PlaceSource getFromMapPlace(MapPlace place) {
        Object source = place.get(MapPlace.KEY_SOURCE);
        return source instanceof IMapProfile ? new ProfilePlaceSource((IMapProfile) source) : null;
    }

    /** The line shown for the source. */
    public abstract String getText();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getPictureUrl();

    public abstract boolean isProAccount();

    public abstract boolean isOfficial();

    /** "12 places" for the source's map. */
    public abstract String getPlaceCountCaption(Context context);

    /** Opens the source (its map or its store page). */
    public abstract void onSourceClick(Context context);

    /** Loads what the source needs to be shown, then answers with this source. */
    public abstract void update(MapPlace place, Callback<PlaceSource> callback);
}
