/*
 * Request body carrying a mobile number and an OTP, each set through its setter and serialized by
 * Gson under "mobile_number" and "otp"; it has no getters.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of validateOTP.
 */
public class ValidateOTP {
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    @Expose
    @SerializedName("otp")
    private String otp;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
