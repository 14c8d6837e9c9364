/*
 * Sends VIEW intents with geo: and other links to the GeoLinkManager instance. The listener writes
 * each callback into received, so each test checks which callback fired and how often. JUnit makes
 * a new instance for each test, so received starts empty.
 */
package com.ralteno.mapstr.utils.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A place shared as a geo: link reaches the editor as coordinates or as an address. */
@RunWith(RobolectricTestRunner.class)
public class GeoLinkManagerTest {

    private final List<String> received = new ArrayList<>();

    private final GeoLinkManager.GeoLinkListener listener = new GeoLinkManager.GeoLinkListener() {
        @Override
        public void onLatLngReceived(double latitude, double longitude) {
            // Double's toString keeps 48.8584 as written, so the expected text can be compared as
            // it is.
            received.add(latitude + "," + longitude);
        }

        @Override
        public void onAddressReceived(String address) {
            received.add(address);
        }
    };

    private void handle(String link) {
        GeoLinkManager.getInstance().handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), listener);
    }

    @Test
    public void coordinatesWinOverTheAddress() {
        handle("geo:48.8584,2.2945?q=Eiffel+Tower");
        // One entry only: when coordinates are present, the q address is not passed as well.
        assertEquals(List.of("48.8584,2.2945"), received);
    }

    @Test
    public void zeroCoordinatesFallBackToTheAddress() {
        // 0,0 is treated as no coordinates, so the q text, with its spaces and comma, arrives as
        // the address.
        handle("geo:0,0?q=10 Downing Street, London");
        assertEquals(List.of("10 Downing Street, London"), received);
    }

    @Test
    public void otherLinksAreIgnored() {
        handle("https://example.org/?q=somewhere");
        // A link without the geo: scheme triggers neither callback, even with a q parameter.
        assertEquals(List.of(), received);
    }
}
