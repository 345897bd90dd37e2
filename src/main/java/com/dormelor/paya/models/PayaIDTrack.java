/*
 * Wraps one public payaid string, null until assigned directly.
 */
package com.dormelor.paya.models;

public class PayaIDTrack {

    public String payaid;
}
