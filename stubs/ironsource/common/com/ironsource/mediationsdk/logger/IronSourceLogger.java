/*
 * Stand-in for the mediation SDK's logger type (not the real SDK): the tags the adapters log under.
 */
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {

    public enum IronSourceTag {
        ADAPTER_API,
        INTERNAL
    }

    /** level: 1 information, 3 error. */
    public abstract void log(IronSourceTag tag, String message, int level);
}
