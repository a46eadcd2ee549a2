/*
 * Checks RuleParser on JSON rules: case-insensitive frequency names, a default interval of 1,
 * selection of the day and month lists by frequency, the numeric bounds of each list, and that
 * every fault becomes InvalidRuleException.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsCalendarRepeatRuleTest {

	private static JsCalendarRepeatRule parse(String json) throws Exception {
		return new JsCalendarRepeatRule.RuleParser().parse(new JSONObject(json));
	}

	@Test
	public void readsAWeeklyRule() throws Exception {
		// "Weekly" maps to WEEKLY, and the expires string is kept as is.
		JsCalendarRepeatRule rule = parse("{\"frequency\":\"Weekly\",\"interval\":3,\"expires\":\"x\","
				+ "\"exceptionDates\":[\"a\",\"b\"],\"daysInWeek\":[1,3]}");
		assertEquals(JsCalendarRepeatRule.Frequency.WEEKLY, rule.getFrequency());
		assertEquals(3, rule.getInterval());
		assertEquals("x", rule.getExpires());
		assertArrayEquals(new String[] {"a", "b"}, rule.getExceptionDates());
		assertArrayEquals(new int[] {1, 3}, rule.getDaysInWeek());
	}

	@Test
	public void intervalDefaultsToOneAndMustBePositive() throws Exception {
		// With no interval the default is 1; 0 is rejected, and the message joins a fixed prefix
		// to the reason.
		assertEquals(1, parse("{}").getInterval());
		Exception e = assertThrows(JsCalendarRepeatRule.InvalidRuleException.class, () -> parse("{\"interval\":0}"));
		assertEquals("Calendar Recurrence Rule is invalid because Calendar recurrence rule interval must be a position integer (>= 1)",
				e.getMessage());
	}

	@Test
	public void readsOnlyTheListsOfItsFrequency() throws Exception {
		// One set of all five lists is given to each frequency. Weekly keeps daysInWeek, monthly
		// keeps daysInMonth and weeksInMonth, yearly keeps daysInYear and monthsInYear, and daily
		// keeps none of them.
		String lists = "\"daysInWeek\":[2],\"daysInMonth\":[5],\"weeksInMonth\":[1],\"daysInYear\":[100],\"monthsInYear\":[7]}";
		JsCalendarRepeatRule weekly = parse("{\"frequency\":\"weekly\"," + lists);
		assertArrayEquals(new int[] {2}, weekly.getDaysInWeek());
		assertNull(weekly.getDaysInMonth());
		assertNull(weekly.getDaysInYear());

		JsCalendarRepeatRule monthly = parse("{\"frequency\":\"monthly\"," + lists);
		assertNull(monthly.getDaysInWeek());
		assertArrayEquals(new int[] {5}, monthly.getDaysInMonth());
		assertArrayEquals(new int[] {1}, monthly.getWeeksInMonth());
		assertNull(monthly.getMonthsInYear());

		JsCalendarRepeatRule yearly = parse("{\"frequency\":\"yearly\"," + lists);
		assertNull(yearly.getWeeksInMonth());
		assertArrayEquals(new int[] {100}, yearly.getDaysInYear());
		assertArrayEquals(new int[] {7}, yearly.getMonthsInYear());

		JsCalendarRepeatRule daily = parse("{\"frequency\":\"daily\"," + lists);
		assertNull(daily.getDaysInWeek());
		assertNull(daily.getDaysInMonth());
	}

	@Test
	public void acceptsValuesAtTheBoundsAndRejectsValuesPastThem() throws Exception {
		// Each row is a frequency, a list key and its inclusive bounds; for example, monthly
		// daysInMonth accepts -30 to 31.
		Object[][] ranges = {
				{"weekly", "daysInWeek", 0, 6},
				{"monthly", "daysInMonth", -30, 31},
				{"monthly", "weeksInMonth", -3, 4},
				{"yearly", "daysInYear", -364, 365},
				{"yearly", "monthsInYear", 1, 12}};
		for (Object[] range : ranges) {
			String start = "{\"frequency\":\"" + range[0] + "\",\"" + range[1] + "\":[";
			int lower = (Integer) range[2];
			int upper = (Integer) range[3];
			// Both bounds in one array are accepted, for example [-30,31], while one past each
			// bound (-31 or 32) is rejected.
			parse(start + lower + "," + upper + "]}");
			assertThrows(range[1] + " below", JsCalendarRepeatRule.InvalidRuleException.class,
					() -> parse(start + (lower - 1) + "]}"));
			assertThrows(range[1] + " above", JsCalendarRepeatRule.InvalidRuleException.class,
					() -> parse(start + (upper + 1) + "]}"));
		}
	}

	@Test
	public void turnsEveryFaultIntoInvalidRuleException() {
		// An unknown frequency and a string where an array is expected both end up as
		// InvalidRuleException.
		assertThrows(JsCalendarRepeatRule.InvalidRuleException.class, () -> parse("{\"frequency\":\"hourly\"}"));
		assertThrows(JsCalendarRepeatRule.InvalidRuleException.class,
				() -> parse("{\"frequency\":\"weekly\",\"daysInWeek\":\"monday\"}"));
	}
}
