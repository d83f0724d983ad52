/*
 * Prints a throwable's stack trace, with any causes, into an in-memory writer and returns it as
 * one string.
 */
package com.jalroria.pay;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The stack trace of a throwable as text.
 */
public class ExceptionFormatter {
	public static String format(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
