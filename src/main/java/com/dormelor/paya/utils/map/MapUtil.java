package com.dormelor.paya.utils.map;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dormelor.paya.R;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Map helpers for the vehicle markers of the booking screens.
 */
public class MapUtil {

    /**
     * Draws the marker view, with the given picture in its image, into a bitmap for a marker icon.
     */
    public static Bitmap getMarkerBitmapFromView(View view, int drawableRes) {
        View image = view.findViewById(R.id.profile_image);
        if (image instanceof ImageView) {
            ((ImageView) image).setImageResource(drawableRes);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Moves the vehicle's marker to its new location over one second and turns it to the new
     * bearing.
     */
    public static void animateMarker(GoogleMap map, final Marker marker, final Location location, Vehicle vehicle, View markerView) {
        if (marker == null || location == null) {
            return;
        }
        final LatLng startPosition = marker.getPosition();
        final LatLng endPosition = new LatLng(location.getLatitude(), location.getLongitude());
        final float startRotation = marker.getRotation();
        final float endRotation = location.getBearing();
        final LatLngInterpolator interpolator = new LatLngInterpolator.LinearFixed();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            marker.setPosition(interpolator.interpolate(fraction, startPosition, endPosition));
            float delta = ((endRotation - startRotation) % 360 + 540) % 360 - 180;
            marker.setRotation(startRotation + delta * fraction);
        });
        animator.start();
    }

    /**
     * Centres the map on the point with a zoom that shows radiusKm around it.
     */
    public static void setProperZoomLevel(LatLng center, int radiusKm, int markerCount, Circle circle, GoogleMap map) {
        if (map == null || center == null) {
            return;
        }
        DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        double screenDp = Math.min(metrics.widthPixels, metrics.heightPixels) / Math.max(1f, metrics.density);
        double metersAcross = 2.0 * Math.max(1, radiusKm) * 1000.0;
        double zoom = Math.log(screenDp * 156543.03392 * Math.cos(Math.toRadians(center.latitude)) / metersAcross) / Math.log(2);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, (float) Math.max(2, Math.min(18, zoom))));
    }
}
