/*
 * Checks how the clustering Algorithm groups three fixed places by zoom level. The Louvre and
 * Orsay are about 0.01° of longitude apart, and Lyon is hundreds of kilometres away. Each test
 * builds a fresh Algorithm holding all three items and then reads getClusters at a given zoom. The
 * tests also check that camera bounds centre a cluster on the place in view, and that removing an
 * item shrinks both the clusters and the items list.
 */
package com.ralteno.mapstr.core.clustering

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.StaticCluster
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Places close together on screen are drawn as one cluster, far ones alone. */
@RunWith(RobolectricTestRunner::class)
class AlgorithmTest {

    /**
     * A fixed-position ClusterItem; toString returns the name so that failed list assertions print
     * readable names.
     */
    class Item(private val lat: Double, private val lng: Double, private val name: String) : ClusterItem {
        override fun getPosition() = LatLng(lat, lng)
        override fun getTitle() = name
        override fun getSnippet(): String? = null
        override fun toString() = name
    }

    private val louvre = Item(48.8606, 2.3376, "louvre")
    private val orsay = Item(48.8600, 2.3266, "orsay")
    private val lyon = Item(45.7640, 4.8357, "lyon")

    private fun algorithm() = Algorithm<Item>().apply { addItems(listOf(louvre, orsay, lyon)) }

    /**
     * Sizes are sorted so that the order getClusters returns clusters in does not matter; at zoom
     * 10 the expected result is [1, 2].
     */
    private fun sizes(zoom: Float, algorithm: Algorithm<Item> = algorithm()) =
        algorithm.getClusters(zoom).map { it.size }.sorted()

    @Test
    fun nearbyPlacesClusterWhenZoomedOutAndSplitWhenZoomedIn() {
        assertEquals(listOf(1, 2), sizes(10f))
        assertEquals(listOf(1, 1, 1), sizes(17f))
        assertEquals(listOf(3), sizes(2f))
    }

    @Test
    fun aClusterFormsAroundAPlaceInView() {
        val algorithm = algorithm()
        // The box spans 48.85–48.855 and 2.32–2.33. including() stretches its north edge to 48.86
        // for Orsay, while the Louvre (lng 2.3376) stays outside, so Orsay is the only place in
        // view.
        algorithm.setCameraLatLngBounds(LatLngBounds(LatLng(48.85, 2.32), LatLng(48.855, 2.33)).including(orsay.position))
        val cluster = algorithm.getClusters(10f).filterIsInstance<StaticCluster<Item>>().single()
        assertEquals(orsay.position, cluster.position)
    }

    @Test
    fun removedPlacesLeaveTheirCluster() {
        val algorithm = algorithm()
        algorithm.removeItem(orsay)
        assertEquals(listOf(1, 1), sizes(10f, algorithm))
        // The remaining items are compared as an ordered list, so the order in which they were
        // added must survive the removal.
        assertEquals(listOf(louvre, lyon), algorithm.items.toList())
    }
}
