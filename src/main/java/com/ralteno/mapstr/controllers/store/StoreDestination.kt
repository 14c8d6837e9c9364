/*
 * Lists store destinations, each paired with a fixed lowercase string value.
 */
package com.ralteno.mapstr.controllers.store

enum class StoreDestination(val value :String) {

    AUTHOR("author"),
    HOME("home"),
    ARTICLE("article"),
    SEARCH("search"),
    BRANCH("branch"),
    MAP_DETAIL("map_detail"),
    MAP_PREVIEW("map_preview"),
    PURCHASES("my_maps")

}
