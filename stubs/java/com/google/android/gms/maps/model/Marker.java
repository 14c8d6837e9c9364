// Stand-in for Google Play services' Marker under Robolectric: keeps the marker's state (position,
// icon, title, snippet, anchors, z-index, visibility, tag…) so it can be read back; draws nothing.
package com.google.android.gms.maps.model;

/**
 * Each setter first asks the host to check the main thread and then stores the value, while
 * getters read the fields without that check. remove() tells the host only on the first call and
 * sets the removed flag. After removal, showInfoWindow does nothing and isInfoWindowShown gives
 * false, though hideInfoWindow still reaches the host. setVisible(false) also asks the host to
 * hide the info window.
 */
public final class Marker {

    private final MapObjectHost host;
    private final String id;

    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    private boolean draggable;
    private boolean visible;
    private boolean flat;
    private float rotation;
    private float alpha;
    private float zIndex;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addMarker only. */
    public Marker(MapObjectHost host, String id, MarkerOptions options) {
        this.host = host;
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        infoWindowAnchorU = options.getInfoWindowAnchorU();
        infoWindowAnchorV = options.getInfoWindowAnchorV();
        draggable = options.isDraggable();
        visible = options.isVisible();
        flat = options.isFlat();
        rotation = options.getRotation();
        alpha = options.getAlpha();
        zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        host.checkMainThread();
        if (!removed) {
            removed = true;
            host.onMarkerRemoved(this);
        }
    }

    public void setPosition(LatLng latLng) {
        host.checkMainThread();
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setZIndex(float zIndex) {
        host.checkMainThread();
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        host.checkMainThread();
        this.icon = icon;
    }

    /** Stand-in only: the current icon (null: the default marker). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAnchor(float anchorU, float anchorV) {
        host.checkMainThread();
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    /** Stand-in only. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in only. */
    public float getAnchorV() {
        return anchorV;
    }

    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        host.checkMainThread();
        infoWindowAnchorU = anchorU;
        infoWindowAnchorV = anchorV;
    }

    /** Stand-in only. */
    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    /** Stand-in only. */
    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public void setTitle(String title) {
        host.checkMainThread();
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        host.checkMainThread();
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setDraggable(boolean draggable) {
        host.checkMainThread();
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        host.checkMainThread();
        if (!removed) {
            host.onInfoWindowRequested(this, true);
        }
    }

    public void hideInfoWindow() {
        host.checkMainThread();
        host.onInfoWindowRequested(this, false);
    }

    public boolean isInfoWindowShown() {
        return !removed && host.isInfoWindowShown(this);
    }

    public void setVisible(boolean visible) {
        host.checkMainThread();
        this.visible = visible;
        if (!visible) {
            host.onInfoWindowRequested(this, false);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFlat(boolean flat) {
        host.checkMainThread();
        this.flat = flat;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setRotation(float rotation) {
        host.checkMainThread();
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setAlpha(float alpha) {
        host.checkMainThread();
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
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
        return "Marker{" + id + " " + position + (title != null ? " \"" + title + "\"" : "")
                + (visible ? "" : " hidden") + (removed ? " removed" : "") + "}";
    }
}
