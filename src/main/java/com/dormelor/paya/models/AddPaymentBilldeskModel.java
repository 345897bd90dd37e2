/*
 * Gson-mapped payload that pairs a customer id with a transaction amount; both are only stored and
 * returned by the accessors, and Serializable allows Java serialization.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddPaymentBilldeskModel implements Serializable {

    @SerializedName("CUST_ID")
    @Expose
    private String CUST_ID;
    /**
     * Integer, so the amount holds whole units only; it stays null, and a default Gson omits it,
     * until setTxnAmount is called.
     */
    @SerializedName("TxnAmount")
    @Expose
    private Integer TxnAmount;

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public Integer getTxnAmount() {
        return TxnAmount;
    }

    public void setTxnAmount(Integer txnAmount) {
        TxnAmount = txnAmount;
    }
}
