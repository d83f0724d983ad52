/*
 * Turns a byte array into a single line of Base64 text using Android's encoder with the NO_WRAP
 * flag.
 */
package com.jalroria.pay;

import android.util.Base64;

/**
 * Base64 text of bytes, without line breaks.
 */
public class Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
