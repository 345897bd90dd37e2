/*
 * Public-field carrier for a user's last coordinates, a location list that starts empty, and a
 * notification id.
 */
package com.dormelor.paya.models;

import java.util.ArrayList;
import java.util.List;

public class UpdateLatLang {
    public String UserID;
    public Double last_lat, last_long;
    public List<Double> location = new ArrayList<>();
    public String notification_id;
}
