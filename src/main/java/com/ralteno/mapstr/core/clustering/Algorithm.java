/*
 * Keeps every added item twice, in an insertion-ordered set and in a point quadtree over the unit
 * square, and changes both together while holding the tree's lock. Each item is wrapped once in a
 * QuadItem that stores its projected point. getClusters walks the seeds in seedOrder and searches
 * the tree for a square around each seed. Items the search finds join that seed's group, and an
 * item already grouped moves to the new group only when the new seed is no farther. The camera
 * bounds only decide which items become seeds first.
 */
package com.ralteno.mapstr.core.clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the items that lie within a fixed screen distance (maxDistance dp at the given zoom) of
 * each other. Each group forms around a seed item; seeds are taken first among the items inside
 * the camera bounds last handed over, so that the clusters the user sees are centred on places
 * in view. An item alone stays a QuadItem (a cluster of one); a group is a StaticCluster at its
 * seed's position.
 */
public class Algorithm<T extends ClusterItem> extends AbstractAlgorithm<T> {

    public static final int DEFAULT_MAX_DISTANCE_AT_ZOOM = 100; // essentially 100 dp.

    /**
     * A world width of 1 projects every position into the unit square, which is the square the
     * quadtree covers.
     */
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    private int mMaxDistance = DEFAULT_MAX_DISTANCE_AT_ZOOM;

    /** Insertion order is kept so that clustering is stable from one call to the next. */
    private final Collection<QuadItem<T>> mItems = new LinkedHashSet<>();
    /**
     * Also the lock guarding mItems, so the set and the tree never disagree while an add, remove,
     * clear or clustering pass is running.
     */
    private final PointQuadTree<QuadItem<T>> mQuadTree = new PointQuadTree<>(0, 1, 0, 1);

    private LatLngBounds mCameraBounds;

    /** An item with its projected point: a cluster of one. */
    public static class QuadItem<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
        private final T mClusterItem;
        private final Point mPoint;
        private final LatLng mPosition;
        private final Set<T> mSingleton;

        QuadItem(T item) {
            mClusterItem = item;
            mPosition = item.getPosition();
            mPoint = PROJECTION.toPoint(mPosition);
            mSingleton = Collections.singleton(item);
        }

        public T getItem() {
            return mClusterItem;
        }

        @Override
        public Point getPoint() {
            return mPoint;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Set<T> getItems() {
            return mSingleton;
        }

        @Override
        public int getSize() {
            return 1;
        }

        /**
         * Hash and equality use only the wrapped item, so a new QuadItem built for an item finds
         * the stored one in mItems.
         */
        @Override
        public int hashCode() {
            return mClusterItem.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof QuadItem && ((QuadItem<?>) other).mClusterItem.equals(mClusterItem);
        }
    }

    /** The visible area; clusters form around the places in it first. Null forgets it. */
    public void setCameraLatLngBounds(LatLngBounds bounds) {
        mCameraBounds = bounds;
    }

    @Override
    public void addItem(T item) {
        // Items without a position are never stored.
        if (item == null || item.getPosition() == null) {
            return;
        }
        QuadItem<T> quadItem = new QuadItem<>(item);
        synchronized (mQuadTree) {
            // An equal item already present is ignored, and the tree is only touched when the set
            // accepted the item, so the tree holds no duplicates.
            if (mItems.add(quadItem)) {
                mQuadTree.add(quadItem);
            }
        }
    }

    @Override
    public void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    @Override
    public void clearItems() {
        synchronized (mQuadTree) {
            mItems.clear();
            mQuadTree.clear();
        }
    }

    @Override
    public void removeItem(T item) {
        if (item == null || item.getPosition() == null) {
            return;
        }
        QuadItem<T> quadItem = new QuadItem<>(item);
        synchronized (mQuadTree) {
            if (mItems.remove(quadItem)) {
                mQuadTree.remove(quadItem);
            }
        }
    }

