/*
 * Starts Fabric with the Crashlytics kit when the process is created, before any activity runs, so
 * crashes are reported app-wide.
 */
package com.allatix.wallpaper;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public final class MainApplication extends Application
{


    @Override
    public final void onCreate()
    {
        super.onCreate();
        Fabric.with((Context)this, (Kit)(new Crashlytics()));
    }


}
