package com.dormelor.paya.models;

/**
 * Public String fields declared on one line, all null until assigned.
 */
public class CallDetail {
    public String CallTo,CallFrom,CallTo1,CallFrom1,isCallnbook;
}
