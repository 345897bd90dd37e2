// Stand-in for Google Maps (com.google.android.gms.maps.model): a circle on a map. The app only
// declares fields of this type and never adds one, so it has no members.
package com.google.android.gms.maps.model;

public final class Circle {

    private Circle() {
    }
}
