/*
 * Five style resource ids, held as compile-time constants.
 */
package com.mn.res;

public final class StyleRes {
    public static final int STYLE_1 = 2131230722;
    public static final int STYLE_2 = 2131230724;
    public static final int STYLE_3 = 2131230723;
    public static final int STYLE_4 = 2131230720;
    public static final int STYLE_5 = 2131230721;
}
