/*
 * Orders vehicles by local per-hour rate, then by model year, then by rating, all ascending, with
 * each later key only breaking ties in the one before it.
 */
package com.dormelor.paya.models.models.vehicle;

import java.util.Comparator;

public class VehicleSorter implements Comparator<Vehicle> {
    @Override
    public int compare(Vehicle vehicle1, Vehicle vehicle2) {
        int result = vehicle1.getLocalFareModel().getPer_hr().compareTo(vehicle2.getLocalFareModel().getPer_hr());
        if (result == 0) {
            result = vehicle1.getModelYear().compareTo(vehicle2.getModelYear());
        }
        if (result == 0) {
            result = vehicle1.getRating().compareTo(vehicle2.getRating());
        }
        return result;
    }
}
