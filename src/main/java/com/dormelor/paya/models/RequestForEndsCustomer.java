package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the customer completion endpoints: RequestEndsModel with the discount and the final bill.
 */
public class RequestForEndsCustomer extends RequestEndsModel {
    @Expose
    @SerializedName("final_bill_amount")
    private Double final_bill_amount;

    public void setDiscout_amt(Double discout_amt) {
        this.discout_amt = discout_amt;
    }

    public void setFinal_bill_amount(Double final_bill_amount) {
        this.final_bill_amount = final_bill_amount;
    }
}
