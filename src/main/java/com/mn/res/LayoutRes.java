/*
 * Holds one layout resource id.
 */
package com.mn.res;

public final class LayoutRes {
    public static final int LAYOUT_1 = 2130903040;
}
