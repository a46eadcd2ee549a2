package com.braneria.sdk;

import java.util.regex.Pattern;

/**
 * Verifies whether a url points to a client js or css file
 */
class JsClientConfig {

	/** cannot be instantiated */
	private JsClientConfig() { throw new AssertionError("Can't instantiate config bro :)"); }

	/**
	 * Supports all versions of the client given the following format: x.x.x
	 * For example: 2.0.0.js?date=12345
	 */
	private static final Pattern JS_PATTERN = Pattern.compile("[0-9]\\.[0-9]\\.[0-9]\\.js(.*)");
	/**
	 * Each version part is a single digit, so "10.0.0.js" does not match. The trailing (.*)
	 * accepts any query suffix.
	 */
	private static final Pattern CSS_PATTERN = Pattern.compile("[0-9]\\.[0-9]\\.[0-9]\\.css(.*)");
	private static final String CLIENT_PATH = "clients/android/";

	public static boolean isClientUrl(String url) {
		final boolean matches;
		// Only the text after the first "clients/android/" is tested, and matches() needs all of
		// it to fit, so a subfolder fails.
		if(url.contains(CLIENT_PATH)) {
			matches = JS_PATTERN.matcher(extractClientFileName(url)).matches();
		} else {
			matches = false;
		}
		return matches;
	}

	private static String extractClientFileName(String url) {
		final int idx = url.indexOf(CLIENT_PATH);
		return url.substring(idx + CLIENT_PATH.length());
	}

	public static boolean isCssUrl(String url) {
		final boolean matches;
		if(url.contains(CLIENT_PATH)) {
			// Besides the pattern, a client-path URL containing "2.0.0rc2.css" also counts as CSS.
			matches = CSS_PATTERN.matcher(extractClientFileName(url)).matches() || url.contains("2.0.0rc2.css");
		} else {
			matches = false;
		}
		return matches;
	}
}
