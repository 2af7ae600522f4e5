// Stand-in for Fabric, which is not served here: with() starts the given kits once per process
// and logs it; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "started " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }
}
