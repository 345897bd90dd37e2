/*
 * Wraps one private paya_id string behind a getter and setter; it is null until set.
 */
package com.dormelor.paya.models;

public class PAYAID {
    private String paya_id;

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
    }

}
