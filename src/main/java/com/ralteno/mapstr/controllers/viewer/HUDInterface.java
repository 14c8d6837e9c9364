/*
 * Declares the contract a host object fulfils so that other code can reach the map being shown,
 * its user profile, the hosting activity, the Google map, its marker cluster manager, the bottom
 * sliding drawer and the last known location. It also carries two pieces of mutable shared state,
 * the selected marker and the route coverage, each with a getter and setter. It offers two UI
 * actions besides.
 */
package com.ralteno.mapstr.controllers.viewer;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.ralteno.mapstr.controllers.drawer.SlidingDrawer;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapData;

public interface HUDInterface {
    MapData getMap();
    IMapProfile getMapUser();
    FragmentActivity getActivity();
    Marker getCurrentSelectedMarker();
    /**
     * Paired with the getter above, so callers can share one current selection through the
     * implementer.
     */
    void setCurrentSelectedMarker(Marker mCurrentSelectedMarker);
    GoogleMap getGoogleMap();
    SlidingDrawer getBottomSlidingDrawer();
    ClusterManager<ClusterItemMarker> getClusterManager();
    boolean isCurrentMap();

    /**
     * Coverage is written and read back through the implementer, which holds it for all callers.
     */
    RouteManager.CitymapperCoverage getCityMapperCoverage();
    void setCityMapperCoverage(RouteManager.CitymapperCoverage citymapperCoverage);

    Location getLastLocation();

    /**
     * Actions without return values, unlike the accessors above.
     */
    void closeDrawers();
    void unSelectMarker();
}
