// Stand-in for the Places SDK (com.google.android.libraries.places.api.model): an area that search
// results must lie in.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationRestriction {

    /** Stand-in only: whether a point lies in the area. */
    boolean containsPoint(LatLng point);
}
