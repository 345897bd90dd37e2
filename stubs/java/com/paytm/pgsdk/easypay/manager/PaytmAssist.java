// Stand-in for the Paytm payment SDK's assist helper (com.paytm.pgsdk.easypay.manager): hands out the
// running application's context.
package com.paytm.pgsdk.easypay.manager;

import android.content.Context;

public class PaytmAssist {

    private PaytmAssist() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
