package com.dormelor.paya.models;

/**
 * Three public String fields declared on one line, all null until assigned.
 */
public class CallDetail {
    public String CallTo,CallFrom1,isCallnbook;
}
