/*
 * Two public strings, user_type and paya_id, read and written directly with no accessors.
 */
package com.dormelor.paya.models;

public class InvoiceModel {

    public String user_type;
    public String paya_id;
}
