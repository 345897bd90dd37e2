/*
 * Gson reads the recorded transaction: its id, action, method, gateway payment id and resulting
 * balance. The field names keep the server's spellings, closingBalence included, because those are
 * the JSON keys.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The wallet transaction recorded after a gateway payment, with the balance it left.
 */
public class RazorPayBilldeskResponse implements Serializable {
    /**
     * Read from the "_id" key.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("methods")
    private String methods;

    /**
     * The payment id the gateway returned.
     */
    @Expose
    @SerializedName("razorpaymentid")
    private String razorpaymentid;

    /**
     * Defaults to 0.0 when the key is absent.
     */
    @Expose
    @SerializedName("closingBalence")
    private Double closingBalence = 0.0;

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getMethods() {
        return methods;
    }

    public String getRazorpaymentid() {
        return razorpaymentid;
    }

    public Double getClosingBalence() {
        return closingBalence;
    }
}
