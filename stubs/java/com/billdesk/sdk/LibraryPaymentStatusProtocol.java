// Stand-in for the BillDesk payment SDK (com.billdesk.sdk): told how a payment ended.
package com.billdesk.sdk;

import android.app.Activity;

public interface LibraryPaymentStatusProtocol {
    void paymentStatus(String status, Activity context);

    void cancelTransaction();

    void onError(Exception e);

    void tryAgain();
}
