// Stand-in for Fabric, which is not served here: with() starts the given kits by logging each
// one; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
        // A new Fabric each call; the library keeps one shared instance.
        return new Fabric();
    }
}
