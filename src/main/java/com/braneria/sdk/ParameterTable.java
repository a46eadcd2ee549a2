package com.braneria.sdk;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtable class that has a method for returning the joined parameter string
 */
class ParameterTable extends Hashtable<String,String> {

	/**
	 * Pairs follow Hashtable enumeration order, not insertion order, and are appended without
	 * encoding. {a=1,b=2} may give "b=2&a=1". An empty table gives "".
	 */
	public String join() {
		final String s;

		if (isEmpty()) {
			s = "";
		} else {
			StringBuilder builder = new StringBuilder();
			Enumeration<String> keys = keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = get(key);
				builder.append('&')
					.append(key)
					.append('=')
					.append(value);
			}
			// Drops the '&' added before the first pair.
			builder.deleteCharAt(0);
			s = builder.toString();
		}
		return s;
	}
}
