/*
 * Single-method listener through which a background check hands back its string result.
 */
package com.quanonor.chk;

public interface CallBack {
    public void call(String arg);
}
