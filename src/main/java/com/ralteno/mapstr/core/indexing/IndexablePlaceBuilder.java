package com.ralteno.mapstr.core.indexing;

import com.google.firebase.appindexing.builders.IndexableBuilder;

/**
 * An indexable of the app's own "Place" type: the place's link, its name (with its address) and
 * the keywords it is found by.
 */
public class IndexablePlaceBuilder extends IndexableBuilder<IndexablePlaceBuilder> {

    public static final String TYPE = "Place";

    public IndexablePlaceBuilder() {
        super(TYPE);
    }

    public IndexablePlaceBuilder setPlaceUrl(String url) {
        return setUrl(url);
    }

    public IndexablePlaceBuilder setPlaceName(String name) {
        return setName(name);
    }

    public IndexablePlaceBuilder setPlaceKeywords(String... keywords) {
        return setKeywords(keywords);
    }
}
