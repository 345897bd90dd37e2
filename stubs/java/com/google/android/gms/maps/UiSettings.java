// Stand-in for Google Maps (com.google.android.gms.maps): the map's control switches, kept as set.
package com.google.android.gms.maps;

/**
 * Only setters exist and nothing reads these fields, so the switches change nothing here; the real
 * class also has getters such as isZoomControlsEnabled.
 */
public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean mapToolbarEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }
}
