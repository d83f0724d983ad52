/*
 * Wraps a tag string that is fixed at creation, and instances come only from create.
 */
package com.mellario.pay;

/**
 * A log tag holder for the pay SDK's classes.
 */
public class Logger {
	final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger create(String tag) {
		return new Logger(tag);
	}
}
