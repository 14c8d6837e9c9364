package com.ralteno.mapstr.core.place;

import androidx.annotation.StringRes;

import com.ralteno.mapstr.R;

/**
 * The kinds of place a nearby search can ask for: the title shown for the kind and the place types
 * sent to the search, one search per type. AllLink asks for every kind at once.
 */
public enum NearbyPlaceType {
    AllLink(R.string.places_around, "establishment");

    @StringRes
    private final int mStringRes;
    private final String[] mTypes;

    NearbyPlaceType(@StringRes int stringRes, String... types) {
        mStringRes = stringRes;
        mTypes = types;
    }

    @StringRes
    public int getStringRes() {
        return mStringRes;
    }

    public String[] getTypes() {
        return mTypes;
    }
}
