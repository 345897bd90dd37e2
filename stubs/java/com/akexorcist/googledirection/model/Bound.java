// Stand-in for the Google Directions client (com.akexorcist.googledirection.model): the box around a route.
package com.akexorcist.googledirection.model;

public final class Bound {

    private final Coordination northeast;
    private final Coordination southwest;

    Bound(Coordination northeast, Coordination southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public Coordination getNortheastCoordination() {
        return northeast;
    }

    public Coordination getSouthwestCoordination() {
        return southwest;
    }
}
