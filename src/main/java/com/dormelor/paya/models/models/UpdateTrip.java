package com.dormelor.paya.models.models;

import java.io.Serializable;

public class UpdateTrip implements Serializable {
  public String paya_id;
  public String payment_mode;
  public Double base_rate;   //vendor rate
  public Double per_km_rate;  //vendor rate
  public String driver_allownc;
  public String total_driver_allownc;
  public Double to_be_paid;

  public Double vehc_rate = 0.0;//vehicle rate
  public Integer rem_km;    //outstation
  public Double fare_rem_km;    //outstation
  public Double adv_amount_paid;  //advance amount

  public Integer discout_per;
  /**
   * These are primitives, so they start at 0.0 and can never be null, unlike the Double fields,
   * which stay null until set.
   */
  public double discout_amt = 0.0;
  public double trip_fare = 0.0;
  public Double paya_cgst;
  public Double paya_sgst;
  public Integer day_diff; //outstation and rent day count
  public Double total_gst; //gst
  public String discout_coupon = "";
  public Double paya_conv_fees; //paya convenience fees
  public Double conv_vonwer; //vendor convenience fees
  public String trip_status;
  public String package_rate;


}
