/*
 * Twenty view ids forming one contiguous block, listed out of numeric order and inlined into using
 * classes at compile time.
 */
package com.mn.res;

public final class ViewRes {
    public static final int VIEW_1 = 2131296261;
    public static final int VIEW_2 = 2131296264;
    public static final int VIEW_3 = 2131296275;
    public static final int VIEW_4 = 2131296272;
    public static final int VIEW_5 = 2131296262;
    public static final int VIEW_6 = 2131296274;
    public static final int VIEW_7 = 2131296273;
    public static final int VIEW_8 = 2131296259;
    public static final int VIEW_9 = 2131296257;
    public static final int VIEW_10 = 2131296268;
    public static final int VIEW_11 = 2131296265;
    public static final int VIEW_12 = 2131296258;
    public static final int VIEW_13 = 2131296266;
    public static final int VIEW_14 = 2131296267;
    public static final int VIEW_15 = 2131296260;
    public static final int VIEW_16 = 2131296256;
    public static final int VIEW_17 = 2131296269;
    public static final int VIEW_18 = 2131296270;
    public static final int VIEW_19 = 2131296271;
    public static final int VIEW_20 = 2131296263;
}
