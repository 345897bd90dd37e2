/*
 * Pairs a trip id with a uri string, both null at first; Serializable allows the pair to pass
 * through Java serialization.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class DutySlipDetails implements Serializable {
    private String payaid;
    private String uri;

    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
