// Stand-in for Fabric's Kit, which is not served here: what Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Has no abstract methods, unlike Fabric's generic Kit.
 */
public abstract class Kit {
}
