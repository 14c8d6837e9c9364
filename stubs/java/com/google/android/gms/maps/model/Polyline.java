// Stand-in for Google Play services' Polyline under Robolectric: keeps the line's points and style
// so they can be read back; draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The points are copied when the line is made, by setPoints and by getPoints, so later edits to
 * the caller's list and the stored one do not reach each other. The pattern list is kept as given.
 * Setters check the main thread through the host, and remove() notifies the host only the first
 * time.
 */
public final class Polyline {

    private final MapObjectHost host;
    private final String id;

    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private int jointType;
    private Cap startCap;
    private Cap endCap;
    private List<PatternItem> pattern;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addPolyline only. */
    public Polyline(MapObjectHost host, String id, PolylineOptions options) {
        this.host = host;
        this.id = id;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
        jointType = options.getJointType();
        startCap = options.getStartCap();
        endCap = options.getEndCap();
        pattern = options.getPattern();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        host.checkMainThread();
        if (!removed) {
            removed = true;
            host.onPolylineRemoved(this);
        }
    }

    public void setPoints(List<LatLng> points) {
        host.checkMainThread();
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setWidth(float width) {
        host.checkMainThread();
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        host.checkMainThread();
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setZIndex(float zIndex) {
        host.checkMainThread();
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        host.checkMainThread();
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setGeodesic(boolean geodesic) {
        host.checkMainThread();
        this.geodesic = geodesic;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setClickable(boolean clickable) {
        host.checkMainThread();
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setJointType(int jointType) {
        host.checkMainThread();
        this.jointType = jointType;
    }

    public int getJointType() {
        return jointType;
    }

    public void setStartCap(Cap startCap) {
        host.checkMainThread();
        this.startCap = startCap;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public void setEndCap(Cap endCap) {
        host.checkMainThread();
        this.endCap = endCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    public void setPattern(List<PatternItem> pattern) {
        host.checkMainThread();
        this.pattern = pattern;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setTag(Object tag) {
        host.checkMainThread();
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Stand-in only: whether remove() was called (or the map cleared). */
    public boolean isRemoved() {
        return removed;
    }


    @Override
    public String toString() {
        return "Polyline{" + id + " " + points.size() + " points, color #" + Integer.toHexString(color)
                + ", width " + width + (removed ? ", removed" : "") + "}";
    }
}
