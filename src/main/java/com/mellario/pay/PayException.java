/*
 * Carries a pay failure code by putting it at the front of the message, as in "7: ...".
 */
package com.mellario.pay;

/**
 * A pay SDK failure; the message starts with its numeric code.
 */
public class PayException extends Exception {
	public PayException(int code, String msg) {
		super(code + ": " + msg);
	}
}
