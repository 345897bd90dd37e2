// Stand-in for Fabric (io.fabric.sdk.android): there is no reporting service; it only keeps the
// kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits.clone());
        }
        return singleton;
    }
}
