/*
 * Public-field cancellation payload: payaid starts null, reason and byprovider empty.
 */
package com.dormelor.paya.models;

public class CancelTripPointToPoint {
   public String payaid;
   public String cancel_reason="";
   public String  byprovider="";
}
