/*
 * Hashes the given text with GameState.md5Hex and returns that digest as the signature.
 */
package com.jalroria.pay;

import com.mn.game.GameState;

/**
 * Signs pay parameters: lowercase MD5 hex of the UTF-8 text.
 */
public class SignUtil {
	public static String sign(String text) {
		return GameState.md5Hex(text);
	}
}
