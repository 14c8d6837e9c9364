package com.ralteno.mapstr.maps.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import com.ralteno.mapstr.core.clustering.ClusterItemMarker
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor
import java.math.BigDecimal
import java.math.RoundingMode

object MapMarkerCache {
    var bitmapCache: LruCache<String, Bitmap>
    private var markerBitmapDescriptorCache : LruCache<String, MarkerBitmapDescriptor>

    // Gives Graphic read and write access to the bitmap cache
    private val cacheProvider: Graphic.BitmapCacheProvider = object : Graphic.BitmapCacheProvider {
        override fun getCachedBitmap(key: String): Bitmap? {
            return bitmapCache.get(key)
        }

        override fun cacheBitmap(key: String, bitmap: Bitmap) {
            bitmapCache.put(key, bitmap)
        }
    }

    /**
     * Always an unselected, untried single pin at scale 1.0. The descriptor is not cached, though
     * Graphic may reuse bitmaps through cacheProvider.
     */
    fun getMarkerBitmapDescriptor(context: Context?, iconName: String, colors: List<Int>): MarkerBitmapDescriptor? {
        return MarkerBitmapDescriptor.create(
            Graphic.getMarkerBitmap(context, cacheProvider, iconName, colors, false, false, 1, 1.0)
        )
    }

    fun getMarkerBitmapDescriptor(context: Context?, clusterItemMarker: ClusterItemMarker, clusterCount: Int, scale: Double): MarkerBitmapDescriptor? {
        val isCluster = clusterCount > 1
        val selected = clusterItemMarker.isSelected
        // Only a single marker can be shown as tried.
        val tried = !isCluster && clusterItemMarker.isToTry
        val colors = clusterItemMarker.colors
        val iconName = clusterItemMarker.getIconName(context).let {
            if (it.isNotEmpty()) it
            else "generic"
        }

        // The key covers every input that changes the drawing. For example, "generic", colors [1,
        // 2], count 3, selected, scale 1.5 gives "generic,1,2|3-1.50".
        val sb = StringBuilder(iconName).apply {
            colors.forEach { append(',').append(it) }
            append('|').append(clusterCount)
            if (selected) append('-')
            if (tried) append('.')
            append(BigDecimal(scale).setScale(2, RoundingMode.HALF_EVEN).toString())
        }

        // If entry available use it
        markerBitmapDescriptorCache[sb.toString()]?.let { return it }

        // A cached descriptor is returned even without a context. Only drawing a new one needs it.
        if (context == null) return null

        // If not create it and cache it
        return MarkerBitmapDescriptor.create(
            Graphic.getMarkerBitmap(
                context,
                cacheProvider,
                iconName,
                colors,
                selected,
                tried,
                clusterCount,
                scale)
        ).also { cache ->
            if (cache != null) markerBitmapDescriptorCache.put(sb.toString(), cache)
        }
    }

    init {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.

        // Bitmap cache
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // For example, a 256 MB heap is 262144 KB. This cache gets 4096 KB and the descriptor
        // cache 32768 KB.
        bitmapCache = object : LruCache<String, Bitmap>(maxMemory / 64) {
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                // The cache size will be measured in kilobytes
                return bitmap.byteCount / 1024
            }
        }

        // Markers bitmap cache
        val descriptorCacheSizeKb = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
        markerBitmapDescriptorCache = object : LruCache<String, MarkerBitmapDescriptor>(descriptorCacheSizeKb) {
            override fun sizeOf(key: String, markerBitmapDescriptor: MarkerBitmapDescriptor): Int {
                // The cache size will be measured in kilobytes
                return markerBitmapDescriptor.size / 1024
            }
        }
    }
}
