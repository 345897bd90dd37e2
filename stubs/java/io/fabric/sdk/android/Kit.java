// Stand-in for Fabric (io.fabric.sdk.android): a part that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
