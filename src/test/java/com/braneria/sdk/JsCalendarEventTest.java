/*
 * Checks CalendarEventParser: string fields are copied as given, status and transparency names
 * match without regard to case, absent keys stay null, and faults reach the caller as they are. An
 * unknown status gives IllegalArgumentException, while a bad nested recurrence gives the rule
 * parser's own InvalidRuleException.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsCalendarEventTest {

	private static JsCalendarEvent parse(String json) throws Exception {
		return new JsCalendarEvent.CalendarEventParser().parse(new JSONObject(json));
	}

	@Test
	public void readsEveryFieldAndTheRecurrence() throws Exception {
		// The start, end and reminder values are arbitrary strings, which shows that they are kept
		// as text and not parsed.
		JsCalendarEvent event = parse("{\"description\":\"d\",\"location\":\"l\",\"start\":\"s\",\"end\":\"e\","
				+ "\"status\":\"Tentative\",\"transparency\":\"TRANSPARENT\",\"reminder\":\"r\",\"summary\":\"m\","
				+ "\"recurrence\":{\"frequency\":\"daily\"}}");
		assertEquals("d l s e r m", event.getDescription() + " " + event.getLocation() + " " + event.getStart()
				+ " " + event.getEnd() + " " + event.getReminder() + " " + event.getSummary());
		assertEquals(JsCalendarEvent.Status.TENTATIVE, event.getStatus());
		assertEquals(JsCalendarEvent.Transparency.TRANSPARENT, event.getTransparency());
		assertEquals(JsCalendarRepeatRule.Frequency.DAILY, event.getRecurrence().getFrequency());
	}

	@Test
	public void leavesAbsentKeysNullAndRejectsBadValues() throws Exception {
		// Only status is given, so every other field, the recurrence included, stays null.
		JsCalendarEvent event = parse("{\"status\":\"cancelled\"}");
		assertEquals(JsCalendarEvent.Status.CANCELLED, event.getStatus());
		assertNull(event.getDescription());
		assertNull(event.getTransparency());
		assertNull(event.getRecurrence());

		// The recurrence error reaches the caller unwrapped, as InvalidRuleException.
		assertThrows(IllegalArgumentException.class, () -> parse("{\"status\":\"postponed\"}"));
		assertThrows(JsCalendarRepeatRule.InvalidRuleException.class,
				() -> parse("{\"recurrence\":{\"frequency\":\"hourly\"}}"));
	}
}
