// Stand-in for the Paytm payment SDK (com.paytm.pgsdk): a client certificate (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private PaytmClientCertificate() {
    }
}
