/*
 * A checked exception that carries only a message string.
 */
package com.braneria.sdk;

class JsCalendarRepeatRuleException extends Exception {

	public JsCalendarRepeatRuleException(String msg) {
		super(msg);
	}

}
