/*
 * One matrix cell: status, distance, duration, and optional traffic duration and fare.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class DistanceMatrixElement implements Serializable {
    private static final long serialVersionUID = 1L;

    public DistanceMatrixElementStatus status;
    public Distance distance;
    public Duration duration;
    public Duration durationInTraffic;
    public Fare fare;

    /**
     * Always prints status, distance and duration, as "null" when unset, and appends
     * durationInTraffic and fare only when non-null; with status OK, distance text "5 km" and
     * duration text "9 mins" the result is "[DistanceMatrixElement OK distance=5 km, duration=9
     * mins]".
     */
    @Override
    public String toString() {
        String s = String.format("[DistanceMatrixElement %s distance=%s, duration=%s", status, distance, duration);
        if (durationInTraffic != null) {
            s += ", durationInTraffic=" + durationInTraffic;
        }
        if (fare != null) {
            s += ", fare=" + fare;
        }
        s += "]";
        return s;
    }
}
