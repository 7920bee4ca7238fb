// Stand-in for the Fabric Kit base class.
package io.fabric.sdk.android;

/**
 * Not generic and declares no methods, unlike Fabric's Kit<Result>.
 */
public abstract class Kit {
}
