/*
 * Wraps a single dispute_id string with a getter and setter; it is null until set.
 */
package com.dormelor.paya.models;

public class IdDispute {
    private String dispute_id;

    public String getDispute_id() {
        return dispute_id;
    }

    public void setDispute_id(String dispute_id) {
        this.dispute_id = dispute_id;
    }
}
