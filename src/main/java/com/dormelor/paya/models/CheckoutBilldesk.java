/*
 * Checkout holder with an id, customer id and Integer amount, all null at first.
 */
package com.dormelor.paya.models;

public class CheckoutBilldesk {
    private String PID;
    private String CUST_ID;
    private Integer TxnAmount;
}
