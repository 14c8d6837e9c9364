/*
 * Holds one map's data for the screen view model's in-memory cache.
 */
package com.ralteno.mapstr.maps.viewmodel

import com.ralteno.mapstr.data.MapData

data class MapCache(val mapData: MapData)
