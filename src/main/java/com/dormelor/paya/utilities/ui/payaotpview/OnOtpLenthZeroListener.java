package com.dormelor.paya.utilities.ui.payaotpview;

/**
 * Told when the OtpView has been cleared; otp is then the empty text.
 */
public interface OnOtpLenthZeroListener {
    void onOtpLengthZero(String otp);
}
