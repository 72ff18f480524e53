// Stand-in for Fabric's Kit (io.fabric.sdk.android): the base type of what Fabric.with takes.
// Crash reporting is a service that can't be had here, so a kit does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
