/*
 * Nineteen string resource ids forming one contiguous block. The constant suffixes do not follow
 * the id order, so a suffix tells nothing about a value's position.
 */
package com.mn.res;

public final class StringRes {
    public static final int STRING_1 = 2131034129;
    public static final int STRING_2 = 2131034127;
    public static final int STRING_3 = 2131034130;
    public static final int STRING_4 = 2131034128;
    public static final int STRING_5 = 2131034113;
    public static final int STRING_6 = 2131034114;
    public static final int STRING_7 = 2131034118;
    public static final int STRING_8 = 2131034117;
    public static final int STRING_9 = 2131034116;
    public static final int STRING_10 = 2131034115;
    public static final int STRING_11 = 2131034121;
    public static final int STRING_12 = 2131034123;
    public static final int STRING_13 = 2131034124;
    public static final int STRING_14 = 2131034125;
    public static final int STRING_15 = 2131034126;
    public static final int STRING_16 = 2131034122;
    public static final int STRING_17 = 2131034120;
    public static final int STRING_18 = 2131034112;
    public static final int STRING_19 = 2131034119;
}
