/*
 * Builds a string by reading the char array in reverse and subtracting each output position from
 * that char's code.
 */
package com.mn.game;

public class StringDecoder {
	public static String decodedText = "";

	public static final char[] EMPTY_CHARS = new char[0];

	public static String decode(char[] chars) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			// For example, {'c','c'} yields 'c' (position 0) and then 'b' (position 1), giving
			// "cb".
			char ch = chars[chars.length - i - 1];
			sb.append((char) (ch - i));
		}
		return sb.toString();
	}

}
