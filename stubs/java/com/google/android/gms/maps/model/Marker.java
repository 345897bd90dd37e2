// Stand-in for Google Maps (com.google.android.gms.maps.model): a marker on a GoogleMap. It keeps
// its state; remove() takes it off the map that made it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private boolean draggable;
    private float rotation;
    private final String title;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which passes the list of markers the map keeps. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        if (options.position == null) {
            throw new IllegalArgumentException("a position is required");
        }
        this.owner = owner;
        this.position = options.position;
        this.draggable = options.draggable;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public String getTitle() {
        return title;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}
