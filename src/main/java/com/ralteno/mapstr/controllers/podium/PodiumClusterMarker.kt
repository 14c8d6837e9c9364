/*
 * Cluster marker for one place whose color list always holds just the color passed in, selected or
 * not.
 */
package com.ralteno.mapstr.controllers.podium

import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.data.MapPlace

class PodiumClusterMarker(mapPlace: MapPlace, selected: Boolean, private val color: Int) : ClusterItemMarker(mapPlace, selected) {

    override fun getColors(): List<Int> = if (isSelected) listOf(color) else listOf(color)

}
