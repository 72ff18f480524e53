// Stand-in for Fabric (io.fabric.sdk.android.Fabric). Crash reporting is a service that can't be had
// here: with() only keeps the kits it is given, so that the app starts as it would with Fabric.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }
}
