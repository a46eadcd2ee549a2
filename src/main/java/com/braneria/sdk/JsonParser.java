/*
 * The shared contract for the parsers here that build model objects from a JSONObject.
 */
package com.braneria.sdk;

import org.json.JSONObject;

interface JsonParser<T> {
	T parse(JSONObject json) throws Exception;
}
