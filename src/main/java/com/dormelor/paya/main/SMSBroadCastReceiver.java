/*
 * Filters broadcasts down to the SMS Retriever action, then needs extras, a SUCCESS status,
 * message text and a bound listener, and returns quietly when any is missing. The text is scanned
 * with a regular expression, and only the first match reaches the listener, called from inside
 * onReceive on the main thread.
 */
package com.dormelor.paya.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast and hands the four-digit OTP found in the message to the
 * listener the login screen bound.
 */
public class SMSBroadCastReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one listener; each bindListener call replaces the
     * last one, and the reference is kept until it is rebound.
     */
    private static SMSBroadcastReceiverListener mListener;

    public static void bindListener(SMSBroadcastReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // A timeout or any other non-SUCCESS status delivers nothing.
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null && mListener != null) {
                    // The word boundaries require exactly four digits standing alone: in "OTP 4821
                    // for login" it finds 4821, while "482193" gives no match, since no boundary
                    // falls inside a six-digit run.
                    Matcher matcher = Pattern.compile("\\b\\d{4}\\b").matcher(message);
                    if (matcher.find()) {
                        mListener.onOTPReceived(matcher.group());
                    }
                }
            }
        }
    }

    public interface SMSBroadcastReceiverListener {
        void onOTPReceived(String otp);
    }
}
