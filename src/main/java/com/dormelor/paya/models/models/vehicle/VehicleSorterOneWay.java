/*
 * Orders vehicles by actual fare, lowest first; on equal fares the larger model year and then the
 * higher rating come first, because those two comparisons swap vehicle1 and vehicle2.
 */
package com.dormelor.paya.models.models.vehicle;

import java.util.Comparator;

public class VehicleSorterOneWay implements Comparator<Vehicle> {
    @Override
    public int compare(Vehicle vehicle1, Vehicle vehicle2) {
        int result = vehicle1.getActualFare().compareTo(vehicle2.getActualFare());
        if (result == 0) {
            result = vehicle2.getModelYear().compareTo(vehicle1.getModelYear());
        }
        if (result == 0) {
            result = vehicle2.getRating().compareTo(vehicle1.getRating());
        }
        return result;
    }
}
