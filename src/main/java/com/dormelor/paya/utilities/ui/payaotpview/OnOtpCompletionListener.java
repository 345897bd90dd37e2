package com.dormelor.paya.utilities.ui.payaotpview;

/**
 * Told the code once the OtpView holds as many characters as it expects.
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
