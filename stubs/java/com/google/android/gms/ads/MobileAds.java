// Stand-in for Google Mobile Ads (com.google.android.gms.ads): there is no ad service; starting it
// does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
