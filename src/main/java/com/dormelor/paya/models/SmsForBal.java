/*
 * Plain carrier for a balance top-up: the mobile number, the amount added as text, a transaction
 * id, the updated balance as a number and the payment mode. None of the fields has a default, so
 * each is null until set.
 */
package com.dormelor.paya.models;

public class SmsForBal {

    private String   mobile_number;

    private String addamount;

    private String txtid;

    /**
     * Boxed Double, so null means no balance was given, while the amount above stays text.
     */
    private Double updatebalence;

    private String pmode;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getAddamount() {
        return addamount;
    }

    public void setAddamount(String addamount) {
        this.addamount = addamount;
    }

    public String getTxtid() {
        return txtid;
    }

    public void setTxtid(String txtid) {
        this.txtid = txtid;
    }

    public Double getUpdatebalence() {
        return updatebalence;
    }

    public void setUpdatebalence(Double updatebalence) {
        this.updatebalence = updatebalence;
    }

    public String getPmode() {
        return pmode;
    }

    public void setPmode(String pmode) {
        this.pmode = pmode;
    }
}
