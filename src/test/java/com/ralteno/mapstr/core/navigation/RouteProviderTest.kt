/*
 * Covers how Provider recognises routing apps from activity descriptions, and that each Provider
 * round-trips through its stored int value. It also checks that Preferences keeps one favourite
 * per route type, and that a RouteProvider built with no app reports itself not installed.
 */
package com.ralteno.mapstr.core.navigation

import org.robolectric.RuntimeEnvironment
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider
import com.ralteno.mapstr.core.system.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which routing app a device offers, and the favourite kept per route type. */
@RunWith(RobolectricTestRunner::class)
class RouteProviderTest {

    @Test
    fun activitiesAreMatchedToTheirProvider() {
        // Two description formats are accepted: ActivityInfo's toString and the short
        // package/.Class form. The Uber Eats activity sits under the same com.ubercab package but
        // must map to NONE.
        assertEquals(Provider.GMAPS, Provider.fromSupportedProvider("ActivityInfo{1 com.google.android.maps.MapsActivity}"))
        assertEquals(Provider.UBER, Provider.fromSupportedProvider("ActivityInfo{2 com.ubercab.UberActivity}"))
        assertEquals(Provider.NONE, Provider.fromSupportedProvider("ActivityInfo{3 com.ubercab.eats.EatsActivity}"))
        assertEquals(Provider.CITYMAPPER, Provider.fromSupportedProvider("com.citymapper.app.release/.Main"))
        assertEquals(Provider.NONE, Provider.fromSupportedProvider("com.example.notes/.Main"))
    }

    @Test
    fun storedValuesComeBackAsTheSameProviderAndUnknownAsNotSet() {
        // Every constant round-trips through value, and ints outside the known values give NOT_SET
        // rather than throwing.
        for (provider in Provider.values()) assertEquals(provider, Provider.get(provider.value))
        assertEquals(Provider.NOT_SET, Provider.get(-1))
        assertEquals(Provider.NOT_SET, Provider.get(999))
    }

    @Test
    fun favouritesAreKeptPerRouteType() {
        val preferences = Preferences(RuntimeEnvironment.getApplication())
        // Before any favourite is saved, each route type reads as NOT_SET.
        assertEquals(Provider.NOT_SET, preferences.favouriteTaxiProvider)

        // The argument order is drive, taxi, transit, walk, as the asserts below show. NONE is
        // stored and read back as a choice distinct from NOT_SET.
        preferences.updateFavouriteNavProviders(Provider.WAZE, Provider.KAPTEN, Provider.MOOVIT, Provider.NONE)

        assertEquals(Provider.WAZE, preferences.favouriteDriveProvider)
        assertEquals(Provider.KAPTEN, preferences.favouriteTaxiProvider)
        assertEquals(Provider.MOOVIT, preferences.favouriteTransitProvider)
        assertEquals(Provider.NONE, preferences.favouriteWalkProvider)
    }

    @Test
    fun anAppOfferedWhileMissingIsNotInstalled() {
        // It is built with a null first argument and false. It is not installed, yet it still
        // gives the provider's package name.
        val missing = RouteProvider(null, Provider.UBER, false)
        assertFalse(missing.isInstalled)
        assertEquals("com.ubercab", missing.provider.marketPackageName)
    }
}
