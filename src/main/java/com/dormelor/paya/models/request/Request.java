/*
 * Holds a payaid, an owner_id and an isaccept flag as JSON through Gson, with accessor names such
 * as getOwnerid and getAccOrrej that differ from the JSON keys.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Request   {


    @SerializedName("payaid")
    @Expose
    private String payaid;

    @SerializedName("owner_id")
    @Expose
    private String owner_id;

    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public String getOwnerid() {
        return owner_id;
    }

    public void setOwnerid(String owner_id) {
        this.owner_id = owner_id;
    }

    public Boolean getAccOrrej() {
        return isaccept;
    }

    public void setAccOrrej(Boolean isaccept) {
        this.isaccept = isaccept;
    }

    /**
     * Boolean, not boolean, so it is null until set and is then omitted from Gson output by
     * default.
     */
    @SerializedName("isaccept")
    @Expose
    private Boolean isaccept;
}
