// Stand-in for the Google Directions client (com.akexorcist.googledirection.util): turns route points
// into a line for a GoogleMap.
package com.akexorcist.googledirection.util;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {

    private DirectionConverter() {
    }

    /** The width is in dp. */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList, int width, int color) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                context.getResources().getDisplayMetrics());
        PolylineOptions options = new PolylineOptions().width(px).color(color);
        for (LatLng point : locationList) {
            options.add(point);
        }
        return options;
    }
}
