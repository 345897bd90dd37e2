/*
 * Gson maps the reply through routes, then legs, then a distance and a duration object per leg,
 * and callers reach the readable text by following that chain. Keys with no matching field are
 * dropped while parsing.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of directions/json; only the distance and duration text of each leg are read.
 */
public class DirectionModel implements Serializable {
    /**
     * Starts empty, so a reply with no routes gives an empty list rather than null.
     */
    @Expose
    @SerializedName("routes")
    private List<Route> routes = new ArrayList<>();

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route implements Serializable {
        @Expose
        @SerializedName("legs")
        private List<Leg> legs = new ArrayList<>();

        public List<Leg> getLegs() {
            return legs;
        }
    }

    /**
     * distance and duration stay null when the leg lacks that key, so readers must check before
     * calling getText.
     */
    public static class Leg implements Serializable {
        @Expose
        @SerializedName("distance")
        private TextValue distance;

        @Expose
        @SerializedName("duration")
        private TextValue duration;

        public TextValue getDistance() {
            return distance;
        }

        public TextValue getDuration() {
            return duration;
        }
    }

    /**
     * Only the text member is kept, for example "12.3 km" or "25 mins"; any other member of the
     * object is dropped.
     */
    public static class TextValue implements Serializable {
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
