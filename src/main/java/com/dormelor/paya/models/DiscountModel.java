/*
 * Three public Strings, coupon_code included, all null until assigned.
 */
package com.dormelor.paya.models;

public class DiscountModel {
    public String tripamount;
    public String trip_type;
    public String coupon_code;
}
