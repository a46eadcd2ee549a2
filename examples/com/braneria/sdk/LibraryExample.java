/*
 * Feeds sample JSON and URLs through the SDK's calendar, resize, client-URL, parameter-table and
 * network helpers and prints each result, then ends with two inputs that the parsers reject. It
 * all runs in one Robolectric test method, so the Android pieces it needs, such as the application
 * context that NetworkStatus is built from, are available.
 */
package com.braneria.sdk;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the SDK's parsers and checks on sample JSON and URLs and prints what they give.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	@Test
	public void run() throws Exception {
		// The nested "recurrence" object comes back through getRecurrence as a
		// JsCalendarRepeatRule; "daysInWeek" [0,6] sits inside the 0 to 6 range that weekly rules
		// accept.
		JsCalendarEvent event = new JsCalendarEvent.CalendarEventParser().parse(new JSONObject(
				"{\"description\":\"Launch party\",\"location\":\"Main hall\",\"start\":\"2026-12-20T18:00\","
				+ "\"end\":\"2026-12-20T22:00\",\"status\":\"Confirmed\",\"transparency\":\"opaque\","
				+ "\"reminder\":\"-3600000\",\"summary\":\"Party\",\"recurrence\":{\"frequency\":\"weekly\","
				+ "\"interval\":2,\"expires\":\"2027-03-01\",\"exceptionDates\":[\"2026-12-27\"],\"daysInWeek\":[0,6]}}"));
		System.out.println("event: " + event.getDescription() + ", " + event.getLocation() + ", " + event.getStart()
				+ " to " + event.getEnd() + ", " + event.getStatus() + ", " + event.getTransparency()
				+ ", reminder " + event.getReminder() + ", summary " + event.getSummary());
		// The tests show that status and frequency names match without regard to case, so
		// "Confirmed" and "weekly" parse like their upper-case enum names.
		JsCalendarRepeatRule rule = event.getRecurrence();
		System.out.println("recurrence: " + rule.getFrequency() + " every " + rule.getInterval() + " until "
				+ rule.getExpires() + ", except " + Arrays.toString(rule.getExceptionDates())
				+ ", daysInWeek " + Arrays.toString(rule.getDaysInWeek()));

		// allowOffScreen is absent, so it defaults to true; "Bottom-Left" matches the way the
		// tests map "BOTTOM-center" to BOTTOM_CENTER.
		System.out.println("resize: " + new JsResizeProperty.Parser().parse(new JSONObject(
				"{\"width\":320,\"height\":250,\"offsetX\":10,\"offsetY\":-20,\"customClosePosition\":\"Bottom-Left\"}")));

		// A query string after the .js name is allowed, as in the tests.
		System.out.println("client js: " + JsClientConfig.isClientUrl("https://cdn.example.com/clients/android/2.1.0.js?date=12345"));
		System.out.println("client css: " + JsClientConfig.isCssUrl("https://cdn.example.com/clients/android/2.1.0.css"));

		ParameterTable table = new ParameterTable();
		table.put("adUnitId", "demo");
		table.put("format", "interstitial");
		// join gives key=value pairs separated by "&", in no fixed order.
		System.out.println("parameters: " + table.join());

		NetworkStatus network = NetworkStatus.getNetworkController(RuntimeEnvironment.getApplication());
		System.out.println("network: connected " + network.isConnected() + ", wifi " + network.isWifi()
				+ ", cellular " + network.isCellular());

		try {
			// An interval of 0 is below the minimum of 1, so this throws InvalidRuleException.
			new JsCalendarRepeatRule.RuleParser().parse(new JSONObject("{\"frequency\":\"daily\",\"interval\":0}"));
		} catch (JsCalendarRepeatRule.InvalidRuleException e) {
			System.out.println("recurrence error: " + e.getMessage());
		}
		try {
			// offsetY is missing, and the parser rejects missing fields; catching RuntimeException
			// covers whichever subtype it throws.
			new JsResizeProperty.Parser().parse(new JSONObject("{\"width\":320,\"height\":250,\"offsetX\":0}"));
		} catch (RuntimeException e) {
			System.out.println("resize error: " + e.getMessage());
		}
	}
}
