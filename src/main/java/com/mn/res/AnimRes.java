/*
 * Holds six animation resource ids as compile-time constants, which Java copies into each class
 * that uses them.
 */
package com.mn.res;

public final class AnimRes {
    public static final int ANIM_1 = 2130968576;
    public static final int ANIM_2 = 2130968577;
    public static final int ANIM_3 = 2130968578;
    public static final int ANIM_4 = 2130968579;
    public static final int ANIM_5 = 2130968580;
    public static final int ANIM_6 = 2130968581;
}
