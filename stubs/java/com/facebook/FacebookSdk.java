// Stand-in for the Facebook SDK (com.facebook): nothing of Facebook's is used past start-up, so
// starting it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new NullPointerException("applicationContext");
        }
    }
}
