// Stand-in for Crashlytics, which is not served here: the crash-reporting kit that Fabric starts.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, so the library's static calls such as Crashlytics.logException are absent.
 */
public class Crashlytics extends Kit {
}
