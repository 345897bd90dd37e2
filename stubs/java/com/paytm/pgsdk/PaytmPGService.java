// Stand-in for the Paytm payment SDK (com.paytm.pgsdk): billing stand-in. There is no payment gateway
// here, so no payment is ever made: every transaction ends unpaid, through onTransactionCancel on the
// main thread, with a TXN_FAILURE response for the order.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    static final String UNPAID_MESSAGE = "Payment gateway not available: transaction not paid";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("MID", order.getRequestParamMap().get("MID"));
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", UNPAID_MESSAGE);
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionCancel(UNPAID_MESSAGE, response));
    }
}
