/*
 * Fifty drawable resource ids, all distinct and forming one contiguous block, listed out of
 * numeric order. As static final ints, they are copied into using classes at compile time, so
 * changing one means recompiling those classes.
 */
package com.mn.res;

public final class DrawableRes {
    public static final int DRAWABLE_1 = 2131165203;
    public static final int DRAWABLE_2 = 2131165202;
    public static final int DRAWABLE_3 = 2131165198;
    public static final int DRAWABLE_4 = 2131165197;
    public static final int DRAWABLE_5 = 2131165199;
    public static final int DRAWABLE_6 = 2131165196;
    public static final int DRAWABLE_7 = 2131165194;
    public static final int DRAWABLE_8 = 2131165195;
    public static final int DRAWABLE_9 = 2131165192;
    public static final int DRAWABLE_10 = 2131165193;
    public static final int DRAWABLE_11 = 2131165204;
    public static final int DRAWABLE_12 = 2131165200;
    public static final int DRAWABLE_13 = 2131165206;
    public static final int DRAWABLE_14 = 2131165207;
    public static final int DRAWABLE_15 = 2131165208;
    public static final int DRAWABLE_16 = 2131165205;
    public static final int DRAWABLE_17 = 2131165191;
    public static final int DRAWABLE_18 = 2131165223;
    public static final int DRAWABLE_19 = 2131165224;
    public static final int DRAWABLE_20 = 2131165227;
    public static final int DRAWABLE_21 = 2131165184;
    public static final int DRAWABLE_22 = 2131165185;
    public static final int DRAWABLE_23 = 2131165187;
    public static final int DRAWABLE_24 = 2131165186;
    public static final int DRAWABLE_25 = 2131165212;
    public static final int DRAWABLE_26 = 2131165213;
    public static final int DRAWABLE_27 = 2131165210;
    public static final int DRAWABLE_28 = 2131165216;
    public static final int DRAWABLE_29 = 2131165215;
    public static final int DRAWABLE_30 = 2131165214;
    public static final int DRAWABLE_31 = 2131165225;
    public static final int DRAWABLE_32 = 2131165219;
    public static final int DRAWABLE_33 = 2131165220;
    public static final int DRAWABLE_34 = 2131165233;
    public static final int DRAWABLE_35 = 2131165217;
    public static final int DRAWABLE_36 = 2131165231;
    public static final int DRAWABLE_37 = 2131165228;
    public static final int DRAWABLE_38 = 2131165221;
    public static final int DRAWABLE_39 = 2131165230;
    public static final int DRAWABLE_40 = 2131165218;
    public static final int DRAWABLE_41 = 2131165229;
    public static final int DRAWABLE_42 = 2131165222;
    public static final int DRAWABLE_43 = 2131165232;
    public static final int DRAWABLE_44 = 2131165226;
    public static final int DRAWABLE_45 = 2131165211;
    public static final int DRAWABLE_46 = 2131165189;
    public static final int DRAWABLE_47 = 2131165201;
    public static final int DRAWABLE_48 = 2131165188;
    public static final int DRAWABLE_49 = 2131165190;
    public static final int DRAWABLE_50 = 2131165209;
}
