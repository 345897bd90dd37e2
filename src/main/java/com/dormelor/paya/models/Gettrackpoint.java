/*
 * Gson parses the trip's points into a list of TrackPointArray entries and exposes them through
 * getData.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Track points of a trip (Users/GetTrackpoint).
 */
public class Gettrackpoint implements Serializable {
    /**
     * Starts empty, so a trip with no points gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<TrackPointArray> data = new ArrayList<>();

    public List<TrackPointArray> getData() {
        return data;
    }
}
