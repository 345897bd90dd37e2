package com.dormelor.paya.models;

import java.util.Comparator;

/**
 * Orders case-sensitively by from city, then by to city, so "delhi" sorts after "Pune". A null
 * city throws.
 */
public class TopLocationSorter implements Comparator<GetAllRoutes.Datum> {

    @Override
    public int compare(GetAllRoutes.Datum lhs, GetAllRoutes.Datum rhs) {
        int fromCityResult = lhs.getFromCity().compareTo(rhs.getFromCity());

        if (fromCityResult == 0) {
            // if from_city are equal then check whether to_city is also equals
            return lhs.getToCity().compareTo(rhs.getToCity());
        }

        return fromCityResult;
    }
}
