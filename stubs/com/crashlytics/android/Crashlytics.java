// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the kit handed to Fabric.with.
// Crash reporting is a service that can't be had here; this kit reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
