// Stand-in for the Google Directions client (com.akexorcist.googledirection.model): one route.
package com.akexorcist.googledirection.model;

import java.util.List;

public final class Route {

    private final List<Leg> legList;
    private final Bound bound;

    Route(List<Leg> legList, Bound bound) {
        this.legList = legList;
        this.bound = bound;
    }

    public List<Leg> getLegList() {
        return legList;
    }

    public Bound getBound() {
        return bound;
    }
}
