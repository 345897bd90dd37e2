// Stand-in for Google Maps (com.google.android.gms.maps): a map that draws nothing. It keeps the
// markers, lines and camera it is given, and after each camera move it tells the camera-idle
// listener on the main thread, as a map does once the camera comes to rest.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private LatLngBounds cameraTargetBounds;
    private OnCameraIdleListener cameraIdleListener;
    private boolean idlePending;
    /**
     * The traffic, buildings, indoor and map-type switches are only stored here, and nothing reads
     * them back the way the real map's isTrafficEnabled and getMapType do.
     */
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        synchronized (polylines) {
            polylines.add(polyline);
        }
        return polyline;
    }

    /** Removes every marker and line. */
    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        synchronized (polylines) {
            polylines.clear();
        }
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.apply(camera));
    }

    /**
     * Jumps to the new camera at once, just like moveCamera, whereas a real map animates the move
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.move.apply(camera));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Keeps the camera target inside the box from now on; null lifts the limit. */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraTargetBounds = bounds;
        if (bounds != null && !bounds.contains(camera.target)) {
            setCamera(camera);
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Stand-in only: the markers now on the map, for tests to look at. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Stand-in only: the lines now on the map, for tests to look at. */
    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    private void setCamera(CameraPosition to) {
        LatLng target = to.target;
        LatLngBounds bounds = cameraTargetBounds;
        if (bounds != null && !bounds.contains(target)) {
            double lat = Math.max(bounds.southwest.latitude, Math.min(bounds.northeast.latitude, target.latitude));
            double lng = Math.max(bounds.southwest.longitude, Math.min(bounds.northeast.longitude, target.longitude));
            target = new LatLng(lat, lng);
        }
        // Zoom is held to a fixed 2 to 21 here, whereas a real map's zoom limits vary with the
        // place and the map type.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom));
        camera = new CameraPosition(target, zoom, to.tilt, to.bearing);
        if (!idlePending) {
            idlePending = true;
            mainHandler.post(() -> {
                idlePending = false;
                OnCameraIdleListener listener = cameraIdleListener;
                if (listener != null) {
                    listener.onCameraIdle();
                }
            });
        }
    }
}
