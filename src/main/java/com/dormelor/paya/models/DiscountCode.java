/*
 * Two public Strings, null until assigned; even the amount is text.
 */
package com.dormelor.paya.models;

public class DiscountCode {
    public String trip_type;
    public String tripamount;
}
