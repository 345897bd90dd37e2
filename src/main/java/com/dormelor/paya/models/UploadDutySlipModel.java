/*
 * Carries an id and a duty slip image URL as strings, mapped by Gson and Serializable, so it can
 * be passed by Java serialization.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadDutySlipModel  implements Serializable {

    @SerializedName("payaid")
    @Expose
    private String payaid;
    /**
     * The JSON key "dutyslipimgurl" differs from the Java field name; only the annotation string
     * decides the wire name.
     */
    @SerializedName("dutyslipimgurl")
    @Expose
    private String duty_slip_imgurl;

    public String getPayaid() {
        return payaid;
    }

    public void setPayaid(String payaid) {
        this.payaid = payaid;
    }

    public String getDuty_slip_imgurl() {
        return duty_slip_imgurl;
    }

    public void setDuty_slip_imgurl(String duty_slip_imgurl) {
        this.duty_slip_imgurl = duty_slip_imgurl;
    }
}
