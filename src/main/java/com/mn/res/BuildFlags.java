/*
 * A compile-time false flag; branches guarded by it can be dropped at compile time.
 */
package com.mn.res;

public final class BuildFlags {
    public static final boolean DEBUG = false;
}
