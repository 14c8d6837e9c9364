// Stand-in for Google Play services' BitmapDescriptorFactory under Robolectric: makes descriptors
// that keep their source (see BitmapDescriptor). As with the real factory, it refuses to work
// until maps are initialized (MapsInitializer.initialize, or a MapView / SupportMapFragment made).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.MapsInitializer;

/**
 * Each factory method first checks, through MapsInitializer, that maps are initialized and
 * otherwise throws the NullPointerException. It then wraps its argument in a BitmapDescriptor
 * tagged with its source. Nothing is loaded or decoded, so the only inputs refused are a null
 * bitmap and a hue outside [0, 360).
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_YELLOW = 60.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_CYAN = 180.0f;
    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_BLUE = 240.0f;
    public static final float HUE_VIOLET = 270.0f;
    public static final float HUE_MAGENTA = 300.0f;
    public static final float HUE_ROSE = 330.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        checkInitialized();
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(BitmapDescriptor.Source.BITMAP, image, 0, null, Float.NaN);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        checkInitialized();
        return new BitmapDescriptor(BitmapDescriptor.Source.RESOURCE, null, resourceId, null, Float.NaN);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        checkInitialized();
        return new BitmapDescriptor(BitmapDescriptor.Source.ASSET, null, 0, assetName, Float.NaN);
    }

    public static BitmapDescriptor fromFile(String fileName) {
        checkInitialized();
        return new BitmapDescriptor(BitmapDescriptor.Source.FILE, null, 0, fileName, Float.NaN);
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        checkInitialized();
        return new BitmapDescriptor(BitmapDescriptor.Source.PATH, null, 0, absolutePath, Float.NaN);
    }

    public static BitmapDescriptor defaultMarker() {
        checkInitialized();
        return new BitmapDescriptor(BitmapDescriptor.Source.DEFAULT_MARKER, null, 0, null, Float.NaN);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        checkInitialized();
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("Hue must be in the range [0, 360)");
        }
        return new BitmapDescriptor(BitmapDescriptor.Source.DEFAULT_MARKER, null, 0, null, hue);
    }

    private static void checkInitialized() {
        if (!MapsInitializer.isInitialized()) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
    }
}
