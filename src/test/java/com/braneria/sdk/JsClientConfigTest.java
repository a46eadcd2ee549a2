/*
 * Checks that isClientUrl and isCssUrl accept only .js or .css files directly under the Android
 * clients path, with or without a query. They reject other platforms, other folders and deeper
 * paths, and "10.0.1" is refused while "2.0.0rc2" passes.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsClientConfigTest {

	private static final String BASE = "https://cdn.example.com/clients/android/";

	@Test
	public void recognisesClientFiles() {
		assertTrue(JsClientConfig.isClientUrl(BASE + "2.0.1.js?date=1"));
		assertTrue(JsClientConfig.isCssUrl(BASE + "2.0.1.css?date=1"));
		assertFalse(JsClientConfig.isClientUrl(BASE + "2.0.1.css"));
		assertFalse(JsClientConfig.isCssUrl(BASE + "2.0.1.js"));
	}

	@Test
	public void rejectsOtherPathsAndVersions() {
		assertFalse(JsClientConfig.isClientUrl("https://cdn.example.com/clients/ios/2.0.1.js"));
		assertFalse(JsClientConfig.isCssUrl("https://cdn.example.com/2.0.1.css"));
		assertFalse(JsClientConfig.isClientUrl(BASE + "old/2.0.1.js"));
		assertFalse(JsClientConfig.isClientUrl(BASE + "10.0.1.js"));
		assertTrue(JsClientConfig.isCssUrl(BASE + "2.0.0rc2.css"));
	}
}
