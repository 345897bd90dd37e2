/*
 * Public-field end-of-trip payload; endtripby is private and only ever holds DRIVER.
 */
package com.dormelor.paya.models;

public class EndTripPointtoPoint {
    private String endtripby  = "DRIVER";
    /**
     * Only Actual_km gets the empty string; the other four start null.
     */
    public String payaid, duration, closing_dt, closing_dt_iso, Actual_km="";
    public Integer distance_km;
    /**
     * trip_fare and op_fee have no initializer, so they start null.
     */
    public Double trip_fare, to_be_paid=0.00,op_fee;
    public Double bill_amount=0.00,paya_convs_fees=0.00
            ,gst=0.00,deductable_amount=0.00;
    public Double discout_amt=0.00, conv_cgst=0.00, conv_sgst=0.00, waiting_fee=0.00;
}
