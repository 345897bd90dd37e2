/*
 * Mutable public fields for a manually entered trip enquiry: ids, dates, vehicle and driver,
 * rates, tax parts, fees, paid and due amounts, kilometre and day counts, fare and commission.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class TripDetailEnqManual implements Serializable {
    public String paya_id;
    public String departure_date;
    public String pickup_time;
    public String vehicle_model;
    public String driver_id;
    public String driver_allownc;
    public String source;
    public String vehicle_id;
    public String payment_mode;
    public String vech_owner_id;
    public String total_driver_allownc;

    /**
     * The vehicle rate and GST parts default to 0.0 so sums over them never unbox a null, but
     * base, per-km and fee amounts have no default and may be null.
     */
    public Double vehc_rate=0.0;
    public Double base_rate;
    public Double per_km_rate;

   public Double paya_cgst=0.0;
   public Double paya_sgst=0.0;

   public Double total_gst=0.0;
    public Double paya_conv_fees;
    public Double adv_amount_paid;
    public Double to_be_paid;
    public Double conv_vonwer;
    public String package_rate;
    public Integer rem_km;
    public Integer day_diff;

    /**
     * Primitive doubles start at 0 and cannot be null.
     */
    public double trip_fare=0;
    public double com_per=0;
    public double commission=0;

    private Integer min_km;
    private String  return_date;
    private String  return_time;


}
