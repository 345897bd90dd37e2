/*
 * Orders FutureBookingDatesGet entries by the natural ordering of their available_date values,
 * using that value's own compareTo.
 */
package com.dormelor.paya.models;

import java.util.Comparator;

public class FutureVehicleLocSorter implements Comparator<FutureBookingDatesGet> {
    @Override
    public int compare(FutureBookingDatesGet lhs, FutureBookingDatesGet rhs) {
        int result = (lhs.getAvailable_date()).compareTo(rhs.getAvailable_date());
        if (result == 0) {
            result = (lhs.getAvailable_date()).compareTo(rhs.getAvailable_date());
        }
        return result;
    }
}
