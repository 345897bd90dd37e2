package com.dormelor.paya.fragments.analytics;

import com.dormelor.paya.models.StandardRatesWIthModel;

/**
 * One row of the availability analytics list: a route header (from and to city) when isheader is
 * set, otherwise one vehicle offered on that route.
 */
public class VehicleWithRouteAnalytic {
    private boolean isheader;
    private String fromCity;
    private String toCity;
    private StandardRatesWIthModel standardRatesWIthModel;

    public boolean isIsheader() {
        return isheader;
    }

    public void setIsheader(boolean isheader) {
        this.isheader = isheader;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public StandardRatesWIthModel getStandardRatesWIthModel() {
        return standardRatesWIthModel;
    }

    public void setStandardRatesWIthModel(StandardRatesWIthModel standardRatesWIthModel) {
        this.standardRatesWIthModel = standardRatesWIthModel;
    }
}
