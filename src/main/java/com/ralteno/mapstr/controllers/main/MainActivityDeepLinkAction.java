/*
 * Carries out deep-link actions for the main activity: zooming to a place on the current map,
 * opening a user profile, handling a store link, and recording referral analytics. The place and
 * user-card handlers, and the store handler's screen-opening path, clear the activity's static
 * shouldHandleDeepLink flag. In the store handler, a signed-up user with a map id has the map
 * fetched and, if it is free, its product confirmed. Any other case opens the map store screen.
 */
package com.ralteno.mapstr.controllers.main;

import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.sharing.BranchDeepLink;
import com.ralteno.mapstr.core.store.StoreManager;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Map;

class MainActivityDeepLinkAction implements BranchDeepLink.Action {

    final MainActivity mainActivity;

    /**
     * Set by the creator; gates the free-map fetch in openStore and the property update in
     * updateAnalytics.
     */
    final boolean hasSignedUp;

    MainActivityDeepLinkAction(MainActivity mainActivity, boolean hasSignedUp) {
        this.mainActivity = mainActivity;
        this.hasSignedUp = hasSignedUp;
    }

    @Override
    public void place(String placeId) {
        Log.CrashlyticsLog("MainActivity handleDeeplink place");
        // If no place matches the id, nothing zooms, but the flag below is still cleared.
        final MapPlace place = Tools.getMapPlaceById(mainActivity.mCurrentMap, placeId);
        if (place != null) {
            if (mainActivity.mapFragment != null) {
                // The zoom runs 1000 ms later on the main handler, and only if a map fragment
                // exists at this point.
                mainActivity.mainHandler.postDelayed(() ->
                        mainActivity.mapFragment
                                .zoomToMarker(place.getClusterItemMarker(), true),1000);
            }
        }
        MainActivity.shouldHandleDeepLink = false;
    }

    @Override
    public void openUserCard(MapUserProfile mapUserProfile, String from) {
        Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle(from));
        mainActivity.openProfile(mapUserProfile);
        MainActivity.shouldHandleDeepLink = false;
    }

    @Override
    public void openStore(String source, String channel, String mapId, String ref) {
        // A user who has not signed up, or a link without a map id, goes to the store screen
        // instead.
        if (hasSignedUp && mapId != null) {
            // Builds a reference from the id alone, so the map's fields must be fetched before its
            // price mode can be read.
            MapInfo map = ParseObject.createWithoutData(MapInfo.class, mapId);
            map.fetchInBackground((object, e) -> {
                // A null result or a non-free map ends here silently, and on this path the
                // deep-link flag is not cleared.
                if (object != null) {
                    MapInfo mapInfo = (MapInfo) object;
                    if (mapInfo.getPriceMode() == MapInfo.PriceMode.FREE) {
                        // Confirms the free map's product as an "inapp" transaction with the other
                        // arguments null. DeepLinkStoreObserver refreshes friend relations when it
                        // succeeds.
                        StoreManager.INSTANCE.confirmTransaction(
                                        mapInfo.getProductIdentifier(),
                                        null,
                                        null,
                                        "inapp",
                                        null
                                )
                                .subscribe(new DeepLinkStoreObserver(this));
                    }
                }
            });
        } else {
            MainActivity.shouldHandleDeepLink = false;
            mainActivity.openMapStore(null, source, channel, mapId, null, ref);
        }
    }

    @Override
    public void updateAnalytics(Map<String, String> properties) {
        if (hasSignedUp) {
            ArrayList<Property> userProperties = new ArrayList<>();
            // Each value is read from the link's property map, so a missing key yields a null
            // value for that property.
            userProperties.add(new Property(Property.Type.Referrer, properties.get("user_id")));
            userProperties.add(new Property(Property.Type.Channel, properties.get("~channel")));
            userProperties.add(new Property(Property.Type.Feature, properties.get("~feature")));
            userProperties.add(new Property(Property.Type.Campaign, properties.get("~campaign")));
            Analytics.INSTANCE.updateProperties(userProperties);
        }
    }

    @Override
    public void error(Throwable t) {

    }
}
