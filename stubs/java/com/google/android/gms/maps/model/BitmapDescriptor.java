// Stand-in for Google Play services' BitmapDescriptor under Robolectric: keeps what the image was
// made from (the Bitmap itself for fromBitmap) so a marker's icon can be read back; draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /** Stand-in only: what a descriptor was made from. */
    public enum Source { BITMAP, RESOURCE, ASSET, FILE, PATH, DEFAULT_MARKER }

    private final Source source;
    private final Bitmap bitmap;
    private final int resourceId;
    private final String name;
    private final float hue;

    BitmapDescriptor(Source source, Bitmap bitmap, int resourceId, String name, float hue) {
        this.source = source;
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.name = name;
        this.hue = hue;
    }

    /** Stand-in only. */
    public Source getSource() {
        return source;
    }

    /** Stand-in only: the bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the resource id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the asset, file name or path given, else null. */
    public String getName() {
        return name;
    }

    /** Stand-in only: the hue of a default marker (NaN for the plain default marker). */
    public float getHue() {
        return hue;
    }

    @Override
    public String toString() {
        switch (source) {
            case BITMAP:
                return "BitmapDescriptor{bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + "}";
            case RESOURCE:
                return "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
            case DEFAULT_MARKER:
                return "BitmapDescriptor{defaultMarker" + (Float.isNaN(hue) ? "" : " hue " + hue) + "}";
            default:
                return "BitmapDescriptor{" + source.name().toLowerCase() + " " + name + "}";
        }
    }
}
