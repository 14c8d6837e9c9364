package com.ralteno.mapstr.core.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.ralteno.mapstr.utils.graphic.MarkerBitmapDescriptor;

/**
 * Draws places as the app's pins: a single place with its own pin, a group with the pin of its
 * representative place (the selected one if any) and the group's count. The screen hosting the
 * map supplies the pins and the minimum group size.
 */
public class ClusterMarkerRenderer extends DefaultClusterRenderer<ClusterItemMarker> {

    /** What the screen hosting the map provides to the renderer. */
    public interface MarkerRendererActivity {
        int getMinClusterSize();

        MarkerBitmapDescriptor getMarkerBitmapDescriptor(ClusterItemMarker clusterItemMarker, int clusterCount);

        void closeDetailView();
    }

    private final MarkerRendererActivity mActivity;

    /** For a screen that is itself the renderer's host. */
    public <A extends Context & MarkerRendererActivity> ClusterMarkerRenderer(A activity, GoogleMap map, ClusterManager<ClusterItemMarker> clusterManager) {
        this(activity, activity, map, clusterManager);
    }

    public ClusterMarkerRenderer(Context context, MarkerRendererActivity activity, GoogleMap map, ClusterManager<ClusterItemMarker> clusterManager) {
        super(context, map, clusterManager);
        mActivity = activity;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItemMarker> cluster) {
        return cluster.getSize() > 1 && cluster.getSize() >= mActivity.getMinClusterSize();
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItemMarker item, MarkerOptions markerOptions) {
        MarkerBitmapDescriptor descriptor = mActivity.getMarkerBitmapDescriptor(item, 1);
        if (descriptor != null) {
            markerOptions.icon(descriptor.getBitmapDescriptor());
        }
    }

    @Override
    protected void onClusterItemRendered(ClusterItemMarker item, Marker marker) {
        item.setMarker(marker);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItemMarker> cluster, MarkerOptions markerOptions) {
        ClusterItemMarker representative = representativeOf(cluster);
        if (representative == null) {
            return;
        }
        // The selected place is no longer shown alone: its details close.
        if (representative.isSelected()) {
            mActivity.closeDetailView();
        }
        for (ClusterItemMarker item : cluster.getItems()) {
            item.setMarker(null);
        }
        MarkerBitmapDescriptor descriptor = mActivity.getMarkerBitmapDescriptor(representative, cluster.getSize());
        if (descriptor != null) {
            markerOptions.icon(descriptor.getBitmapDescriptor());
        }
    }

    /** The selected item of the group if there is one, else its first. */
    static ClusterItemMarker representativeOf(Cluster<ClusterItemMarker> cluster) {
        ClusterItemMarker first = null;
        for (ClusterItemMarker item : cluster.getItems()) {
            if (item.isSelected()) {
                return item;
            }
            if (first == null) {
                first = item;
            }
        }
        return first;
    }
}
