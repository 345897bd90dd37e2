/*
 * Orders vehicles by point-to-point fare, lowest first; equal fares compare as 0, so a stable sort
 * such as List.sort keeps them in input order.
 */
package com.dormelor.paya.models.models.vehicle;

import java.util.Comparator;

public class VehicleSorterPointToPoint implements Comparator<Vehicle> {
    @Override
    public int compare(Vehicle vehicle1, Vehicle vehicle2) {
        return vehicle1.getPointToPointFareModel().getFare()
                .compareTo(vehicle2.getPointToPointFareModel().getFare());
    }
}
