// Stand-in for the BillDesk payment SDK (com.billdesk.sdk): billing stand-in. The payment screen is
// started with the order message and a "callback" extra; there is no payment gateway here, so it
// pays nothing: it reports a failed payment to the callback and closes.
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable callback = getIntent().getParcelableExtra("callback");
        if (callback instanceof LibraryPaymentStatusProtocol) {
            ((LibraryPaymentStatusProtocol) callback).paymentStatus(unpaidStatus(getIntent().getStringExtra("msg")), this);
        }
        finish();
    }

    private static String unpaidStatus(String msg) {
        try {
            return new JSONObject()
                    .put("status", "FAILED")
                    .put("reason", "Payment gateway not available: transaction not paid")
                    .put("msg", msg == null ? "" : msg)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
