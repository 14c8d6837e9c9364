package com.ralteno.mapstr.data

/**
 * A model that can fold another version of itself (e.g. the remote copy of a local object) into
 * one result. What wins is up to each model: MapPlace and MapTag keep the most recently updated
 * copy, MapData merges its places and tags one by one.
 */
interface Mergeable<T> {
    fun merge(other: T): T
}