    @Override
    public void removeItems(Collection<T> items) {
        for (T item : items) {
            removeItem(item);
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // A tile is 256 px at zoom 0 and doubles with each whole zoom level, so this turns
        // mMaxDistance into a fraction of the unit world width. For example, 100 at zoom 10.7,
        // truncated to 10, gives 100 / 1024 / 256 ≈ 0.00038.
        final double zoomSpecificSpan = mMaxDistance / Math.pow(2, (int) zoom) / 256;

        final Set<QuadItem<T>> visited = new HashSet<>();
        final Set<Cluster<T>> results = new LinkedHashSet<>();
        final Map<QuadItem<T>, Double> distanceToCluster = new HashMap<>();
        final Map<QuadItem<T>, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (mQuadTree) {
            for (QuadItem<T> candidate : seedOrder()) {
                if (visited.contains(candidate)) {
                    continue;
                }
                // A square of side span centred on the seed, so items count as near when they are
                // within half of mMaxDistance on each axis.
                Bounds searchBounds = createBoundsFromSpan(candidate.getPoint(), zoomSpecificSpan);
                Collection<QuadItem<T>> clusterItems = mQuadTree.search(searchBounds);
                // The search always finds the seed itself, so a size of 1 means the seed has no
                // neighbour and stays a cluster of one. Its recorded distance of 0 keeps any later
                // seed from taking it, since a later seed is always at least as far.
                if (clusterItems.size() == 1) {
                    results.add(candidate);
                    visited.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                // The group sits at the seed's position, not at the average of its members.
                StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
                results.add(cluster);

                for (QuadItem<T> clusterItem : clusterItems) {
                    Double existingDistance = distanceToCluster.get(clusterItem);
                    double distance = distanceSquared(clusterItem.getPoint(), candidate.getPoint());
                    if (existingDistance != null) {
                        // Already in a cluster: it moves only to a strictly closer one.
                        if (existingDistance < distance) {
                            continue;
                        }
                        // A null entry means the item was a cluster of one, so it is dropped from
                        // the results instead of being removed from a group.
                        StaticCluster<T> previous = itemToCluster.get(clusterItem);
                        if (previous != null) {
                            previous.remove(clusterItem.getItem());
                        } else {
                            results.remove(clusterItem);
                        }
                    }
                    distanceToCluster.put(clusterItem, distance);
                    cluster.add(clusterItem.getItem());
                    itemToCluster.put(clusterItem, cluster);
                }
                // Every item the search found is marked visited, including any that stayed in an
                // earlier group, so none of them later becomes a seed.
                visited.addAll(clusterItems);
            }
        }
        return results;
    }

    /** The items inside the camera bounds first, then the others, each in insertion order. */
    private List<QuadItem<T>> seedOrder() {
        List<QuadItem<T>> ordered = new ArrayList<>(mItems.size());
        // Read once, so a concurrent setCameraLatLngBounds cannot split one pass between two
        // different bounds.
        LatLngBounds bounds = mCameraBounds;
        if (bounds == null) {
            ordered.addAll(mItems);
            return ordered;
        }
        List<QuadItem<T>> outside = new ArrayList<>();
        for (QuadItem<T> item : mItems) {
            if (bounds.contains(item.getPosition())) {
                ordered.add(item);
            } else {
                outside.add(item);
            }
        }
        ordered.addAll(outside);
        return ordered;
    }

    @Override
    public Collection<T> getItems() {
        // A copy built under the lock, so callers can iterate it without holding the lock.
        final List<T> items = new ArrayList<>();
        synchronized (mQuadTree) {
            for (QuadItem<T> quadItem : mItems) {
                items.add(quadItem.getItem());
            }
        }
        return items;
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        mMaxDistance = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return mMaxDistance;
    }

    /**
     * The squared distance is enough here because it is only compared with other squared
     * distances.
     */
    private static double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    private static Bounds createBoundsFromSpan(Point p, double span) {
        double halfSpan = span / 2;
        return new Bounds(p.x - halfSpan, p.x + halfSpan, p.y - halfSpan, p.y + halfSpan);
    }
}
