// Stand-in for Google Maps (com.google.android.gms.maps): makes camera moves. A box is fitted by
// taking its centre and the zoom at which its larger span fills a 256-dp-wide world tile per zoom
// step on a screen taken as 360 dp wide (this stand-in draws nothing, so the screen size is fixed).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final double SCREEN_DP = 360.0;
    private static final double TILE_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(from -> {
            double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360.0;
            }
            double span = Math.max(Math.max(lngSpan, latSpan), 1e-6);
            double usable = Math.max(SCREEN_DP - 2.0 * padding, 1.0);
            float zoom = (float) (Math.log(usable * 360.0 / (TILE_DP * span)) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
        });
    }
}
