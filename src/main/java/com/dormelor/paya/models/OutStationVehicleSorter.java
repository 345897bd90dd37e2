/*
 * Orders vehicles by the natural ordering of their outstation model's per-km rate. Ties are broken
 * by model year and then by rating, each compared with its own compareTo.
 */
package com.dormelor.paya.models;

import com.dormelor.paya.models.models.vehicle.Vehicle;

import java.util.Comparator;

public class OutStationVehicleSorter implements Comparator<Vehicle> {
    @Override
    public int compare(Vehicle lhs, Vehicle rhs) {
        int result = (lhs.getOutstationModel().getOut_per_km()).compareTo(rhs.getOutstationModel().getOut_per_km());
        if (result == 0) {
            result = (lhs.getModelYear()).compareTo(rhs.getModelYear());
        }
        if (result == 0) {
            result = (lhs.getRating()).compareTo(rhs.getRating());
        }
        return result;
    }
}
