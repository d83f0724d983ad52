/*
 * Five color resource ids, held as compile-time constants.
 */
package com.mn.res;

public final class ColorRes {
    public static final int COLOR_1 = 2131099649;
    public static final int COLOR_2 = 2131099651;
    public static final int COLOR_3 = 2131099650;
    public static final int COLOR_4 = 2131099648;
    public static final int COLOR_5 = 2131099652;
}
